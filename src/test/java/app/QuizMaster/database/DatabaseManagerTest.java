/*
 * Tests DatabaseManager against the database bundled as an asset. Each test opens it before
 * running and closes it after, and results are compared as strings built by rows. The tests rely
 * on the first open copying the asset, with 25 songs, 5 unlocked and one 20-song set. Later opens
 * must keep what was written.
 */
package app.QuizMaster.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSQLiteConnection;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
	DatabaseManager moDb;

	@Before
	public void open() {
		moDb = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void close() {
		moDb.close();
	}

	/** Each row of the cursor, its columns joined by "|", rows by ";". */
	public static String rows(Cursor foCursor) {
		StringBuilder loRows = new StringBuilder();
		while (foCursor.moveToNext()) {
			for (int i = 0; i < foCursor.getColumnCount(); i++) {
				// A NULL column comes back from getString as null and is appended as the text
				// "null".
				loRows.append(i == 0 ? "" : "|").append(foCursor.getString(i));
			}
			loRows.append(";");
		}
		// The cursor is closed here, so callers can pass a query's cursor straight in.
		foCursor.close();
		return loRows.toString();
	}

	@Test
	public void firstOpenCopiesAssetAndEveryCallReadsIt() {
		assertEquals("6|Umbrella;", rows(moDb.getSuggestionsStartingWith("Umb")));
		assertEquals("3|Crazy in Love;13|Crazy;", rows(moDb.getSuggestions("razy")));
		assertEquals("3;", rows(moDb.getSongId()));
		assertEquals("5|1|Crazy in Love|A 2003 debut solo single built on a horn hook;", rows(moDb.getClue(3, 2)));
		assertEquals("Crazy in Love|Beyonce|https://www.youtube.com/results?search_query=Crazy+in+Love+Beyonce"
				+ "|https://play.google.com/store/search?c=music&q=Crazy+in+Love+Beyonce"
				+ "|https://www.amazon.com/s?i=digital-music&k=Crazy+in+Love+Beyonce;", rows(moDb.getSongName(3)));
		moDb.insertAnswer(3, 5, "Toxic", 2, 0, "2026-01-01 10:00:00", 0);
		moDb.insertAnswer(3, 6, "Crazy in Love", 1, 1, "2026-01-01 10:01:00", 1);
		// Of the two answers inserted, only the second, id 2, comes back.
		assertEquals("2|3|6|Crazy in Love|1|1|2026-01-01 10:01:00|1;", rows(moDb.getAnswers()));
		assertEquals("2|A 2003 debut solo single built on a horn hook;1|Beyonce and Jay-Z: \"uh oh, uh oh\";",
				rows(moDb.getPriorClue(3, "DESC")));
		assertEquals("3;", rows(moDb.getSongsPlayed()));
		// Only the right answer counts, with its weight of 1.
		assertEquals("1;", rows(moDb.getTotalScore()));
		assertEquals("5;", rows(moDb.getUnlockedSongs()));
		assertEquals("25;", rows(moDb.getTotalSongs()));
		assertEquals("1|3|20|0.99|unlock_20_songs;", rows(moDb.getSets()));
		moDb.updateProductID();
		assertEquals("unlock_20_songs;", rows(moDb.checkProductID()));
		assertEquals("0;", rows(moDb.getPurchaseCount()));
		moDb.insertPurchase(1, "token-1", "2026-01-01 10:02:00");
		assertEquals("1;", rows(moDb.getPurchaseCount()));
		moDb.deleteAnswers();
		assertEquals("", rows(moDb.getAnswers()));
	}

	@Test
	public void laterOpenKeepsAnswersAndPurchases() {
		moDb.insertAnswer(3, 5, "Crazy in Love", 2, 1, "2026-01-01 10:00:00", 1);
		moDb.insertPurchase(1, "token-1", "2026-01-01 10:02:00");
		moDb.close();
		// Reopening must keep the answer and the purchase rather than copy the asset again.
		open();
		assertEquals("2;", rows(moDb.getTotalScore()));
		assertEquals("1;", rows(moDb.getPurchaseCount()));
	}

	@Test
	public void firstOpenWithWriteAheadLogReadsCopiedAsset() {
		moDb.close();
		RuntimeEnvironment.getApplication().deleteDatabase("QuizMaster.db");
		// The file is deleted and write-ahead logging made the default, so the next open copies
		// the asset afresh in that mode.
		ShadowSQLiteConnection.setDefaultJournalMode("WAL");
		open();
		assertEquals("25;", rows(moDb.getTotalSongs()));
	}

	@Test
	public void cluesAndUnlockingKeepToThisQuizAndAskedCount() {
		assertEquals("", rows(moDb.getClue(1, 2)));
		assertEquals("", rows(moDb.getClue(3, 3)));
		// 5 unlocked plus 7 gives 12. Adding 30 then stops at all 25 songs.
		moDb.updateSongs(1, 7);
		assertEquals("12;", rows(moDb.getUnlockedSongs()));
		moDb.updateSongs(1, 30);
		assertEquals("25;", rows(moDb.getUnlockedSongs()));
	}

	@Test
	public void snarkyCommentSkipsGivenIds() {
		// Comment ids listed in the string are left out. Skipping 1 leaves 2, and skipping 1 and 2
		// leaves none.
		assertEquals("2|Straight from the MTV vault. Nice.;", rows(moDb.getSnarkyComment(2, 1, "1")));
		assertEquals("", rows(moDb.getSnarkyComment(2, 1, "1,2")));
	}
}
