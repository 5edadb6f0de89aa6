/*
 * Robolectric tests of the completed-game screen, started from the app's launcher intent against
 * the real database. The answer helper inserts an answer row before a launch, and the expected
 * scores assume each test starts with no answers. Clicks are made on the real views and the
 * resulting intents are read back from the activity's shadow, so the tests cover the screen's
 * wiring as well as its texts. One test also checks the back paths of UnlockSongs and
 * PurchaseComplete.
 */
package app.QuizMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import app.QuizMaster.database.DatabaseManager;
import app.QuizMaster.database.DatabaseManagerTest;
import app.QuizMaster00s.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CompletedGameScreenTest {
	static CompletedGameScreen launch() {
		Application loApp = RuntimeEnvironment.getApplication();
		// This is the intent the home screen would send. The class is still named below, so the
		// intent's component is never checked against it.
		Intent loIntent = loApp.getPackageManager().getLaunchIntentForPackage(loApp.getPackageName());
		return Robolectric.buildActivity(CompletedGameScreen.class, loIntent).setup().get();
	}

	/**
	 * Adds an answer to song 3. Only right answers (fiIsRight 1) add fiWeightage to the total
	 * score.
	 */
	static void answer(int fiWeightage, int fiIsRight) {
		DatabaseManager loDb = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		loDb.insertAnswer(3, 5, "Crazy in Love", fiWeightage, fiIsRight, "2026-01-01 10:00:00", 1);
		loDb.close();
	}

	static String text(Activity foActivity, int fiId) {
		return ((TextView) foActivity.findViewById(fiId)).getText().toString();
	}

	@Test
	public void startShowsTitleAndOtherQuizzes() {
		CompletedGameScreen loScreen = launch();
		assertEquals("Quiz Master 2000s\n00s Music Quiz", text(loScreen, R.id.tvTitleBar));
		assertEquals("80s Quiz", text(loScreen, R.id.btnQuiz1));
		assertEquals("90s Quiz", text(loScreen, R.id.btnQuiz2));
		// getCreatedFromResId tells which drawable resource each button's background was loaded
		// from.
		assertEquals(R.drawable.yellow, shadowOf(loScreen.findViewById(R.id.btnQuiz1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.red, shadowOf(loScreen.findViewById(R.id.btnQuiz2).getBackground()).getCreatedFromResId());
	}

	@Test
	public void quizButtonsOpenInstalledAppElseStorePage() {
		CompletedGameScreen loScreen = launch();
		ComponentName loQuiz80 = new ComponentName("app.QuizMaster80s", "app.QuizMaster.CompletedGameScreen");
		// Registering an activity with a launcher filter lets getLaunchIntentForPackage find the
		// 80s quiz. The 90s quiz is left unknown, so its button falls back to the store page.
		shadowOf(loScreen.getPackageManager()).addActivityIfNotPresent(loQuiz80);
		IntentFilter loLauncher = new IntentFilter(Intent.ACTION_MAIN);
		loLauncher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(loScreen.getPackageManager()).addIntentFilterForActivity(loQuiz80, loLauncher);
		loScreen.findViewById(R.id.btnQuiz1).performClick();
		assertEquals(loQuiz80, shadowOf(loScreen).getNextStartedActivity().getComponent());
		loScreen.findViewById(R.id.btnQuiz2).performClick();
		Intent loStore = shadowOf(loScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, loStore.getAction());
		assertEquals("market://details?id=app.QuizMaster90s", loStore.getDataString());
	}

	@Test
	public void startOverClearsAnswersAndFades() {
		// An answer is stored first so that the clearing can be seen.
		answer(2, 1);
		CompletedGameScreen loScreen = launch();
		loScreen.findViewById(R.id.btnStartOver).performClick();
		DatabaseManager loDb = new DatabaseManager(loScreen).open();
		assertEquals("", DatabaseManagerTest.rows(loDb.getAnswers()));
		loDb.close();
		assertFadedOut(loScreen);
	}

	/**
	 * Both close paths must finish the activity and set the fadein/fadeout transition.
	 */
	static void assertFadedOut(Activity foActivity) {
		ShadowActivity loShadow = shadowOf(foActivity);
		assertTrue(foActivity.isFinishing());
		assertEquals(R.anim.fadein, loShadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.fadeout, loShadow.getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void backButtonAndSystemBackCloseEachScreenWithFade() {
		// With "message" false, UnlockSongs shows no unlock message and counts no visit.
		// PurchaseComplete ignores the extra and shows 0 songs.
		Intent loIntent = new Intent().putExtra("message", false);
		Class<?>[] loScreens = { CompletedGameScreen.class, UnlockSongs.class, PurchaseComplete.class };
		for (Class<?> loClass : loScreens) {
			Activity loScreen = Robolectric.buildActivity(loClass.asSubclass(Activity.class), loIntent).setup().get();
			loScreen.findViewById(R.id.btnBack).performClick();
			assertFadedOut(loScreen);
			// A fresh activity is built, since the first one is already finishing.
			loScreen = Robolectric.buildActivity(loClass.asSubclass(Activity.class), loIntent).setup().get();
			loScreen.onBackPressed();
			assertFadedOut(loScreen);
		}
	}

	@Test
	public void shareButtonsCarryTotalScore() {
		// The right answers weigh 2 and 1, and the wrong one is left out, so the total is 3.
		answer(2, 1);
		answer(1, 1);
		answer(2, 0);
		CompletedGameScreen loScreen = launch();
		// The text and the link as URLEncoder writes them into each share address.
		String lsText = "I+scored+3+points+in+the+00s+Music+Quiz.+Can+you+beat+me%3F";
		String lsLink = "https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dapp.QuizMaster00s";
		int[] loButtons = { R.id.btnFacebook, R.id.btnTwitter, R.id.btnGoogle };
		String[] loHosts = { "https://www.facebook.com/", "https://twitter.com/", "https://plus.google.com/" };
		for (int i = 0; i < loButtons.length; i++) {
			loScreen.findViewById(loButtons[i]).performClick();
			Intent loIntent = shadowOf(loScreen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, loIntent.getAction());
			String lsAddress = loIntent.getDataString();
			assertTrue(lsAddress, lsAddress.startsWith(loHosts[i]) && lsAddress.contains(lsText) && lsAddress.contains(lsLink));
		}
		loScreen.findViewById(R.id.btnShare).performClick();
		Intent loChooser = shadowOf(loScreen).getNextStartedActivity();
		// The chooser carries the ACTION_SEND intent under EXTRA_INTENT.
		Intent loSend = loChooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, loChooser.getAction());
		assertEquals("text/plain", loSend.getType());
		assertEquals("I scored 3 points in the 00s Music Quiz. Can you beat me? https://play.google.com/store/apps/details?id=app.QuizMaster00s",
				loSend.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareWithNoRightAnswerSharesZero() {
		// With no right answer the score's SUM is NULL, which must share as 0.
		answer(2, 0);
		CompletedGameScreen loScreen = launch();
		loScreen.findViewById(R.id.btnShare).performClick();
		Intent loSend = shadowOf(loScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(loSend.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored 0 points"));
	}
}
