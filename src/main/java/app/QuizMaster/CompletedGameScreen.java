/*
 * Shows the end-of-game screen. It fills a custom two-line title bar and wires two buttons that
 * launch the other quiz apps by package name. It also handles restarting, leaving and sharing.
 * onCreate must request the custom title feature before setContentView and apply the title layout
 * after it, because setCompletedGameScreen looks up views in both layouts. The share calls are
 * inherited from SocialNetworkingActivity.
 */
package app.QuizMaster;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.QuizMaster.controls.ButtonControl;
import app.QuizMaster.database.DatabaseManager;
import app.QuizMaster.util.Common;
import app.QuizMaster00s.R;

public class CompletedGameScreen extends SocialNetworkingActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// cannot move below it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.completed_game_screen);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);
		// Runs after both layouts are in place, so findViewById can reach tvTitleBar in the title
		// layout as well as the buttons.
		initializeComponents();
	}

	private void initializeComponents() {
		setCompletedGameScreen();

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void setCompletedGameScreen() {
		ButtonControl loBtnQuiz1 = (ButtonControl) findViewById(R.id.btnQuiz1);
		ButtonControl loBtnQuiz2 = (ButtonControl) findViewById(R.id.btnQuiz2);
		
		TextView loTvTitleBar = (TextView) findViewById(R.id.tvTitleBar);
		
		String lsTitleText = null;
		String lsMusicQuizText = null;
		String lsQuizPackage1 = null;
		String lsQuizPackage2 = null;
		
		// This build is the 00s quiz (game number 3)
		switch(3) {
			case 1:
				loBtnQuiz1.setText(getString(R.string.QUIZ90));
				loBtnQuiz1.setBackgroundResource(R.drawable.red);
				
				loBtnQuiz2.setText(getString(R.string.QUIZ00));
				loBtnQuiz2.setBackgroundResource(R.drawable.torquise);
				
				lsTitleText = getString(R.string.QUIZ_NAME_80S);
				lsMusicQuizText = getString(R.string.YEAR_80);
				
				lsQuizPackage1 = getString(R.string.PACKAGE_NAME_90s);
				lsQuizPackage2 = getString(R.string.PACKAGE_NAME_00s);
				
				break;
			case 2:
				loBtnQuiz1.setText(getString(R.string.QUIZ80));
				loBtnQuiz1.setBackgroundResource(R.drawable.yellow);
				
				loBtnQuiz2.setText(getString(R.string.QUIZ00));
				loBtnQuiz2.setBackgroundResource(R.drawable.torquise);
				
				lsTitleText = getString(R.string.QUIZ_NAME_90S);
				lsMusicQuizText = getString(R.string.YEAR_90);
				
				lsQuizPackage1 = getString(R.string.PACKAGE_NAME_80s);
				lsQuizPackage2 = getString(R.string.PACKAGE_NAME_00s);
				
				break;
			case 3:
				loBtnQuiz1.setText(getString(R.string.QUIZ80));
				loBtnQuiz1.setBackgroundResource(R.drawable.yellow);
				
				loBtnQuiz2.setText(getString(R.string.QUIZ90));
				loBtnQuiz2.setBackgroundResource(R.drawable.red);
				
				lsTitleText = getString(R.string.QUIZ_NAME_00S);
				lsMusicQuizText = getString(R.string.YEAR_00);
				
				lsQuizPackage1 = getString(R.string.PACKAGE_NAME_80s);
				lsQuizPackage2 = getString(R.string.PACKAGE_NAME_90s);
				
				break;
		}
		
		// Each format string takes the name chosen in the switch, so the title and subtitle change
		// with the quiz picked.
		lsTitleText = String.format(getString(R.string.TITLE_BAR_TEXT), lsTitleText);
		lsMusicQuizText = String.format(getString(R.string.TITLE_BAR_MUSIC_QUIZ), lsMusicQuizText);
		
		// Html.fromHtml renders the music-quiz line below the title in smaller type.
		loTvTitleBar.setText(Html.fromHtml(lsTitleText + "<br><small>" + lsMusicQuizText + "</small>"));
		
		// Anonymous listeners can only capture final locals, so the chosen package names are
		// copied into final variables.
		final String lsPackage1 = lsQuizPackage1;
		final String lsPackage2 = lsQuizPackage2;
		
		loBtnQuiz1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				Common.startAppFromPackagename(CompletedGameScreen.this, lsPackage1);
			}
		});
		
		loBtnQuiz2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				Common.startAppFromPackagename(CompletedGameScreen.this, lsPackage2);
			}
		});
	}

	public void btnStartOver_Click(View foView) {
		// Deletes the stored answers between open and close, so a new game starts empty. It then
		// finishes the screen with a fade.
		DatabaseManager loDb = new DatabaseManager(this);

		loDb.open();
		loDb.deleteAnswers();
		loDb.close();

		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	public void onBackClick(View foView) {
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	public void btnFacebook_Click(View foView) {
		FacebookShare();
	}

	public void btnTwitter_Click(View foView) {
		TwitterShare();
	}

	public void btnGoogle_Click(View foView) {
		GooglePlusShare();
	}

	public void btnShare_Click(View foView) {
		Share();
	}

	@Override
	public void onBackPressed() {
		// The default handling finishes the activity, and the same fade as the other exits is then
		// applied.
		super.onBackPressed();

		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
