/*
 * Checks the loaders' rules and the pick arithmetic under Robolectric. Some tests write edited
 * sample CSVs into the app's files and call the loaders directly. Others load the full sample
 * through Host and then drive HorseDataSrc's pick and edit methods, checking ticket counts
 * (getKaime), chances and list positions.
 */
package jp.co.quamenix.win5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.ProgressDialog;
import android.database.SQLException;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
	/**
	 * The samples and app files are read and written in this same charset, so the Japanese fields
	 * keep their bytes.
	 */
	static final Charset SJIS = Charset.forName("SJIS");

	static String sample(String name) throws Exception {
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		return new String(Files.readAllBytes(Paths.get("stubs/data/win5data", name)), SJIS);
	}

	/** Writes a file where DownloadService would, and readies the progress dialog the loaders use. */
	static Win5HitMakerActivity withFile(String name, String content) throws Exception {
		Win5HitMakerActivity activity = Host.started(Win5HitMakerActivity.class);
		// Mode 0 is MODE_PRIVATE, which replaces any earlier file of that name.
		try (OutputStream out = activity.openFileOutput(name, 0)) {
			out.write(content.getBytes(SJIS));
		}
		activity.mProgressDialog = new ProgressDialog(activity);
		return activity;
	}

	@Test
	public void raceLoaderTakesColumnsFromHeaderWithLfAndCommas() throws Exception {
		// TRNAJ and HONDAI swap places, a race name holds a comma, lines end in LF alone, the last in none.
		String csv = sample("Win5RaceData.csv").replace("\"TRNAJ\",\"HONDAI\"", "\"HONDAI\",\"TRNAJ\"")
				.replace("\"東京\",\"サンプル特別\"", "\"サンプル,特別\",\"東京\"").replace("\r\n", "\n").trim();
		// The race file is written as newData1 and the horse file as newData2, the names these
		// loaders read.
		Win5HitMakerActivity activity = withFile("newData1", csv);
		activity.raceData.readFile(activity);
		// The header and data columns were swapped together, yet the status keeps its fixed field
		// order. Columns are therefore found by header name, and the quoted comma stays inside the
		// race name.
		assertEquals(List.of("東京", "10", "サンプル,特別", "3歳以上2勝クラス", "2勝", "芝", "1600", "左", "5"),
				activity.raceData.getRaceStatus(1));
		assertEquals(List.of(2026, 12, 20), activity.raceData.getRaceDate());
		assertEquals("12", activity.raceData.getStringByNum(5, 10));
	}

	@Test
	public void horseLoaderSetsDataCompleteOnlyAfterAWholeLoad() throws Exception {
		String csv = sample("Win5HorseData.csv");
		// Removing that last field where it ends a line leaves those records one field shorter
		// than the header.
		Win5HitMakerActivity activity = withFile("newData2", csv.replace(",\"森本厩舎\"\r\n", "\r\n"));
		try {
			// A short record throws SQLException out of readHorseFile, and isDataComplete must
			// then still be false.
			activity.horseData.readHorseFile(activity);
			fail("a record shorter than the header loads");
		} catch (SQLException expected) {
		}
		assertFalse(activity.horseData.isDataComplete());

		// The same name replaces the broken file, so the second load reads the untouched sample
		// with LF endings and no final newline.
		try (OutputStream out = activity.openFileOutput("newData2", 0)) {
			out.write(csv.replace("\r\n", "\n").trim().getBytes(SJIS));
		}
		activity.horseData.readHorseFile(activity);
		assertTrue(activity.horseData.isDataComplete());
		// 24 is the five races' fields added up: 5 + 4 + 6 + 4 + 5.
		assertEquals(24, activity.horseData.getTotalHorseCount());
		assertEquals(List.of("シロボシ", "牡", "3", "55", "白石五郎", "林田厩舎"), activity.horseData.getHorseStatus(1, 1));
	}

	@Test
	public void firstPicksAddByTotalOrderUntil26Tickets() throws Exception {
		Win5HitMakerActivity activity = Host.loaded(Win5HitMakerActivity.class);
		HorseDataSrc horses = activity.horseData;
		// Order 24 is picked first to show that datafirstset drops earlier picks before it adds.
		horses.addSelected(24);
		activity.datafirstset();
		// Each race's first horse gives 1 ticket; orders 6 to 10 take it to 16, the last below 26, then 32.
		for (int order = 1; order <= 10; order++) {
			assertTrue(horses.isSelected(order));
		}
		// Adding stops once the count reaches 26 or more, so order 11 is never taken even though
		// 32 overshoots.
		assertFalse(horses.isSelected(11));
		assertFalse(horses.isSelected(24));
		assertEquals(32, horses.getKaime());
	}

	@Test
	public void raceWithNoPickMakesTicketsAndChanceZero() throws Exception {
		Win5HitMakerActivity activity = Host.loaded(Win5HitMakerActivity.class);
		activity.horseData.deleteAllSelected();
		// Race 1 gets orders 3 and 8, its two default picks, so its chance stays 65.5%. Race 3
		// gets no pick at all.
		for (int order : new int[] { 1, 2, 3, 4, 8 }) {
			activity.horseData.addSelected(order);
		}
		// The shown texts come from writeProbrace, which works from the current picks.
		activity.wrightWin5main.writeProbrace();
		assertEquals("0.0%", Win5ScreenTest.text(activity, R.id.tProbrace03));
		assertEquals("65.5%", Win5ScreenTest.text(activity, R.id.tProbrace01));
		// Tickets are the product of each race's pick count, and the total chance is the product
		// of the race chances. One empty race therefore makes both zero.
		assertEquals("0", Win5ScreenTest.text(activity, R.id.tDatanum));
		assertEquals("0.00%", Win5ScreenTest.text(activity, R.id.tProbtotal));
	}

	@Test
	public void minusPassesOverRacesWithOnePick() throws Exception {
		Win5HitMakerActivity activity = Host.loaded(Win5HitMakerActivity.class);
		HorseDataSrc horses = activity.horseData;
		horses.deleteAllSelected();
		// Race 2's only pick has the highest total order; race 1 has two picks, 3 and 8.
		for (int order : new int[] { 2, 3, 4, 5, 8, 19 }) {
			horses.addSelected(order);
		}
		// onClick with a null view runs the minus step here. It skips 19 because that is race 2's
		// only pick, so it drops 8 and leaves race 1 with 3; 1 × 1 × 1 × 1 × 1 = 1 ticket.
		activity.onClick(null);
		assertFalse(horses.isSelected(8));
		assertTrue(horses.isSelected(19));
		assertEquals(1, horses.getKaime());
		// With every race down to one pick nothing is removed, and the count stays 1 instead of
		// reaching 0.
		activity.onClick(null);
		assertEquals(1, horses.getKaime());
	}

	@Test
	public void editPositionsFollowTheListOrders() throws Exception {
		HorseDataSrc horses = Host.loaded(Win5HitMakerActivity.class).horseData;
		// Race 3: horse 6 (race order 1) and horse 5 (order 2) picked; 4, 3, 2 and 1 have orders 3 to 6.
		horses.initEditSelect(3);
		// Edit positions are 1-based, and the pick list is kept in race order, so horse 5 (order
		// 2) is second.
		assertEquals(2, horses.getOrderInEditSelected(3, 5));
		horses.addEditSelected(3, 3);
		assertEquals(3, horses.getOrderInEditSelected(3, 3));
		// Horse 4 (order 3) goes in ahead of horse 3 (order 4) rather than at the end, which moves
		// horse 3 from third to fourth.
		horses.addEditSelected(3, 4);
		assertEquals(3, horses.getOrderInEditSelected(3, 4));
		assertEquals(4, horses.getOrderInEditSelected(3, 3));
		horses.delEditSelected(3, 6);
		// The unselected list is not in race order: horse 6, race order 1, lands third, after
		// horses 1 and 2.
		assertEquals(3, horses.getOrderInEditUnselected(3, 6));
		assertEquals(2, horses.getOrderInEditUnselected(3, 2));
	}

	@Test
	public void editDoneReplacesOnlyItsOwnRace() throws Exception {
		HorseDataSrc horses = Host.loaded(Win5HitMakerActivity.class).horseData;
		horses.initEditSelect(1);
		horses.addEditSelected(1, 3);
		horses.delEditSelected(1, 5);
		horses.editDone(1);
		// editDone makes the edit list race 1's picks in edit order, 4 then 3. The other races
		// keep two picks each, and race 1's edit list is left empty.
		assertEquals(List.of("4", "3"), List.of(horses.getSelectedHorseForList(1).get(0).getUmaBan(),
				horses.getSelectedHorseForList(1).get(1).getUmaBan()));
		for (int race = 2; race <= 5; race++) {
			assertEquals(2, horses.getEachKaime(race));
		}
		assertTrue(horses.getEditSelectedHorseForList(1).isEmpty());
	}
}
