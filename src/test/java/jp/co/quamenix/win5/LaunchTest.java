/*
 * Tests under Robolectric what the app shows before any data is loaded. The launch page loads an
 * ad page and offers a start button that replaces the page with the menu. Destroying the activity
 * must leave no receiver registered, and each link on the menu must start a browser view intent
 * for its page.
 */
package jp.co.quamenix.win5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsAdPageAndStartButton() {
		Win5HitMakerActivity activity = Robolectric.setupActivity(Win5HitMakerActivity.class);
		WebView webView = activity.findViewById(R.id.webView1);
		assertEquals("http://www.raceapp.example/SP/WebAdv.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(activity.findViewById(R.id.bStart).isShown());
	}

	@Test
	public void startOpensMenu() {
		Win5HitMakerActivity activity = Host.started(Win5HitMakerActivity.class);
		// The start button is gone, so the menu replaces the launch layout instead of covering it.
		assertEquals(null, activity.findViewById(R.id.bStart));
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.button4 }) {
			assertTrue(((Button) activity.findViewById(id)).getText().length() > 0);
		}
	}

	@Test
	public void destroyUnregistersTheDownloadReceiver() {
		ActivityController<Win5HitMakerActivity> controller = Robolectric.buildActivity(Win5HitMakerActivity.class).setup();
		// The menu is opened first so that whatever it registers is in place before destroy.
		controller.get().findViewById(R.id.bStart).performClick();
		controller.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void linksOpenTheirPagesInABrowser() {
		Win5HitMakerActivity activity = Host.started(Win5HitMakerActivity.class);
		// The logo is found by position, as the last child of the scroll view's single content
		// layout, so a view added after it would break this lookup.
		ViewGroup menu = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.svMain)).getChildAt(0);
		View logo = menu.getChildAt(menu.getChildCount() - 1);
		String[] urls = { "https://www.ipat.jra.go.jp/sp/", "http://www.raceapp.example/SP/",
				"http://www.raceapp.example/" };
		View[] views = { activity.findViewById(R.id.button3), activity.findViewById(R.id.button4), logo };
		for (int ii = 0; ii < urls.length; ii++) {
			// performClick returns true only when a click listener ran, so each of these views
			// must have one.
			assertTrue(views[ii].performClick());
			// getNextStartedActivity takes the intent off Robolectric's queue, so each pass reads
			// only that click's intent.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(urls[ii], intent.getDataString());
		}
	}
}
