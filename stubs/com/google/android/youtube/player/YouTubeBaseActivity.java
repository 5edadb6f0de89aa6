// Stand-in for the YouTube Android Player API, which no reachable registry serves: the base
// activity of screens that host a player. No player is built here.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * An empty body, whereas the real base activity manages its players' lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}
