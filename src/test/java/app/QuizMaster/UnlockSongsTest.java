/*
 * Robolectric tests of the unlock screen. They cover the song counts read from the database, the
 * rate popup driven by visits with the "message" extra, the buy options, and the purchase round
 * trip. Buying goes through the billing helper: its buy intent is caught from the activity's
 * shadow and answered by hand with receiveResult.
 */
package app.QuizMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.QuizMaster.CompletedGameScreenTest.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.QuizMaster.database.DatabaseManager;
import app.QuizMaster.database.DatabaseManagerTest;
import app.QuizMaster.manager.SharedPreferenceManager;
import app.QuizMaster00s.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockSongsTest {
	/**
	 * Returns the controller rather than the activity, so a test can later destroy the screen.
	 */
	static ActivityController<UnlockSongs> open(boolean fbMessage) {
		Intent loIntent = new Intent(RuntimeEnvironment.getApplication(), UnlockSongs.class).putExtra("message", fbMessage);
		return Robolectric.buildActivity(UnlockSongs.class, loIntent).setup();
	}

	/** Unlocked songs of this quiz, then purchases, as the database reads them: "5;0;". */
	static String unlockedAndPurchases() {
		DatabaseManager loDb = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		// On a fresh database, "5;" unlocked plus "0;" purchases gives "5;0;".
		String lsRows = DatabaseManagerTest.rows(loDb.getUnlockedSongs()) + DatabaseManagerTest.rows(loDb.getPurchaseCount());
		loDb.close();
		return lsRows;
	}

	@Test
	public void showsSongCountsFromDatabase() {
		CompletedGameScreenTest.answer(2, 1);
		UnlockSongs loScreen = open(false).get();
		assertEquals("Unlock Songs", text(loScreen, R.id.tvTitleBar));
		// A fresh database unlocks 5 of its 25 songs, and the one answer counts as one song
		// played.
		assertEquals("Unlocked Songs\n5", text(loScreen, R.id.tvUnlockedSongs));
		assertEquals("Songs Played\n1", text(loScreen, R.id.tvSongsPlayed));
		assertEquals("Total Songs Available\n25", text(loScreen, R.id.tvTotalAvailableSongs));
	}

	@Test
	public void messageCountsVisitsAndRatePopupOpensOnThirdUnlessRated() {
		SharedPreferenceManager loPreferences = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
		// A visit without the message neither shows it nor counts toward the popup.
		assertEquals(View.GONE, open(false).get().findViewById(R.id.tvUnlockMessage).getVisibility());
		assertEquals(0, loPreferences.getRateCount());
		// Visits with the message count. This is the first, the next line is the second, and the
		// third opens the popup, after which the count is back to 0.
		assertEquals(View.VISIBLE, open(true).get().findViewById(R.id.tvUnlockMessage).getVisibility());
		open(true);
		assertNull(ShadowDialog.getLatestDialog());
		open(true);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RatePopup);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, loPreferences.getRateCount());
		ShadowDialog.getLatestDialog().dismiss();
		// Clears the latest dialog so the assertNull below sees only dialogs opened afterwards.
		ShadowDialog.reset();
		// Once the app is rated, no number of visits brings the popup back.
		loPreferences.setRateFlag(true);
		open(true);
		open(true);
		open(true);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void ratePopupRateNowMarksRatedAndOpensStoreLaterOnlyCloses() {
		SharedPreferenceManager loPreferences = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
		for (int liButton : new int[] { R.id.btnLater, R.id.btnRateNow }) {
			// A count of 2 makes the next visit the third, so every round opens the popup. Later
			// runs first, while the flag is still false.
			loPreferences.setRateCount(2);
			UnlockSongs loScreen = open(true).get();
			RatePopup loPopup = (RatePopup) ShadowDialog.getLatestDialog();
			loPopup.findViewById(liButton).performClick();
			assertFalse(loPopup.isShowing());
			boolean lbRated = liButton == R.id.btnRateNow;
			assertEquals(lbRated, loPreferences.getRateFlag());
			Intent loStore = shadowOf(loScreen).getNextStartedActivity();
			// Only Rate now starts an activity, the store listing. Later starts none.
			assertEquals(lbRated ? "market://details?id=app.QuizMaster00s" : null, loStore == null ? null : loStore.getDataString());
		}
	}

	@Test
	public void buyOptionsOnlyForSetsThatFitLockedSongs() {
		// 20 of the 25 songs are locked and the one set unlocks 20, so it fits and is the only
		// option.
		LinearLayout loOptions = open(false).get().findViewById(R.id.llBuyOptions);
		assertEquals(1, loOptions.getChildCount());
		assertEquals("Unlock 20 Songs", text((Activity) loOptions.getContext(), R.id.tvUnlockSongs));
		assertEquals("$0.99", text((Activity) loOptions.getContext(), R.id.tvSongsPrice));
		assertEquals("Buy Now", text((Activity) loOptions.getContext(), R.id.btnBuyNow));
		DatabaseManager loDb = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		// One more unlocked song makes 6, which leaves 19 locked. That is too few for the 20-song
		// set, so no option remains.
		loDb.updateSongs(1, 1);
		loDb.close();
		assertEquals(0, ((LinearLayout) open(false).get().findViewById(R.id.llBuyOptions)).getChildCount());
	}

	/**
	 * Returns the started buy intent so that its result can be sent back with the same request
	 * code.
	 */
	static Intent buy(UnlockSongs foScreen) {
		foScreen.findViewById(R.id.btnBuyNow).performClick();
		Intent loBuy = shadowOf(foScreen).getNextStartedActivity();
		assertEquals("app.QuizMaster.billing.BUY", loBuy.getAction());
		return loBuy;
	}

	@Test
	public void paidPurchaseUnlocksSongsAndOpensPurchaseComplete() {
		UnlockSongs loScreen = open(false).get();
		Intent loBuy = buy(loScreen);
		// Purchase data for unlock_20_songs, whose payload names set 1 and 20 songs.
		Intent loPaid = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"unlock_20_songs\",\"purchaseToken\":\"token-1\","
				+ "\"developerPayload\":\"SetId:1|Songs:20\"}");
		shadowOf(loScreen).receiveResult(loBuy, Activity.RESULT_OK, loPaid);
		// 5 unlocked plus 20 gives 25, with one purchase recorded.
		assertEquals("25;1;", unlockedAndPurchases());
		Intent loComplete = shadowOf(loScreen).getNextStartedActivity();
		assertEquals(PurchaseComplete.class.getName(), loComplete.getComponent().getClassName());
		assertTrue(loScreen.isFinishing());
		PurchaseComplete loDone = Robolectric.buildActivity(PurchaseComplete.class, loComplete).setup().get();
		// The 20 reaches PurchaseComplete through its "songs" extra.
		assertEquals("20 songs have been unlocked.", text(loDone, R.id.tvPurchaseComplete));
	}

	@Test
	public void cancelledPurchaseUnlocksNothingAndPendingOneAsksToRetry() {
		ActivityController<UnlockSongs> loController = open(false);
		UnlockSongs loScreen = loController.get();
		Intent loBuy = buy(loScreen);
		// A second click while the first purchase is pending must give the retry toast, not a
		// second buy screen.
		loScreen.findViewById(R.id.btnBuyNow).performClick();
		assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
		// A cancelled result unlocks nothing, records no purchase and leaves the screen open.
		shadowOf(loScreen).receiveResult(loBuy, Activity.RESULT_CANCELED, new Intent());
		assertEquals("5;0;", unlockedAndPurchases());
		assertNull(shadowOf(loScreen).getNextStartedActivity());
		assertFalse(loScreen.isFinishing());
		// The cancelled result ended the pending purchase, so buying works again.
		buy(loScreen);
		loController.destroy();
		// Destroying the screen must release the billing helper.
		assertNull(loScreen.moHelper);
	}
}
