/*
 * Opens YoutubeActivity and reports a start failure to it directly. The test checks that the
 * screen stays open and that the toast names the result.
 */
package app.QuizMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.youtube.player.YouTubeInitializationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest {
	@Test
	public void opensAndReportsPlayerThatFailsToStart() {
		YoutubeActivity loScreen = Robolectric.buildActivity(YoutubeActivity.class).setup().get();
		assertFalse(loScreen.isFinishing());
		// Called by hand, as the YouTube player library would call its listener.
		loScreen.onInitializationFailure(loScreen.getYouTubePlayerProvider(), YouTubeInitializationResult.SERVICE_MISSING);
		assertEquals("The player could not start: SERVICE_MISSING", ShadowToast.getTextOfLatestToast());
	}
}
