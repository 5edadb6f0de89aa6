/*
 * Checks the custom controls. Each gets a typeface and its text colour: black for EditTextControl
 * and white for the rest. EditTextControl must open its suggestion dropdown only once three
 * characters are typed.
 */
package app.QuizMaster.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	@Test
	public void controlsTakeAssetFontAndTheirTextColour() {
		Activity loActivity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView[] loControls = { new ButtonControl(loActivity), new TextViewControl(loActivity),
				new TextViewPlazaControl(loActivity), new EditTextControl(loActivity) };
		for (TextView loControl : loControls) {
			assertNotNull(loControl.getTypeface());
			assertEquals(loControl instanceof EditTextControl ? Color.BLACK : Color.WHITE, loControl.getCurrentTextColor());
		}
	}

	/** Types the text and tells whether the dropdown shows within a second, the filter running on its own thread. */
	static boolean type(EditTextControl foEdit, String fsText) throws InterruptedException {
		foEdit.setText(fsText);
		// This allows at most 20 rounds of 50 ms, one second in all. Idling the main looper lets
		// the filter's result reach the dropdown.
		for (int i = 0; i < 20 && !foEdit.isPopupShowing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return foEdit.isPopupShowing();
	}

	@Test
	public void dropdownOpensFromThreeTypedCharacters() throws InterruptedException {
		ActivityController<Activity> loController = Robolectric.buildActivity(Activity.class).setup();
		EditTextControl loEdit = new EditTextControl(loController.get());
		loController.get().setContentView(loEdit);
		// The window manager's part: the window is shown and has focus.
		ReflectionHelpers.callInstanceMethod(loEdit.getRootView().getParent(), "dispatchAppVisibility",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		// The dropdown only shows in a focused window, so window focus and view focus are given
		// before typing.
		loController.windowFocusChanged(true);
		loEdit.requestFocus();
		loEdit.setAdapter(new ArrayAdapter<String>(loController.get(), android.R.layout.simple_list_item_1,
				new String[] { "Umbrella", "Toxic" }));
		// Two characters stay below the threshold, while "Tox" matches "Toxic" and opens the
		// dropdown.
		assertFalse(type(loEdit, "To"));
		assertTrue(type(loEdit, "Tox"));
	}
}
