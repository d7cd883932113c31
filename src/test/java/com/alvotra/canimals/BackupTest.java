/*
 * Drives backup and restore through the settings screen under Robolectric. One test copies the
 * database file out, deletes the original, restores it and confirms the dialog, then expects both
 * the calendar and the settings to finish. The other checks the toasts shown when the backup file
 * or the database is missing.
 */
package com.alvotra.canimals;

import static com.alvotra.canimals.MemoListsTest.calendar;
import static com.alvotra.canimals.SettingsTest.settings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** Backup to /sdcard/canimalsBackup and restore from it, through the settings. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	private static final File BACKUP = new File("/sdcard/canimalsBackup/canimalsDB.db");

	/**
	 * Deletes the file before its folders, because File.delete only removes empty directories. A
	 * folder that still holds something stays, and no exception is thrown.
	 */
	@After
	public void removeBackup() {
		BACKUP.delete();
		BACKUP.getParentFile().delete();
		BACKUP.getParentFile().getParentFile().delete();
	}

	@Test
	public void backupCopiesTheDatabaseAndRestoreBringsItBackAndClosesTheCalendar() throws Exception {
		ActivityController<CanimalsCanlendarMain> calendar = calendar();
		CanimalsSettingList settings = settings(calendar.get());
		File db = settings.getDatabasePath("canimalsDB.db");
		// The bytes are read before the backup, so the backup copy and the restored file are both
		// compared against the same snapshot.
		byte[] data = Files.readAllBytes(db.toPath());
		settings.findViewById(R.id.backup_btn).performClick();
		assertEquals("backup success", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(data, Files.readAllBytes(BACKUP.toPath()));

		assertTrue(db.delete());
		settings.findViewById(R.id.restroe_btn).performClick();
		assertArrayEquals(data, Files.readAllBytes(db.toPath()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets queued main-looper work run before the finishing state of the activities is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calendar.get().isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void restoreWithoutABackupAndBackupWithoutADatabaseSaySo() {
		CanimalsSettingList settings = settings(calendar().get());
		settings.findViewById(R.id.restroe_btn).performClick();
		assertEquals("Not found backup File", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(settings.isFinishing());

		// Builds a fresh settings screen without the calendar and removes its database file, so
		// the backup finds nothing to copy.
		settings = Robolectric.buildActivity(CanimalsSettingList.class).setup().get();
		settings.getDatabasePath("canimalsDB.db").delete();
		settings.findViewById(R.id.backup_btn).performClick();
		assertEquals("Not Found File", ShadowToast.getTextOfLatestToast());
	}
}
