/*
 * Tests the passcode screen CanimalsPassword, reached from settings, by tapping its keypad and
 * reading the stored code from the passcode SharedPreferences. type() maps characters to keys,
 * prompt() reads the screen's instruction, and stored() renders the on/off flag with the four
 * digits so that one string holds the whole state. The tests cover setting a new code and entering
 * it at the launcher, changing a code, and turning the lock off and on.
 */
package com.alvotra.canimals;

import static com.alvotra.canimals.MemoListsTest.calendar;
import static com.alvotra.canimals.SettingsTest.follow;
import static com.alvotra.canimals.SettingsTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The passcode settings (CanimalsPassword) and the launcher's check that reads the code back. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	/**
	 * Index equals digit: KEYS[3] is the key for 3.
	 */
	private static final int[] KEYS = { R.id.btn00, R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04, R.id.btn05,
			R.id.btn06, R.id.btn07, R.id.btn08, R.id.btn09 };
	/**
	 * The same preferences file the settings code names in PREF_PW_NAME.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences(CanimalsSettingList.PREF_PW_NAME, 0);

	/** Digits on the keypad; 'x' is the delete key. */
	private static void type(Activity password, String keys) {
		for (char key : keys.toCharArray()) {
			// Any character besides 'x' is used as a digit, so characters outside '0' to '9' give
			// an index outside KEYS.
			password.findViewById(key == 'x' ? R.id.btn11 : KEYS[key - '0']).performClick();
		}
	}

	private static String prompt(Activity password) {
		return ((TextView) password.findViewById(R.id.passTxt)).getText().toString();
	}

	private String stored() {
		// Example: the flag on with 1, 2, 3, 4 stored gives "on 1234"; a missing digit shows as
		// -1.
		String code = prefs.getBoolean(CanimalsSettingList.PREF_PW_KEY_YN, false) ? "on " : "off ";
		for (String key : new String[] { "MyPassKey01", "MyPassKey02", "MyPassKey03", "MyPassKey04" }) {
			code += prefs.getInt(key, -1);
		}
		return code;
	}

	private void storeCode(boolean on) {
		// commit() writes at once, so the activities built next read this code.
		prefs.edit().putBoolean(CanimalsSettingList.PREF_PW_KEY_YN, on).putInt("MyPassKey01", 1)
				.putInt("MyPassKey02", 2).putInt("MyPassKey03", 3).putInt("MyPassKey04", 4).commit();
	}

	@Test
	public void newPasscodeEnteredTwiceTurnsItOnAndTheLauncherAsksForIt() {
		CanimalsCanlendarMain calendar = calendar().get();
		CanimalsSettingList settings = settings(calendar);
		settings.findViewById(R.id.password_setting).performClick();
		// With no code stored, the setting row asks the passcode screen for mode 0; that start is
		// not followed here.
		assertEquals(0, shadowOf(settings).getNextStartedActivity().getIntExtra("PassWordKey", -1));
		ToggleButton toggle = settings.findViewById(R.id.password_onoff);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		CanimalsPassword password = follow(settings, CanimalsPassword.class);
		assertEquals("Enter your new passcode", prompt(password));
		// Cleared so that loggedDigits() at the end only sees what was logged after this point.
		ShadowLog.clear();
		// Trace: 1; delete leaves nothing; 1 2; delete leaves 1; then 2 3 4, so 1234 is entered.
		type(password, "1x12x234");
		assertEquals("Re-enter Passcode", prompt(password));
		// A repeat that differs keeps the screen open on the same prompt.
		type(password, "1243");
		assertEquals("Re-enter Passcode", prompt(password));
		assertFalse(password.isFinishing());
		type(password, "1234");
		assertTrue(password.isFinishing());
		assertEquals("on 1234", stored());

		CanimalsMainActivity launcher = Robolectric.buildActivity(CanimalsMainActivity.class).setup().get();
		launcher.findViewById(R.id.mainImage).performClick();
		CanimalsCheckPass check = follow(launcher, CanimalsCheckPass.class);
		// With 1234 stored and the lock on, tapping btn_01 to btn_04 in turn is accepted and opens
		// the calendar.
		for (int id : new int[] { R.id.btn_01, R.id.btn_02, R.id.btn_03, R.id.btn_04 }) {
			check.findViewById(id).performClick();
		}
		assertEquals(CanimalsCanlendarMain.class.getName(),
				shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		// The digits typed must not appear in the log output.
		assertFalse(CalendarTest.loggedDigits().contains("1234"));
	}

	@Test
	public void changeAsksTheOldCodeThenTheNewOneAndItsRepeat() {
		storeCode(true);
		CanimalsSettingList settings = settings(calendar().get());
		settings.findViewById(R.id.password_setting).performClick();
		CanimalsPassword password = follow(settings, CanimalsPassword.class);
		assertEquals("Enter your old passcode", prompt(password));
		type(password, "1235");
		assertEquals("Enter your old passcode", prompt(password));
		// Trace: 1 2 9, delete leaves 1 2, then 3 4, which matches the old code 1234.
		type(password, "129x34");
		assertEquals("Enter your new passcode", prompt(password));
		type(password, "5678");
		assertEquals("Re-enter Passcode", prompt(password));
		type(password, "5687");
		assertFalse(password.isFinishing());
		// A wrong repeat leaves the old code stored.
		assertEquals("on 1234", stored());
		type(password, "5678");
		assertTrue(password.isFinishing());
		assertEquals("on 5678", stored());
	}

	@Test
	public void toggleOffAsksTheCodeAndToggleOnWithAStoredCodeAsksNothing() {
		storeCode(true);
		CanimalsSettingList settings = settings(calendar().get());
		ToggleButton toggle = settings.findViewById(R.id.password_onoff);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		CanimalsPassword password = follow(settings, CanimalsPassword.class);
		// Turning the lock off asks for the current code; a wrong one changes nothing.
		assertEquals("Enter Passcode", prompt(password));
		type(password, "4321");
		assertFalse(password.isFinishing());
		assertEquals("on 1234", stored());
		type(password, "1234");
		assertTrue(password.isFinishing());
		assertEquals("off 1234", stored());

		// Turning the lock back on with a code already stored starts no screen and only sets the
		// flag again.
		toggle.performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals("on 1234", stored());
	}
}
