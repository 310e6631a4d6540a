/*
 * Plays the device's part around the activity. It serves a folder over local HTTP through the
 * JVM's proxy settings, and runs DownloadService intents that Robolectric only records. It also
 * drains the main looper, waits on the activity's loader futures, and reads or clicks the newest
 * alert dialog. started, download and loaded chain these steps into the menu and WIN5-screen
 * starting points the tests use.
 */
package jp.co.quamenix.win5;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import dataserver.DataServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Does the host's part that Robolectric leaves to the tests: services, looper, loader threads. */
class Host {
	/**
	 * The server is shared by every test in the JVM, so serve stops the previous one and only one
	 * server and proxy port are ever live.
	 */
	static HttpServer server;

	/** Serves the folder through the data server stand-in, which the app reaches as its proxy. */
	static void serve(File folder) throws Exception {
		if (server != null) {
			server.stop(0);
		}
		server = DataServer.start(folder, 0);
		// These properties apply to the whole JVM, so every plain http connection the app opens
		// goes to this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** Runs the started services and the work they lead to until none is left. */
	static void run(Win5HitMakerActivity activity) throws Exception {
		// Finishing one stage can start the next, such as a service result leading to a dialog or
		// a loader task. Each of the four rounds picks up what the round before it started.
		for (int ii = 0; ii < 4; ii++) {
			Intent service;
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				// Robolectric only records startService, and handleIntent runs the service's work
				// on this thread.
				Robolectric.buildIntentService(DownloadService.class, service).create().handleIntent();
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Advancing the paused looper's clock 200 ms also runs work that was posted with a
			// delay.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			for (Future<?> task : new Future<?>[] { activity.taskPending1, activity.taskPending2 }) {
				if (task != null) {
					// get waits up to 10 s. A loader's exception comes back wrapped in
					// ExecutionException, and a hang ends in TimeoutException.
					task.get(10, TimeUnit.SECONDS);
				}
			}
			// Runs what the loaders posted back to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static AlertDialog dialog() {
		// This is the latest AlertDialog created in the test, whether or not it is still showing.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void click(int which) {
		dialog().getButton(which).performClick();
		// The click's posted work runs before the caller reads the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the menu's button1 through "はい" to the end of the load. */
	static void download(Win5HitMakerActivity activity) throws Exception {
		activity.findViewById(R.id.button1).performClick();
		run(activity);
		click(DialogInterface.BUTTON_POSITIVE);
		run(activity);
	}

	/** The app launched and started: on the menu. */
	static Win5HitMakerActivity started(Class<? extends Win5HitMakerActivity> type) {
		// setupActivity creates, starts, resumes and shows the activity, and bStart then leaves
		// the launch page for the menu.
		Win5HitMakerActivity activity = Robolectric.setupActivity(type);
		activity.findViewById(R.id.bStart).performClick();
		return activity;
	}

	/** The app on the WIN5 screen after a load of the sample data. */
	static Win5HitMakerActivity loaded(Class<? extends Win5HitMakerActivity> type) throws Exception {
		serve(new File("stubs/data"));
		Win5HitMakerActivity activity = started(type);
		download(activity);
		return activity;
	}
}
