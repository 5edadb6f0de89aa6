/*
 * Confirms a purchase. The window gets the custom title bar, and the body states how many songs
 * the intent's "songs" extra says were unlocked. The layout's back button and the system back both
 * close the screen with the same fade.
 */
package app.QuizMaster;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.QuizMaster00s.R;

public class PurchaseComplete extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or Android throws. The title layout itself can only
		// be set after the content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.purchase_complete);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);

		TextView loTvTitleBar = (TextView) findViewById(R.id.tvTitleBar);
		loTvTitleBar.setText(getString(R.string.PURCHASE_COMPLETE_TITLE));
		TextView loTvPurchaseComplete = (TextView) findViewById(R.id.tvPurchaseComplete);
		// A missing extra reads as 0. An extra of 20 shows "20 songs have been unlocked."
		loTvPurchaseComplete.setText(getString(R.string.PURCHASE_COMPLETE, getIntent().getIntExtra("songs", 0)));
	}

	public void onBackClick(View foView) {
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
