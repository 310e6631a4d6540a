/*
 * Takes the activity through its whole visible lifecycle and then walks the window's view tree
 * depth first. For each visible WebView it prints the page last loaded, and for each non-empty
 * TextView it prints the text.
 */
package jp.co.quamenix.win5;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches Win5HitMakerActivity in Robolectric as a phone does (created, started,
 * resumed) and prints what the screen shows. Not a test; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Win5HitMakerActivity activity = Robolectric.buildActivity(Win5HitMakerActivity.class)
				.create().start().resume().visible().get();
		System.out.println("== " + activity.getTitle() + " ==");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is invisible or gone ends the walk at that point, so nothing beneath it is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// WebView is a ViewGroup, so it is tested first and its children are never walked. Buttons
		// are TextViews, so their labels print under their class name. An empty TextView fails
		// every branch and prints nothing.
		if (view instanceof WebView) {
			System.out.println("[web page] " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int ii = 0; ii < ((ViewGroup) view).getChildCount(); ii++) {
				print(((ViewGroup) view).getChildAt(ii));
			}
		}
	}
}
