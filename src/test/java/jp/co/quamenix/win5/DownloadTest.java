/*
 * Tests the menu's two data buttons under Robolectric. button1 runs the version check and then the
 * download through DownloadService, against a local HTTP server that Host sets up as the JVM's
 * proxy. button2 opens the WIN5 screen only once data has been loaded. Each test serves either the
 * sample folder or a temporary one it fills. It then reads the newest alert dialog's message to
 * tell which branch ran.
 */
package jp.co.quamenix.win5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Every path reaches this prompt before a download begins, so seeing it means the version
	 * check let the download go ahead.
	 */
	static final String CONFIRM = "ダウンロードを開始してよろしいですか";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Any earlier server is replaced before the app is brought to the menu.
	 */
	private Win5HitMakerActivity menu(File data) throws Exception {
		Host.serve(data);
		return Host.started(Win5HitMakerActivity.class);
	}

	private void version(String csv) throws Exception {
		// Only the version file is written, so in these folders every other data file answers 404.
		new File(folder.getRoot(), "win5data").mkdir();
		Files.write(new File(folder.getRoot(), "win5data/Win5UpDate.csv").toPath(), csv.getBytes(Charset.forName("SJIS")));
	}

	@Test
	public void newVersionOffersItsSiteThenTheDownload() throws Exception {
		// A first field of 1 shows the third field as the message and offers the second as a page.
		// The 0 used below goes straight to the confirm prompt.
		version("\"1\",\"http://raceapp.example/new/\",\"新しい版があります\"\r\n");
		Win5HitMakerActivity activity = menu(folder.getRoot());

		activity.findViewById(R.id.button1).performClick();
		Host.run(activity);
		assertEquals("新しい版があります", Host.message());
		// The positive button opens the second field as a browser page.
		Host.click(DialogInterface.BUTTON_POSITIVE);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://raceapp.example/new/", browser.getDataString());

		// Unquoted first and last fields.
		version("1,\"http://raceapp.example/new/\",もっと新しい版があります\r\n");
		activity.findViewById(R.id.button1).performClick();
		Host.run(activity);
		assertEquals("もっと新しい版があります", Host.message());
		// Declining the page does not cancel anything: the check falls through to the confirm
		// prompt.
		Host.click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(CONFIRM, Host.message());
	}

	@Test
	public void currentVersionGoesStraightToTheConfirmDialog() throws Exception {
		Win5HitMakerActivity activity = menu(new File("stubs/data"));
		activity.findViewById(R.id.button1).performClick();
		Host.run(activity);
		assertEquals(CONFIRM, Host.message());
	}

	@Test
	public void fileOver2MbStillCompletes() throws Exception {
		// Its progress in per mille passes the int range.
		version("\"0\",\"\",\"\"\r\n".repeat(250000));
		Win5HitMakerActivity activity = menu(folder.getRoot());
		activity.findViewById(R.id.button1).performClick();
		Host.run(activity);
		assertEquals(CONFIRM, Host.message());
	}

	@Test
	public void downloadLoadsTheDayAndOpensTheWin5Screen() throws Exception {
		Win5HitMakerActivity activity = menu(new File("stubs/data"));
		// With no data loaded, button2 only shows a notice and stays on the menu.
		activity.findViewById(R.id.button2).performClick();
		assertEquals("データのダウンロードが済んでいません", Host.message());

		Host.download(activity);
		assertEquals("2026-12-20 WIN5", Win5ScreenTest.text(activity, R.id.tDate));
		assertEquals("東京", Win5ScreenTest.text(activity, R.id.tTrack01));
		// 32 is the default picks, two horses in each of five races: 2 × 2 × 2 × 2 × 2.
		assertEquals("32", Win5ScreenTest.text(activity, R.id.tDatanum));

		// Back returns to the menu (tDate is gone) but keeps the loaded data, so button2 opens the
		// screen again without another download.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(activity.findViewById(R.id.tDate));
		activity.findViewById(R.id.button2).performClick();
		assertNotNull(activity.findViewById(R.id.tDate));
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		// The empty folder has no version file, yet the check still reaches the prompt; only the
		// download itself fails.
		Win5HitMakerActivity activity = menu(folder.getRoot());
		activity.findViewById(R.id.button1).performClick();
		Host.run(activity);
		assertEquals(CONFIRM, Host.message());
		Host.click(DialogInterface.BUTTON_POSITIVE);
		Host.run(activity);
		assertEquals("ダウンロードできませんでした", Host.message());
		// A failed download leaves the app on the menu.
		assertNull(activity.findViewById(R.id.tDate));
	}

	@Test
	public void handlingDataStartsWithNoPicks() throws Exception {
		// HandlingData opens the screen with no picks. bPlus then adds race 2's top horse, but the
		// other races are still empty, so the ticket product stays 0.
		Win5HitMakerActivity activity = Host.loaded(HandlingData.class);
		assertEquals("0", Win5ScreenTest.text(activity, R.id.tDatanum));
		assertEquals("0 /", Win5ScreenTest.text(activity, R.id.tSelectedNum01));
		activity.findViewById(R.id.bPlus).performClick();
		assertEquals(List.of("4 クロボシ 55.0%"), Win5ScreenTest.rows(activity, R.id.listView2));
		assertEquals("0", Win5ScreenTest.text(activity, R.id.tDatanum));
	}
}
