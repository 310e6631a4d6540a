/*
 * Tests the WIN5 screen under Robolectric after a full download of the sample data. It covers the
 * five race rows, the pick lists, the ticket count and total chance, and the plus, minus and
 * default buttons. It also covers the race and horse detail dialogs, the per-race edit screen with
 * its move, save and cancel, and the steps the back key takes out. text and rows read what is
 * shown and are reused by the other test classes.
 */
package jp.co.quamenix.win5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Win5ScreenTest {
	/**
	 * Index race − 1 gives a race's list on the WIN5 screen. On the edit screen listView1 holds
	 * the race's picks and listView2 its other horses.
	 */
	static final int[] LISTS = { R.id.listView1, R.id.listView2, R.id.listView3, R.id.listView4, R.id.listView5 };

	Win5HitMakerActivity activity;

	@Before
	public void load() throws Exception {
		// Each test starts from a fresh load, so picks changed in one test never carry into the
		// next.
		activity = Host.loaded(Win5HitMakerActivity.class);
	}

	static String text(Win5HitMakerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows a list shows, each "number name rate". */
	static List<String> rows(Win5HitMakerActivity activity, int id) {
		// Idling lets pending layout run first. Only the rows the list has laid out as children
		// are read, not every adapter item.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(id);
		List<String> rows = new ArrayList<String>();
		for (int ii = 0; ii < list.getChildCount(); ii++) {
			View row = list.getChildAt(ii);
			rows.add(((TextView) row.findViewById(R.id.umaBan01)).getText() + " "
					+ ((TextView) row.findViewById(R.id.umaMei01)).getText() + " "
					+ ((TextView) row.findViewById(R.id.umaRate01)).getText());
		}
		return rows;
	}

	@Test
	public void win5ScreenShowsRacesPicksAndTotals() {
		assertEquals("2026-12-20 WIN5", text(activity, R.id.tDate));
		int[][] ids = {
				{ R.id.tRaceID01, R.id.tTrack01, R.id.tRaceno01, R.id.tHNum01, R.id.tSelectedNum01, R.id.tProbrace01 },
				{ R.id.tRaceID02, R.id.tTrack02, R.id.tRaceno02, R.id.tHNum02, R.id.tSelectedNum02, R.id.tProbrace02 },
				{ R.id.tRaceID03, R.id.tTrack03, R.id.tRaceno03, R.id.tHNum03, R.id.tSelectedNum03, R.id.tProbrace03 },
				{ R.id.tRaceID04, R.id.tTrack04, R.id.tRaceno04, R.id.tHNum04, R.id.tSelectedNum04, R.id.tProbrace04 },
				{ R.id.tRaceID05, R.id.tTrack05, R.id.tRaceno05, R.id.tHNum05, R.id.tSelectedNum05, R.id.tProbrace05 } };
		// A race's chance is the sum of its picks' rates. Race 1 is 40.5 + 25.0 = 65.5%, and race
		// 3 is 30.0 + 22.0 = 52.0%.
		String[][] shown = { { "1", "東京", "10R", "5頭", "2 /", "65.5%" }, { "2", "京都", "10R", "4頭", "2 /", "75.0%" },
				{ "3", "東京", "11R", "6頭", "2 /", "52.0%" }, { "4", "福島", "11R", "4頭", "2 /", "75.0%" },
				{ "5", "京都", "12R", "5頭", "2 /", "63.0%" } };
		for (int race = 0; race < 5; race++) {
			for (int ii = 0; ii < ids[race].length; ii++) {
				assertEquals(shown[race][ii], text(activity, ids[race][ii]));
			}
		}
		assertEquals(List.of("5 アオボシ 40.5%", "4 アカボシ 25.0%"), rows(activity, R.id.listView1));
		assertEquals(List.of("6 ヤマボシ 30.0%", "5 カワボシ 22.0%"), rows(activity, R.id.listView3));
		assertEquals("32", text(activity, R.id.tDatanum));
		// The total chance is the product of the race chances, shown to two decimals: 0.655 × 0.75
		// × 0.52 × 0.75 × 0.63 ≈ 0.1207.
		assertEquals("12.07%", text(activity, R.id.tProbtotal));
	}

	@Test
	public void plusMinusAndDefaultChangeThePicks() {
		activity.findViewById(R.id.bPlus).performClick();
		// Race 1 goes from two picks to three, so the tickets become 3 × 2 × 2 × 2 × 2 = 48.
		assertEquals("48", text(activity, R.id.tDatanum));
		assertEquals("3 /", text(activity, R.id.tSelectedNum01));
		assertEquals("3 キイロボシ 18.5%", rows(activity, R.id.listView1).get(2));

		activity.findViewById(R.id.bMinus).performClick();
		activity.findViewById(R.id.bMinus).performClick();
		// Two minus steps give race 1 back its two picks and take race 2 down to one: 2 × 1 × 2 ×
		// 2 × 2 = 16.
		assertEquals("16", text(activity, R.id.tDatanum));
		assertEquals(List.of("4 クロボシ 55.0%"), rows(activity, R.id.listView2));

		activity.findViewById(R.id.bDefault).performClick();
		assertEquals("32", text(activity, R.id.tDatanum));
		assertEquals("2 /", text(activity, R.id.tSelectedNum02));
	}

	@Test
	public void trackOpensRaceDetails() {
		activity.findViewById(R.id.tTrack01).performClick();
		// The detail text puts full-width spaces between fields, R after the race number, m after
		// the distance and the head count last.
		assertEquals("東京　10R\nサンプル特別\n3歳以上2勝クラス　2勝\n芝　1600m左　5頭", Host.message());
		activity.findViewById(R.id.tTrack05).performClick();
		assertEquals("京都　12R\n模擬カップ\n4歳以上オープン　G3\n芝　1400m右　5頭", Host.message());
	}

	static void tapHorse(Win5HitMakerActivity activity, int list, int position) {
		ListView lv = activity.findViewById(list);
		// With a null view, performItemClick calls the item listener directly, so the row need not
		// be laid out; the position also serves as the id.
		lv.performItemClick(null, position, position);
	}

	@Test
	public void tappedHorseOpensHorseDetails() {
		tapHorse(activity, R.id.listView1, 0);
		assertEquals("馬番:5\nアオボシ\n牝 3歳\n負担重量:55kg\n騎手:青木一郎\n調教師:森本厩舎\n", Host.message());
		tapHorse(activity, R.id.listView4, 1);
		assertTrue(Host.message().startsWith("馬番:3\nアメボシ\n"));

		activity.findViewById(R.id.bCustomize01).performClick();
		// The same list ids now show the edit screen's lists, so position 1 of listView1 is a
		// different horse than it was on the WIN5 screen.
		tapHorse(activity, R.id.listView1, 1);
		assertTrue(Host.message().startsWith("馬番:4\nアカボシ\n"));
		tapHorse(activity, R.id.listView2, 0);
		assertTrue(Host.message().startsWith("馬番:1\nシロボシ\n"));
	}

	/** Taps the move button of a row of an edit list. */
	static void move(Win5HitMakerActivity activity, int list, int position) {
		ListView lv = activity.findViewById(list);
		// The row is built fresh from the adapter instead of taken from the list, so rows that are
		// not laid out can be moved too. The idle then runs whatever the move posts within 100 ms.
		lv.getAdapter().getView(position, null, lv).findViewById(R.id.bUpDown).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void editMovesHorsesAndSavesOrCancels() {
		activity.findViewById(R.id.bCustomize01).performClick();
		assertEquals("2026-12-20", text(activity, R.id.raceInfo1));
		assertEquals("東京", text(activity, R.id.raceInfo2));
		assertEquals("10R", text(activity, R.id.raceInfo3));
		assertEquals(List.of("5 アオボシ 40.5%", "4 アカボシ 25.0%"), rows(activity, R.id.listView1));
		assertEquals(List.of("1 シロボシ 6.0%", "2 ミドリボシ 10.0%", "3 キイロボシ 18.5%"), rows(activity, R.id.listView2));
		assertEquals("65.5%", text(activity, R.id.tProb));

		move(activity, R.id.listView2, 2);
		assertEquals(List.of("5 アオボシ 40.5%", "4 アカボシ 25.0%", "3 キイロボシ 18.5%"), rows(activity, R.id.listView1));
		// Horse 3 joins the end of the picks, so tProb becomes 40.5 + 25.0 + 18.5 = 84.0%.
		assertEquals("84.0%", text(activity, R.id.tProb));
		move(activity, R.id.listView1, 0);
		// Position 0 is used twice because horse 4 moves to the top once horse 5 has left.
		move(activity, R.id.listView1, 0);
		assertEquals(List.of("1 シロボシ 6.0%", "2 ミドリボシ 10.0%", "4 アカボシ 25.0%", "5 アオボシ 40.5%"),
				rows(activity, R.id.listView2));
		move(activity, R.id.listView1, 0);
		assertEquals(List.of("3 キイロボシ 18.5%"), rows(activity, R.id.listView1));
		assertEquals("18.5%", text(activity, R.id.tProb));

		activity.findViewById(R.id.bKakutei).performClick();
		assertEquals(List.of("3 キイロボシ 18.5%"), rows(activity, R.id.listView1));
		// Saving leaves race 1 with one pick: 1 × 2 × 2 × 2 × 2 = 16.
		assertEquals("16", text(activity, R.id.tDatanum));

		activity.findViewById(R.id.bCustomize02).performClick();
		move(activity, R.id.listView2, 0);
		activity.findViewById(R.id.bCancel).performClick();
		// Cancel drops race 2's move, so it keeps two picks and the count stays 16.
		assertEquals("2 /", text(activity, R.id.tSelectedNum02));
		assertEquals("16", text(activity, R.id.tDatanum));
	}

	static void key(Win5HitMakerActivity activity, int code) {
		// Sends a whole key press, down and then up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void backKeyStepsOutAndSearchKeyDoesNothing() {
		activity.findViewById(R.id.bCustomize03).performClick();
		// Search leaves the edit screen as it is. Each back press then goes up one level: edit
		// screen to the WIN5 screen (still 32), then the menu, then finishing.
		key(activity, KeyEvent.KEYCODE_SEARCH);
		assertTrue(activity.findViewById(R.id.bKakutei) != null);
		key(activity, KeyEvent.KEYCODE_BACK);
		assertEquals("32", text(activity, R.id.tDatanum));
		key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.findViewById(R.id.button1) != null);
		assertTrue(!activity.isFinishing());
		key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void findRaceOrderNoGivesTheOrderInItsRace() {
		assertEquals(1, activity.findRaceOrderNo(1));
		assertEquals(3, activity.findRaceOrderNo(12));
		assertEquals(6, activity.findRaceOrderNo(24));
		// A total order that matches no horse gives 0.
		assertEquals(0, activity.findRaceOrderNo(99));
	}
}
