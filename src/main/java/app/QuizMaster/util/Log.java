/*
 * Forwards info-level messages unchanged to android.util.Log under the given tag.
 */
package app.QuizMaster.util;

public class Log {
	public static void i(String fsTag, String fsMessage) {
		android.util.Log.i(fsTag, fsMessage);
	}
}
