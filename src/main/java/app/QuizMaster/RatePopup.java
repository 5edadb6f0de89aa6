/*
 * Asks the player to rate the app. "Rate now" stores the rate flag, then opens the app's store
 * listing and closes the dialog. "Later" only closes it and leaves the preferences untouched.
 */
package app.QuizMaster;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.QuizMaster.manager.SharedPreferenceManager;
import app.QuizMaster.util.Common;
import app.QuizMaster00s.R;

public class RatePopup extends Dialog {
	Context moContext;

	public RatePopup(Context foContext) {
		super(foContext);
		this.moContext = foContext;
		// This is done in the constructor because the feature must be requested before onCreate
		// sets the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_popup);

		findViewById(R.id.btnRateNow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View foView) {
				new SharedPreferenceManager(moContext).setRateFlag(true);
				moContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(Common.STORE_PAGE + moContext.getPackageName())));
				dismiss();
			}
		});

		findViewById(R.id.btnLater).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View foView) {
				dismiss();
			}
		});
	}
}
