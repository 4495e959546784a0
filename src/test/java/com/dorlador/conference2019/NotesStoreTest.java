/*
 * Checks DataBaseHelperChecklist's notes storage against a hand-made notes table in
 * conferenceInfo.sqlite. Two notes for page 7 are inserted under appIDs 1 and 2, and getNotes(1)
 * must return only the first. In each returned row the page ID is at index 0 and the text at index
 * 2, and the apostrophe in the text must survive the insert.
 */
package com.dorlador.conference2019;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotesStoreTest {

	@Test
	public void noteIsStoredOnceWithItsQuoteAndReadBackPerEvent() {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "conferenceInfo.sqlite"), null);
		db.execSQL("CREATE TABLE notes (ID INTEGER PRIMARY KEY AUTOINCREMENT, pageID INTEGER, notes TEXT, appID INTEGER)");
		db.close();

		DataBaseHelperChecklist checklist = new DataBaseHelperChecklist(RuntimeEnvironment.getApplication(), dir + "/");
		checklist.openDataBase();
		checklist.insertNotes("it's good", 7, 1);
		checklist.insertNotes("other event", 7, 2);
		String[][] notes = checklist.getNotes(1);
		checklist.close();

		assertEquals(1, notes.length);
		assertEquals("7", notes[0][0]);
		assertEquals("it's good", notes[0][2]);
	}
}
