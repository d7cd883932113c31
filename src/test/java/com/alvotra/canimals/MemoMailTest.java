/*
 * Drives one memo from the day list to the mail screen and checks the share intent that screen
 * sends. It uses helpers from MemoListsTest and MemoMediaTest: a gallery photo and a saved map are
 * attached first, then the memo's mail button opens CanimalsMail. The checks cover which
 * attachment rows the mail screen shows, that a send with no address starts nothing, the limit of
 * four "to" fields, and the subject, body, addresses and streams of the ACTION_SEND_MULTIPLE
 * intent.
 */
package com.alvotra.canimals;

import static com.alvotra.canimals.MemoListsTest.*;
import static com.alvotra.canimals.MemoMediaTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Job 9: mailing a memo from its mail button. */
@RunWith(RobolectricTestRunner.class)
public class MemoMailTest {

	@Test
	public void mailShowsTheMemoTakesUpToFourRecipientsAndSendsToThoseFilledIn() throws Exception {
		// phone() is a @Before only in MemoMediaTest, so it is called by hand here to clear the
		// fake media rows and register the provider before image(8) adds its row.
		new MemoMediaTest().phone();
		ActivityController<CanimalsListViewDaily> day = dayList(calendar().get(), 15);
		Touch.tap(day.get().findViewById(R.id.day_add));
		away(day);
		ActivityController<CanimalsMemoActivity> memo = next(day.get(), CanimalsMemoActivity.class);
		((TextView) memo.get().findViewById(R.id.title)).setText("Trip");
		((TextView) memo.get().findViewById(R.id.content)).setText("Sea\nSand");
		// Row id 8 is what makes the content URI IMAGES/8 in the gallery result below match a row
		// in Media.query.
		String picked = image(8);
		result(memo, choose(memo, R.id.choosephoto), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(IMAGES, "8")));
		// The saved map's name is kept so the stream list can be checked against
		// /sdcard/canimalsMap/<name>.jpeg.
		String map = map(memo, R.id.btn_save);
		Touch.tap(memo.get().findViewById(R.id.menu_mail));
		away(memo);
		Activity mail = next(memo.get(), CanimalsMail.class).get();
		assertEquals("Trip", text(mail, R.id.mail_title));
		assertEquals("Sea\nSand", text(mail, R.id.mail_content));
		// With a gallery photo and a map in the memo, mail tables 01 and 03 show and 02 stays
		// gone.
		assertEquals(View.VISIBLE, shown(mail, R.id.mailTable01));
		assertEquals(View.GONE, shown(mail, R.id.mailTable02));
		assertEquals(View.VISIBLE, shown(mail, R.id.mailTable03));

		Touch.tap(mail.findViewById(R.id.email_send));
		// Every address field is still empty, so the send tap starts no activity.
		assertNull(shadowOf(mail).getNextStartedActivity());

		// Three adds show fields 02 to 04; the fourth add only raises the toast checked below.
		for (int i = 0; i < 3; i++) {
			mail.findViewById(R.id.mail_add).performClick();
		}
		assertEquals(View.VISIBLE, shown(mail, R.id.mail_to_04));
		mail.findViewById(R.id.mail_add).performClick();
		assertEquals("Can't add more email address", ShadowToast.getTextOfLatestToast());
		((TextView) mail.findViewById(R.id.mail_to_02)).setText("b@example.org");
		((TextView) mail.findViewById(R.id.mail_to_04)).setText("d@example.org");
		((TextView) mail.findViewById(R.id.mail_cc)).setText("c@example.org");
		// Fields 01 and 03 stay empty, so EXTRA_EMAIL must hold only 02 and 04, in field order.
		Touch.tap(mail.findViewById(R.id.email_send));
		Intent sent = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
		assertEquals("Trip", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is the memo content, a newline, then whatever the mail screen shows in
		// mailFrom.
		assertEquals("Sea\nSand\n" + text(mail, R.id.mailFrom), sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertArrayEquals(new String[] { "b@example.org", "d@example.org" }, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { "c@example.org" }, sent.getStringArrayExtra(Intent.EXTRA_CC));
		// Streams come as file URIs in this order: the picked photo's path, then the saved map's
		// jpeg.
		assertEquals(Arrays.asList(Uri.fromFile(new File(picked)), Uri.fromFile(new File("/sdcard/canimalsMap/" + map + ".jpeg"))),
				sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}
}
