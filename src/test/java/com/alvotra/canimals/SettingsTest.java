/*
 * Tests the screens reached from the calendar's settings and promo buttons. The static helpers are
 * shared with other test classes: follow() builds the activity the last tap started, settings()
 * opens the settings list from a calendar, and shows() and bitmap() compare an image with a
 * drawable pixel for pixel. The tests cover the cycle length with its bounds and storage, a
 * monthly skin picked and saved, the help images and web links, and the store link with and
 * without an app to open it. The skin test may change the shared CanimalsArray.monthlyBackground,
 * so each test ends by restoring it.
 */
package com.alvotra.canimals;

import static com.alvotra.canimals.MemoListsTest.calendar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Settings reached from the calendar: cycle length, skin, instructions and web pages; the promo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * Copied before each test so restoreBackgrounds() can put all 12 entries of the shared static
	 * array back.
	 */
	private final int[] backgrounds = CanimalsArray.monthlyBackground.clone();

	@After
	public void restoreBackgrounds() {
		// Copies the 12 saved entries back so a skin saved in one test does not change the
		// backgrounds other tests expect.
		System.arraycopy(backgrounds, 0, CanimalsArray.monthlyBackground, 0, 12);
	}

	/** The activity the last touch started, built from its intent. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		return MemoListsTest.next(from, type).get();
	}

	static CanimalsSettingList settings(Activity calendar) {
		Touch.tap(calendar.findViewById(R.id.setup));
		return follow(calendar, CanimalsSettingList.class);
	}

	static boolean shows(ImageView view, int drawable) {
		// sameAs compares size, config and pixels, not object identity.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(bitmap(drawable));
	}

	static android.graphics.Bitmap bitmap(int drawable) {
		return ((BitmapDrawable) RuntimeEnvironment.getApplication().getResources().getDrawable(drawable)).getBitmap();
	}

	private static int periodTerm() {
		// 0 means no cycle length has been stored yet.
		return RuntimeEnvironment.getApplication().getSharedPreferences(CanimalsPeriodAdapter.PREF_PERIOD_NAME, 0)
				.getInt(CanimalsPeriodAdapter.PREF_PERIOD_KEY, 0);
	}

	@Test
	public void cycleLengthStepsWithin20To99AndBackStoresItForThePeriodMode() {
		CanimalsSettingList settings = settings(calendar().get());
		TextView period = settings.findViewById(R.id.setting_period);
		assertEquals("30", period.getText().toString());
		// From the default 30, ten taps reach 20; the two extra taps check that 20 is the floor.
		for (int i = 0; i < 12; i++) {
			settings.findViewById(R.id.setting_left).performClick();
		}
		assertEquals("20", period.getText().toString());
		// One step up gives 21, and back leaves prefs holding 21.
		settings.findViewById(R.id.setting_right).performClick();
		Touch.tap(settings.findViewById(R.id.setting_back));
		assertTrue(settings.isFinishing());
		assertEquals(21, periodTerm());

		RuntimeEnvironment.getApplication().getSharedPreferences(CanimalsPeriodAdapter.PREF_PERIOD_NAME, 0).edit()
				.putInt(CanimalsPeriodAdapter.PREF_PERIOD_KEY, 97).commit();
		settings = settings(calendar().get());
		// From 97 the steps go 98 and 99, then the last two stay at the ceiling of 99.
		for (int i = 0; i < 4; i++) {
			settings.findViewById(R.id.setting_right).performClick();
		}
		Touch.tap(settings.findViewById(R.id.setting_back));
		assertEquals(99, periodTerm());
	}

	@Test
	public void skinPickedAndSavedForAMonthShowsOnTheCalendar() {
		int month = Calendar.getInstance().get(Calendar.MONTH);
		// The month after the current one, wrapping: December (11) picks January (0), so the pick
		// always differs from the current month.
		int pick = (month + 1) % 12;
		int[] months = { R.id.january, R.id.february, R.id.march, R.id.april, R.id.may, R.id.june, R.id.july,
				R.id.august, R.id.september, R.id.october, R.id.november, R.id.december };
		ActivityController<CanimalsCanlendarMain> calendar = calendar();
		CanimalsSettingList settings = settings(calendar.get());
		settings.findViewById(R.id.set_skin).performClick();
		CanimalsCalendarSetList list = follow(settings, CanimalsCalendarSetList.class);
		// The month buttons are listed in Calendar.MONTH order, January at 0.
		list.findViewById(months[month]).performClick();
		CanimalsCalendarSetBack skin = follow(list, CanimalsCalendarSetBack.class);
		View main = skin.findViewById(R.id.calendar_background);
		assertTrue(((BitmapDrawable) main.getBackground()).getBitmap().sameAs(bitmap(backgrounds[month])));

		Gallery gallery = skin.findViewById(R.id.gallery02);
		assertEquals(12, gallery.getCount());
		// The gallery's position and id are both pick, which selects that month's background.
		gallery.performItemClick(null, pick, pick);
		assertTrue(((BitmapDrawable) main.getBackground()).getBitmap().sameAs(bitmap(backgrounds[pick])));
		assertFalse(((BitmapDrawable) main.getBackground()).getBitmap().sameAs(bitmap(backgrounds[month])));
		Touch.tap(skin.findViewById(R.id.setting_save));
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming makes the calendar show the current month with the background just
		// saved.
		calendar.pause().resume();
		View calendarBg = calendar.get().findViewById(R.id.calendarBg);
		assertTrue(((BitmapDrawable) calendarBg.getBackground()).getBitmap().sameAs(bitmap(backgrounds[pick])));
	}

	@Test
	public void instructionsShowTheSixHelpImagesAndTheFourLinksLoadTheirPages() {
		CanimalsSettingList settings = settings(calendar().get());
		settings.findViewById(R.id.set_ins).performClick();
		CanimalsInsSetting ins = follow(settings, CanimalsInsSetting.class);
		int[] rows = { R.id.info_view_01, R.id.info_view_02, R.id.info_view_03, R.id.info_view_04,
				R.id.info_view_05, R.id.info_view_06 };
		int[] images = { R.drawable.help_calendar, R.drawable.help_note, R.drawable.help_adornment,
				R.drawable.help_period, R.drawable.help_interesting, R.drawable.help_setting };
		for (int i = 0; i < 6; i++) {
			ins.findViewById(rows[i]).performClick();
			CanimalsHelpActivity help = follow(ins, CanimalsHelpActivity.class);
			assertTrue(shows(help.findViewById(R.id.helpImg), images[i]));
			Touch.tap(help.findViewById(R.id.setting_back));
			assertTrue(help.isFinishing());
		}

		// The first two links sit on the instructions screen, the last two on the settings list.
		Activity[] from = { ins, ins, settings, settings };
		int[] links = { R.id.webView01, R.id.webView02, R.id.webView03, R.id.webView04 };
		String[] urls = { "http://www.maker-site.example", "http://www.maker-site.example/product-world/",
				"http://www.facebook.com/product-world/", "http://twitter.com/product-world/" };
		for (int i = 0; i < 4; i++) {
			from[i].findViewById(links[i]).performClick();
			CanimalsSettingWeb web = follow(from[i], CanimalsSettingWeb.class);
			assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}

	@Test
	public void promoGoesBackOrOpensTheStorePage() {
		CanimalsCanlendarMain calendar = calendar().get();
		Touch.tap(calendar.findViewById(R.id.mimi));
		CanimalsMimiActivity mimi = follow(calendar, CanimalsMimiActivity.class);
		mimi.findViewById(R.id.download).performClick();
		Intent store = shadowOf(mimi).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.voozclub.TalkingMIMI", store.getDataString());
		// A phone with no app for the store link says so.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		mimi.findViewById(R.id.download).performClick();
		assertEquals("No app can open the store page", ShadowToast.getTextOfLatestToast());
		mimi.findViewById(R.id.backMain).performClick();
		assertTrue(mimi.isFinishing());
	}
}
