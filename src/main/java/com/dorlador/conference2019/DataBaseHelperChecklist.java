/*
 * Reads and writes the app's local SQLite store: notes, votes, read abstracts, reward logs, chat
 * history, briefcase entries, contacts, exhibitors, session scans, the personal card and the
 * personal agenda. A caller builds the helper with a directory path, calls openDataBase to open
 * DB_PATH + DB_NAME directly, runs get, insert, update and delete calls on the single myDataBase
 * handle, and ends with close. Statements are built as plain strings: Integer arguments are
 * concatenated as their decimal text, and String arguments go through escapeQuotes. List reads
 * return String or Integer arrays sized from the cursor's row count. The getLevelOne feedback,
 * vote and speaker methods also open a second database through DataBaseHelperNEW to filter agenda
 * rows by page data.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper but opens its database itself in openDataBase rather than through
 * getWritableDatabase, so the helper's own create and upgrade callbacks do no work here.
 */
public class DataBaseHelperChecklist extends SQLiteOpenHelper {


    /**
     * Static, so every instance shares it and the most recently constructed helper sets the
     * directory for all later openDataBase calls. It is joined to DB_NAME with no separator, so it
     * must end with one, for example "/some/dir/" giving "/some/dir/conferenceInfo.sqlite".
     */
    private static String DB_PATH;
    /**
     * File name of the store, used both for the SQLiteOpenHelper name passed to super and for the
     * path built in openDataBase.
     */
    private static String DB_NAME = "conferenceInfo.sqlite";

    /**
     * The one open handle that every query method uses; it stays null until openDataBase runs, and
     * any query made before that throws NullPointerException.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Kept so the getLevelOne methods can read SharedPreferences and build a DataBaseHelperNEW
     * with the same context.
     */
    private final Context myContext;

    /**
     * Takes and keeps a reference of the passed context.
     */
    public DataBaseHelperChecklist(Context context, String DBPath) {
        // Version 1 and a null cursor factory are passed to SQLiteOpenHelper; since onCreate and
        // onUpgrade are empty, nothing is created or migrated through the helper.
        super(context, DB_NAME, null, 1);
        myContext = context;
        // Overwrites the static path for every instance, not just this one.
        DB_PATH = DBPath;
    }

    public void openDataBase() throws SQLException {

        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Without CREATE_IF_NECESSARY the file must already exist at the path, or Android throws
        // an SQLiteException, which is the SQLException this method declares.
        // NO_LOCALIZED_COLLATORS skips setting up the locale collator, and because OPEN_READWRITE
        // is zero the database opens for writing.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

    }

    /**
     * Closes the directly opened handle first, then lets SQLiteOpenHelper close any database it
     * may hold itself; synchronized matches the parent's close.
     */
    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    /**
     * Left empty because the schema comes with the prebuilt file opened in openDataBase, not from
     * creation through the helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Left empty, so a version change through the helper migrates nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns a one-slot array holding the matching row's pageID as text, which equals the
     * argument, or {null} when no Thumbs row matches. For example, after insertThumb(12),
     * getThumb(12) gives {"12"} and getThumb(13) gives {null}.
     */
    public String[] getThumb(Integer pageID) {

        String MY_QUERY = "SELECT * FROM Thumbs WHERE pageID = " + pageID + " ;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[1];
        int resultCount = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                resultCount += 1;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;

    }

    /**
     * Returns one [pageID, ID, notes] triple per note of the event, in ascending pageID order; an
     * event with no notes gives a zero-length array.
     */
    public String[][] getNotes(Integer eventID) {

        String MY_QUERY = "SELECT * FROM notes WHERE appID = " + eventID + " ORDER BY pageID ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        // The row count sizes the outer array before iteration, so resultCount never runs past it.
        String[][] result = new String[mCursor.getCount()][3];
        int resultCount = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[resultCount][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                result[resultCount][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("ID")));
                result[resultCount][2] = mCursor.getString(mCursor.getColumnIndex("notes"));
                resultCount += 1;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;

    }

    /**
     * Clears only agenda rows whose location is exactly 'prepopulated'; entries stored with other
     * locations remain.
     */
    public void deleteAllPrepopulatedAgenda() {
        myDataBase.execSQL("DELETE FROM personalAgenda WHERE location = 'prepopulated' ");
    }

    /**
     * Counts every row of abstractsRead; moveToFirst fails on an empty table, leaving 0.
     */
    public int getDocCount(){

        String MY_QUERY = "SELECT *  FROM abstractsRead;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        int result = 0;

        if (mCursor.moveToFirst()) {

            result = mCursor.getCount();

        }

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;
    }

    /**
     * Yields 1 when at least one rewardCardLog row has this rewardID and 0 otherwise; the loop
     * keeps setting 1 on every row, so duplicates change nothing.
     */
    public Integer getReward(Integer reward) {

        String MY_QUERY = "SELECT * FROM rewardCardLog WHERE rewardID =  " + reward + "; ";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {
                result = 1;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;

    }

    /**
     * Yields 1 if the abstract is recorded in abstractsRead, for example after insertReadDoc, and
     * 0 if not.
     */
    public Integer getReadAbstract(Integer abstractID) {

        String MY_QUERY = "SELECT * FROM abstractsRead WHERE abstractID =  " + abstractID + "; ";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {
                result = 1;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;

    }

    /**
     * Gives a zero-length array when no Voting row matches, and otherwise the four fields
     * [abstractID, metaTwo, surname, title] of the last row read, since each pass overwrites the
     * same slots.
     */
    public String[] getVotes(Integer abstractID) {

        String MY_QUERY = "SELECT * FROM Voting WHERE abstractID = " + abstractID + "; ";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        // Checks the size before reading, so callers can test length 0 for "no vote" rather than
        // checking for nulls.
        String[] result = new String[mCursor.getCount() > 0 ? 4 : 0];

        if (mCursor.moveToFirst()) {

            do {

                result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[1] = mCursor.getString(mCursor.getColumnIndex("metaTwo"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("title"));

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Unlike the Integer overload, this always returns four slots, all null when the category has
     * no rows. With ascending abstractID ordering the last row wins, so for rows with abstractID 3
     * and 7 the result describes 7.
     */
    public String[] getVotes(String category) {

        String MY_QUERY = "SELECT * FROM Voting WHERE metaTwo = '" + escapeQuotes(category) + "' " + "ORDER BY abstractID ASC; ";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result = new String[4];

        if (mCursor.moveToFirst()) {

            do {

                result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[1] = mCursor.getString(mCursor.getColumnIndex("metaTwo"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("title"));

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Lists every logged rewardID as text in ascending order, one entry per row, so duplicate
     * inserts show up twice.
     */
    public String[] getRewardIDs() {

        String MY_QUERY = "SELECT * FROM rewardCardLog ORDER BY rewardID ASC; ";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result = new String[mCursor.getCount()];
        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[counter] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("rewardID")));
                counter++;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Same query shape as getNotes but keyed on ID, and the first two slots are reversed: here
     * each row is [ID, pageID, notes].
     */
    public String[][] getNote(Integer noteID) {

        String MY_QUERY = "SELECT * FROM notes WHERE ID = " + noteID + " ORDER BY pageID ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[][] result = new String[mCursor.getCount()][3];
        int resultCount = 0;
        if (mCursor.moveToFirst()) {
            do {
                result[resultCount][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("ID")));
                result[resultCount][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                result[resultCount][2] = mCursor.getString(mCursor.getColumnIndex("notes"));
                resultCount += 1;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        return result;

    }

    /**
     * Removes every Voting row for the abstract, so a later insertVotes leaves exactly one row for
     * it when none had duplicates.
     */
    public void deleteVotes(Integer abstractID) {

        String MY_QUERY = "DELETE FROM Voting WHERE abstractID =  " + abstractID + "; ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Text fields are quoted and escaped; abstractID goes in unquoted, and a null Integer becomes
     * the SQL literal null.
     */
    public void insertVotes(String metaTwo, String surname, String title, Integer abstractID) {

        String MY_QUERY = "INSERT INTO Voting ( metaTwo, surname, title, abstractID) " +
                "VALUES ('" + escapeQuotes(metaTwo) + "', '" + escapeQuotes(surname) + "', '" + escapeQuotes(title) + "', " + abstractID + "); ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Stores the note without a pageID, so the column takes its table default; the three-argument
     * overload below sets it.
     */
    public void insertNotes(String note, Integer eventID) {

        String MY_QUERY = "INSERT INTO notes ( notes, appID) VALUES ('" + escapeQuotes(note) + "', " + eventID + "); ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Records an abstract as read; calling it twice stores two rows, which getDocCount counts
     * separately.
     */
    public void insertReadDoc(Integer abstractID) {

        String MY_QUERY = "INSERT INTO abstractsRead ( abstractID) VALUES (" + abstractID + "); ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Pairs a pageID with a file name in onlineOffline; getOnlineOffline later checks only whether
     * the pageID is present.
     */
    public void insertOnlineOffline(Integer inID, String fileName) {

        String MY_QUERY = "INSERT INTO onlineOffline ( pageID, pdf) VALUES (" + inID + ", '" + escapeQuotes(fileName) + "'); ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Removes every onlineOffline row for the pageID.
     */
    public void deleteOnlineOffline(Integer inID) {

        String MY_QUERY = "DELETE FROM onlineOffline WHERE pageID =  " + inID + "; ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Returns the stored pageID when a row exists and 0 when none does, so a stored pageID of 0
     * reads the same as no row.
     */
    public Integer getOnlineOffline(Integer pageID) {

        String NEW_MY_QUERY = "SELECT * FROM onlineOffline WHERE pageID = " + pageID + " ;";

        Cursor mCursor = myDataBase.rawQuery(NEW_MY_QUERY, null);
        Integer result = 0;

        // getCount is checked instead of moveToFirst's result, and moveToFirst is then needed so
        // getInt reads a real row.
        if (mCursor.getCount() > 0) {

            mCursor.moveToFirst();
            result = mCursor.getInt(mCursor.getColumnIndex("pageID"));

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Inserts one chat message into history and returns the largest deleteID in the table right
     * after the insert, which callers use as the ID of this message.
     */
    public Integer insertHistory(String time, String message, String user, String fromUser, Integer userID) {

        String MY_QUERY = "INSERT INTO history (time, message, user, fromUser, userID)  " +
                "VALUES ('" + escapeQuotes(time) + "', '" + escapeQuotes(message) + "','" + escapeQuotes(user) + "','" + escapeQuotes(fromUser) + "' , " + userID + "); ";
        myDataBase.execSQL(MY_QUERY);

        // MAX always returns one row, so getCount is 1 here. The result column is named after the
        // expression text, which is why getColumnIndex looks up "MAX(deleteID)".
        Cursor mCursor2 = myDataBase.rawQuery("SELECT MAX(deleteID) FROM history ;", null);
        Integer result = 0;

        if (mCursor2.getCount() > 0) {

            mCursor2.moveToFirst();
            result = mCursor2.getInt(mCursor2.getColumnIndex("MAX(deleteID)"));

        }

        if (mCursor2 != null && !mCursor2.isClosed()) {

            mCursor2.close();

        }

        return result;

    }

    /**
     * Marks every history row of this userID as read, whether sent or received.
     */
    public void updateRead(Integer userID) {

        String MY_QUERY = "UPDATE history SET read = 1 WHERE userID =  " + userID + ";";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Yields 1 when any history row is unread and its fromUser is not exactly 'You', otherwise 0.
     * The ORDER BY does not affect the result.
     */
    public Integer getRead() {

        String MY_QUERY = "SELECT * FROM history WHERE fromUser <> 'You' AND read = 0 " +
                "ORDER BY deleteID DESC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {
                result = 1;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }
        return result;

    }

    /**
     * Same check narrowed to one userID, but compared against lowercase 'you'; under SQLite's
     * default binary collation <> is case-sensitive, so rows from 'You' pass this filter.
     */
    public Integer getRead(Integer userID) {

        String MY_QUERY = "SELECT * FROM history WHERE userID =  " + userID + " AND fromUser <> 'you' AND read = 0 " +
                "ORDER BY deleteID DESC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {
                result = 1;
            } while (mCursor.moveToNext());
        }
        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }
        return result;

    }

    /**
     * Like the two-argument insertNotes, but also sets the pageID that getNotes sorts on.
     */
    public void insertNotes(String note, Integer pageID, Integer eventID) {

        String MY_QUERY = "INSERT INTO notes ( notes, pageID, appID) VALUES ('" + escapeQuotes(note) + "', " + pageID + ", " + eventID + "); ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Writes to offlineMessage, a table separate from history; getChatID and deleteOfflineMessage
     * read and remove its rows by deleteID.
     */
    public void insertOfflineMessages(String time, String message, String user, String fromUser) {

        String MY_QUERY = "INSERT INTO offlineMessage (time, message, user, fromUser)  " +
                "VALUES ('" + escapeQuotes(time) + "', '" + escapeQuotes(message) + "','" + escapeQuotes(user) + "','" + escapeQuotes(fromUser) + "'); ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * The rewardID is placed inside quotes, so SQLite receives a text literal such as '5' rather
     * than the bare number the other integer inserts use.
     */
    public void insertReward(Integer rewardID) {

        String MY_QUERY = "INSERT INTO rewardCardLog ( rewardID) VALUES ('" + rewardID + "'); ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Returns the rewardID when it is logged and 0 otherwise, so a rewardID of 0 cannot be told
     * apart from absence.
     */
    public Integer getRewardID(Integer rewardID) {

        String NEW_MY_QUERY = "SELECT rewardID FROM rewardCardLog WHERE rewardID = " + rewardID + " ;";

        Cursor mCursor = myDataBase.rawQuery(NEW_MY_QUERY, null);
        Integer result = 0;

        if (mCursor.getCount() > 0) {

            mCursor.moveToFirst();
            result = mCursor.getInt(mCursor.getColumnIndex("rewardID"));

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Returns the user column of the offlineMessage row with this deleteID, or an empty string
     * when there is none.
     */
    public String getChatID(Integer deleteID) {

        String NEW_MY_QUERY = "SELECT user FROM offlineMessage WHERE deleteID = " + deleteID + " ;";

        Cursor mCursor = myDataBase.rawQuery(NEW_MY_QUERY, null);
        String result = "";

        if (mCursor.getCount() > 0) {

            mCursor.moveToFirst();
            result = mCursor.getString(mCursor.getColumnIndex("user"));

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    public void deleteNotes(Integer noteID) {

        // noteID is the note's ID column, the same key updateNote and getNote use.
        String MY_QUERY = "DELETE FROM notes WHERE ID = " + noteID;
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Removes one history message by the deleteID that insertHistory returned and
     * getOfflineMessages lists.
     */
    public void deleteHistory(Integer deleteID) {

        String MY_QUERY = "DELETE FROM history WHERE deleteID = " + deleteID;
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Removes the offlineMessage row with this deleteID.
     */
    public void deleteOfflineMessage(Integer deleteID) {

        String MY_QUERY = "DELETE FROM offlineMessage WHERE deleteID = " + deleteID;
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Selects history rows by chatID and returns [time, message, user, fromUser, deleteID] per
     * row, in table order since no ORDER BY is given.
     */
    public String[][] getChatInfo(String chatInfoUser) {

        String MY_QUERY = "SELECT * FROM history WHERE chatID = '" + escapeQuotes(chatInfoUser) + "';";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[][] result = new String[mCursor.getCount()][5];

        int resultCount = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[resultCount][0] = mCursor.getString(mCursor.getColumnIndex("time"));
                result[resultCount][1] = mCursor.getString(mCursor.getColumnIndex("message"));
                result[resultCount][2] = mCursor.getString(mCursor.getColumnIndex("user"));
                result[resultCount][3] = mCursor.getString(mCursor.getColumnIndex("fromUser"));
                result[resultCount][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("deleteID")));

                resultCount += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Removes the abstract from the briefcase for every appID at once, not just one event.
     */
    public void deleteBriefcase(Integer abstractID) {

        String MY_QUERY = "DELETE FROM briefcase WHERE abstractID = " + abstractID;
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Adds an abstract to an event's briefcase; repeated calls add duplicate rows, which
     * getAbstract and getBriefcase both return.
     */
    public void insertBriefcase(Integer abstractID, Integer eventID) {

        String MY_QUERY = "INSERT INTO briefcase ( abstractID, appID) VALUES (" + abstractID + ", " + eventID + "); ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Returns the abstractID once per briefcase row holding it, so a length above 0 means "in the
     * briefcase". For example, two rows for abstract 9 give {9, 9}, and none gives a zero-length
     * array.
     */
    public Integer[] getAbstract(Integer abstractID) {

        String MY_QUERY = "SELECT * FROM briefcase WHERE abstractID = " + abstractID + ";";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer[] result = new Integer[mCursor.getCount()];

        int resultCount = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[resultCount] = mCursor.getInt(mCursor.getColumnIndex("abstractID"));

                resultCount += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Lists the abstractIDs saved for one event, in table order, with duplicates kept.
     */
    public Integer[] getBriefcase(Integer eventID) {

        String MY_QUERY = "SELECT * FROM briefcase WHERE appID = " + eventID + ";";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer[] result = new Integer[mCursor.getCount()];

        int resultCount = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[resultCount] = mCursor.getInt(mCursor.getColumnIndex("abstractID"));

                resultCount += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Fills fourteen slots from personalBC; if several rows exist, the last one read wins, and an
     * empty table leaves all slots null. updatePersonalDetails keeps the table at one row by
     * deleting before inserting.
     */
    public String[] getPersonalInfo() {

        Cursor mCursor = myDataBase.rawQuery("SELECT * FROM personalBC;", null);
        String[] result = new String[14];

        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[0] = mCursor.getString(mCursor.getColumnIndex("firstname"));
                result[1] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("position"));
                result[4] = mCursor.getString(mCursor.getColumnIndex("department"));
                result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
                result[6] = mCursor.getString(mCursor.getColumnIndex("phone"));
                result[7] = mCursor.getString(mCursor.getColumnIndex("mobile"));
                result[8] = mCursor.getString(mCursor.getColumnIndex("web"));
                result[9] = mCursor.getString(mCursor.getColumnIndex("twitter"));
                result[10] = mCursor.getString(mCursor.getColumnIndex("facebook"));
                result[11] = mCursor.getString(mCursor.getColumnIndex("linkedin"));
                result[12] = mCursor.getString(mCursor.getColumnIndex("description"));
                result[13] = mCursor.getString(mCursor.getColumnIndex("qrcodeString"));

                // counter only increments here and does not affect the returned array.
                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;
    }

    /**
     * Returns the first thirteen business-card fields of the contact, the same order as
     * getPersonalInfo without qrcodeString, or all nulls when no contact has this ID.
     */
    public String[] getContacts(Integer contactID) {

        String MY_QUERY = "SELECT * FROM contacts WHERE contactID = " + contactID + ";";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[13];

        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[0] = mCursor.getString(mCursor.getColumnIndex("firstname"));
                result[1] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("position"));
                result[4] = mCursor.getString(mCursor.getColumnIndex("department"));
                result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
                result[6] = mCursor.getString(mCursor.getColumnIndex("phone"));
                result[7] = mCursor.getString(mCursor.getColumnIndex("mobile"));
                result[8] = mCursor.getString(mCursor.getColumnIndex("web"));
                result[9] = mCursor.getString(mCursor.getColumnIndex("twitter"));
                result[10] = mCursor.getString(mCursor.getColumnIndex("facebook"));
                result[11] = mCursor.getString(mCursor.getColumnIndex("linkedin"));
                result[12] = mCursor.getString(mCursor.getColumnIndex("description"));

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;
    }

    /**
     * Returns the appID when a conference row exists for it and 0 otherwise.
     */
    public Integer getConference(Integer eventID) {

        String NEW_MY_QUERY = "SELECT * FROM conference WHERE appID = " + eventID + " ;";
        Cursor mCursor = myDataBase.rawQuery(NEW_MY_QUERY, null);
        Integer result = 0;

        if (mCursor.getCount() > 0) {

            mCursor.moveToFirst();
            result = mCursor.getInt(mCursor.getColumnIndex("appID"));

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Links an event to a bcID; getConference checks only the appID column.
     */
    public void insertConference(Integer eventID, Integer bcID) {

        String MY_QUERY = "INSERT INTO conference (appID, bcID) VALUES (" + eventID + " , " + bcID + "); ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Stores the remote cmsID on the local contact whose contactID is originID.
     */
    public void updateBusinessCard(Integer dbID, Integer originID) {

        String MY_INSERT = "UPDATE contacts SET cmsID = " + dbID + " WHERE contactID = " + originID;
        myDataBase.execSQL(MY_INSERT);

    }

    /**
     * Overwrites the contact's description with the notes text and sets checkOne and checkTwo from
     * the two Integer arguments.
     */
    public void updateBusinessCardNotes(Integer originID, String notes, Integer standID, Integer informationID) {

        String MY_INSERT = "UPDATE contacts SET description = '" + escapeQuotes(notes) + "', checkOne = " + standID + ", checkTwo = " + informationID + " WHERE contactID = " + originID;
        myDataBase.execSQL(MY_INSERT);

    }

    /**
     * Same thirteen-field layout as getContacts(Integer), read from the exhibitors table instead.
     */
    public String[] getExhibitorContact(Integer contactID) {

        String MY_QUERY = "SELECT * FROM exhibitors WHERE contactID = " + contactID + ";";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[13];

        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[0] = mCursor.getString(mCursor.getColumnIndex("firstname"));
                result[1] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("position"));
                result[4] = mCursor.getString(mCursor.getColumnIndex("department"));
                result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
                result[6] = mCursor.getString(mCursor.getColumnIndex("phone"));
                result[7] = mCursor.getString(mCursor.getColumnIndex("mobile"));
                result[8] = mCursor.getString(mCursor.getColumnIndex("web"));
                result[9] = mCursor.getString(mCursor.getColumnIndex("twitter"));
                result[10] = mCursor.getString(mCursor.getColumnIndex("facebook"));
                result[11] = mCursor.getString(mCursor.getColumnIndex("linkedin"));
                result[12] = mCursor.getString(mCursor.getColumnIndex("description"));

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Returns one single-slot row per distinct agenda date for the event, ordered by email. A date
     * repeated across many agenda rows appears once.
     */
    public String[][] getLevelOneAgenda(Integer eventID) {

        String MY_QUERY = "SELECT DISTINCT date FROM personalAgenda WHERE appID = " + eventID + " ORDER by email ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[][] result = new String[mCursor.getCount()][1];
        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[counter][0] = mCursor.getString(mCursor.getColumnIndex("date"));

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;
    }

    public String[][] getLevelOneFeedback(Integer eventID) {

        // Restricts to agenda rows whose pageID lies strictly between 0 and 10000, so IDs at or
        // above 10000, such as those deleteMeetingBookingAgendas removes, are left out.
        String MY_QUERY = "SELECT * FROM personalAgenda WHERE pageID > 0 AND pageID < 10000 AND appID = " + eventID + " ORDER by email ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[][] result = new String[mCursor.getCount()][1];
        int counter = 0;

        String tmpDate = "";

        // The second database's directory is read from the releaseInfo preferences under dataPath;
        // if it is missing, the empty default is passed on to DataBaseHelperNEW.
        SharedPreferences settings = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        String dataPath = settings.getString("dataPath", "");
        DataBaseHelperNEW db = new DataBaseHelperNEW(myContext, dataPath);
        // Opened once, before the loop, and used for every row's getPageText call; it must stay
        // open until after the loop and is closed near the end.
        db.openDataBase();

        if (mCursor.moveToFirst()) {

            do {

                String[][] text = db.getPageText(Integer.valueOf(mCursor.getInt(mCursor.getColumnIndex("pageID"))));

                // A row whose page left the downloaded database (getPageText null) is skipped.
                // Column 5 of the first row from getPageText must parse as an integer, or parseInt
                // throws NumberFormatException. A date is written only when it differs from the
                // last date written. Rows that are skipped leave their slot null, so the array has
                // one slot per agenda row, not one per date. For example, dates A, A, B give {A,
                // null, B}.
                if (text != null && (Integer.parseInt(text[0][5]) > 0) && (!tmpDate.equals(mCursor.getString(mCursor.getColumnIndex("date"))))) {

                    tmpDate = mCursor.getString(mCursor.getColumnIndex("date"));
                    result[counter][0] = mCursor.getString(mCursor.getColumnIndex("date"));

                }

                // Increments on every row, kept or skipped, so each date lands in the slot of its
                // own agenda row.
                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        // Closes the second helper; an exception thrown inside the loop skips this and the cursor
        // close above.
        db.close();

        return result;
    }

    /**
     * Same walk as getLevelOneFeedback, but a row is kept only when column 8 of the first
     * getPageText row parses to an integer above 0. Non-numeric text there throws
     * NumberFormatException.
     */
    public String[][] getLevelOneVote(Integer eventID) {

        String MY_QUERY = "SELECT * FROM personalAgenda WHERE pageID > 0 AND pageID < 10000 AND appID = " + eventID + " ORDER by email ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        // One slot per agenda row in the pageID range; repeated or filtered dates leave null
        // slots, so callers must skip nulls.
        String[][] result = new String[mCursor.getCount()][1];
        int counter = 0;

        String tmpDate = "";

        SharedPreferences settings = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        String dataPath = settings.getString("dataPath", "");
        DataBaseHelperNEW db = new DataBaseHelperNEW(myContext, dataPath);
        // A second database is opened for page lookups, and db.close below must run before
        // returning.
        db.openDataBase();

        if (mCursor.moveToFirst()) {

            do {

                String[][] text = db.getPageText(Integer.valueOf(mCursor.getInt(mCursor.getColumnIndex("pageID"))));

                if (text != null && (Integer.parseInt(text[0][8]) > 0) && (!tmpDate.equals(mCursor.getString(mCursor.getColumnIndex("date"))))) {

                    tmpDate = mCursor.getString(mCursor.getColumnIndex("date"));
                    result[counter][0] = mCursor.getString(mCursor.getColumnIndex("date"));

                }

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        db.close();

        return result;
    }

    /**
     * Same pattern again with column 9 as the flag, and the upper pageID bound raised to 100000,
     * so IDs from 10000 to 99999 are included here but not in the feedback or vote lists.
     */
    public String[][] getLevelOneSpeakerQ(Integer eventID) {

        String MY_QUERY = "SELECT * FROM personalAgenda WHERE pageID > 0 AND pageID < 100000 AND appID = " + eventID + " ORDER by email ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[][] result = new String[mCursor.getCount()][1];
        int counter = 0;

        String tmpDate = "";

        SharedPreferences settings = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        String dataPath = settings.getString("dataPath", "");
        DataBaseHelperNEW db = new DataBaseHelperNEW(myContext, dataPath);
        db.openDataBase();

        if (mCursor.moveToFirst()) {

            do {

                String[][] text = db.getPageText(Integer.valueOf(mCursor.getInt(mCursor.getColumnIndex("pageID"))));

                // A date is recorded only when it differs from the previously recorded one;
                // because rows are ordered by email, a date that returns after a different date is
                // recorded again.
                if (text != null && (Integer.parseInt(text[0][9]) > 0) && (!tmpDate.equals(mCursor.getString(mCursor.getColumnIndex("date"))))) {

                    tmpDate = mCursor.getString(mCursor.getColumnIndex("date"));
                    result[counter][0] = mCursor.getString(mCursor.getColumnIndex("date"));

                }

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        db.close();

        return result;
    }

    /**
     * Returns all agenda rows on one date as [pageID, endtime, starttime, date, weekday, title,
     * status, location], ordered by email. The date must match as stored, and insertAgenda trims
     * it before storing.
     */
    public String[][] getAgenda(String date) {

        String MY_QUERY = "SELECT * FROM personalAgenda WHERE date = '" + escapeQuotes(date) + "' ORDER by email ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[][] result = new String[mCursor.getCount()][8];
        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                result[counter][1] = mCursor.getString(mCursor.getColumnIndex("endtime"));
                result[counter][2] = mCursor.getString(mCursor.getColumnIndex("starttime"));
                result[counter][3] = mCursor.getString(mCursor.getColumnIndex("date"));
                result[counter][4] = mCursor.getString(mCursor.getColumnIndex("weekday"));
                result[counter][5] = mCursor.getString(mCursor.getColumnIndex("title"));
                result[counter][6] = mCursor.getString(mCursor.getColumnIndex("status"));
                result[counter][7] = mCursor.getString(mCursor.getColumnIndex("location"));

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }
        return result;

    }

    /**
     * Returns every agenda row as the first six fields of the dated overload, ordered by email,
     * then date, then starttime; status and location are not included.
     */
    public String[][] getAgenda() {

        Cursor mCursor = myDataBase.rawQuery("SELECT * FROM personalAgenda ORDER by email, date, starttime ASC;", null);

        String[][] result = new String[mCursor.getCount()][6];
        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                result[counter][1] = mCursor.getString(mCursor.getColumnIndex("endtime"));
                result[counter][2] = mCursor.getString(mCursor.getColumnIndex("starttime"));
                result[counter][3] = mCursor.getString(mCursor.getColumnIndex("date"));
                result[counter][4] = mCursor.getString(mCursor.getColumnIndex("weekday"));
                result[counter][5] = mCursor.getString(mCursor.getColumnIndex("title"));

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Ten fields per exhibitor, sorted by surname then firstname. Here mobile is slot 6 and phone
     * slot 7, and email comes last, which differs from the getContacts field order.
     */
    public String[][] getExhibitors() {

        Cursor mCursor = myDataBase.rawQuery("SELECT * FROM exhibitors ORDER BY surname, firstname ASC;", null);

        String[][] result = new String[mCursor.getCount()][10];
        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("contactID")));
                result[counter][1] = mCursor.getString(mCursor.getColumnIndex("firstname"));
                result[counter][2] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[counter][3] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[counter][4] = mCursor.getString(mCursor.getColumnIndex("position"));
                result[counter][5] = mCursor.getString(mCursor.getColumnIndex("department"));
                result[counter][6] = mCursor.getString(mCursor.getColumnIndex("mobile"));
                result[counter][7] = mCursor.getString(mCursor.getColumnIndex("phone"));
                result[counter][8] = mCursor.getString(mCursor.getColumnIndex("description"));
                result[counter][9] = mCursor.getString(mCursor.getColumnIndex("email"));

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Matches scans on the notes column; insertSessionScan writes its description argument into
     * notes, so the pageID passed here must equal the text stored that way.
     */
    public String[][] getSessionScans(String pageID) {

        String MY_QUERY = "SELECT * FROM sessionscan WHERE notes = '" + escapeQuotes(pageID) + "' ORDER BY surname, firstname ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[][] result = new String[mCursor.getCount()][6];
        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("contactID")));
                result[counter][1] = mCursor.getString(mCursor.getColumnIndex("firstname"));
                result[counter][2] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[counter][3] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[counter][4] = mCursor.getString(mCursor.getColumnIndex("position"));
                result[counter][5] = mCursor.getString(mCursor.getColumnIndex("email"));

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Six fields per contact, sorted by surname then firstname, without email, unlike the
     * session-scan list.
     */
    public String[][] getContacts() {

        Cursor mCursor = myDataBase.rawQuery("SELECT * FROM contacts ORDER BY surname, firstname ASC;", null);

        String[][] result = new String[mCursor.getCount()][6];
        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("contactID")));
                result[counter][1] = mCursor.getString(mCursor.getColumnIndex("firstname"));
                result[counter][2] = mCursor.getString(mCursor.getColumnIndex("surname"));
                result[counter][3] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[counter][4] = mCursor.getString(mCursor.getColumnIndex("position"));
                result[counter][5] = mCursor.getString(mCursor.getColumnIndex("department"));

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;
    }

    /**
     * DISTINCT over time, message, user and fromUser merges rows identical in all four, so the
     * same message stored twice appears once. Slot 0 is always "0", not a deleteID, so rows from
     * here cannot be passed to deleteHistory.
     */
    public String[][] getHistory(String chatID) {

        String MY_QUERY = "SELECT DISTINCT time, message, user, fromUser FROM history WHERE user = '" + escapeQuotes(chatID) + "' ORDER BY deleteID ASC;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[][] result = new String[mCursor.getCount()][5];
        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[counter][0] = "0";
                result[counter][1] = mCursor.getString(mCursor.getColumnIndex("time"));
                result[counter][2] = mCursor.getString(mCursor.getColumnIndex("message"));
                result[counter][3] = mCursor.getString(mCursor.getColumnIndex("user"));
                result[counter][4] = mCursor.getString(mCursor.getColumnIndex("fromUser"));

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;
    }

    /**
     * Reads the history table, not offlineMessage, grouped by user with time descending as
     * compared by SQLite on the stored values. Slot 0 carries the deleteID that deleteHistory
     * takes.
     */
    public String[][] getOfflineMessages() {

        Cursor mCursor = myDataBase.rawQuery("SELECT * FROM history ORDER BY user, time desc;", null);

        String[][] result = new String[mCursor.getCount()][5];
        int counter = 0;

        if (mCursor.moveToFirst()) {

            do {

                result[counter][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("deleteID")));
                result[counter][1] = mCursor.getString(mCursor.getColumnIndex("time"));
                result[counter][2] = mCursor.getString(mCursor.getColumnIndex("message"));
                result[counter][3] = mCursor.getString(mCursor.getColumnIndex("user"));
                result[counter][4] = mCursor.getString(mCursor.getColumnIndex("fromUser"));

                counter += 1;

            } while (mCursor.moveToNext());

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;
    }

    /**
     * Returns the highest exhibitor contactID as text, or {null} for an empty table; only the
     * first row of the descending list is read.
     */
    public String[] getExhibitorID() {

        Cursor mCursor = myDataBase.rawQuery("SELECT contactID FROM exhibitors ORDER BY contactID DESC;", null);
        String[] result = new String[1];

        if (mCursor.moveToFirst()) {

            result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("contactID")));

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;
    }

    /**
     * date and weekday are trimmed before escaping so getAgenda(String) matches them exactly; a
     * null date or weekday throws NullPointerException at trim, while other null Strings are
     * stored as the text "null".
     */
    public void insertAgenda(Integer pageID, String endtime, String starttime, String date, String weekday, String title, String email, String location, String status, Integer appID) {

        String MY_QUERY = "INSERT INTO personalAgenda (pageID, endtime, starttime, date, weekday, title, email, location, status, appID) " +
                "VALUES (" + pageID + " , '" + escapeQuotes(endtime) + "' , '" + escapeQuotes(starttime) + "' , '" + escapeQuotes(date.trim()) + "' , '" + escapeQuotes(weekday.trim()) + "' , '" + escapeQuotes(title) + "' , '" + escapeQuotes(email) + "' , '" + escapeQuotes(location) + "', '" + escapeQuotes(status) + "',  " + appID + "); ";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Returns the highest contactID as text, or {null} when there are no contacts; after
     * insertContact this is the new row's ID only if the table assigns rising IDs.
     */
    public String[] getContactID() {

        Cursor mCursor = myDataBase.rawQuery("SELECT contactID FROM contacts ORDER BY contactID DESC;", null);
        String[] result = new String[1];

        if (mCursor.moveToFirst()) {

            result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("contactID")));

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Returns the earliest row by date and starttime for the pageID as six fields, or six nulls
     * when the page is not on the agenda.
     */
    public String[] getAgenda(Integer pageID) {

        String MY_QUERY = "SELECT * FROM personalAgenda WHERE pageID = " + pageID + " ORDER BY date, starttime ASC ;";
        Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result = new String[6];

        if (mCursor.moveToFirst()) {

            result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
            result[1] = mCursor.getString(mCursor.getColumnIndex("endtime"));
            result[2] = mCursor.getString(mCursor.getColumnIndex("starttime"));
            result[3] = mCursor.getString(mCursor.getColumnIndex("date"));
            result[4] = mCursor.getString(mCursor.getColumnIndex("weekday"));
            result[5] = mCursor.getString(mCursor.getColumnIndex("title"));

        }

        if (mCursor != null && !mCursor.isClosed()) {

            mCursor.close();

        }

        return result;

    }

    /**
     * Values follow the column list, where department comes before position, so the department and
     * position arguments are swapped into place to match.
     */
    public void insertPersonalDetails(String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedin, String description, String qrcodeString) {

        String MY_INSERT = "INSERT INTO personalBC (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, qrcodeString) " +
                "VALUES ('" + escapeQuotes(firstname) + "' , '" + escapeQuotes(surname) + "' , '" + escapeQuotes(company) + "' , '" + escapeQuotes(department) + "' , '" + escapeQuotes(position) + "' , '" + escapeQuotes(email) + "', '" + escapeQuotes(phone) + "' , '" + escapeQuotes(web) + "' , '" + escapeQuotes(twitter) + "' , '" + escapeQuotes(facebook) + "' , '" + escapeQuotes(linkedin) + "', '" + escapeQuotes(description) + "', '" + escapeQuotes(mobile) + "'  , '" + escapeQuotes(qrcodeString) + "'  ); ";
        myDataBase.execSQL(MY_INSERT);

    }

    /**
     * The notes column is set to an empty string, and no contactID is given, so the table supplies
     * one.
     */
    public void insertExhibitor(String firstname, String surname, String company, String position, String department, String email, String phone, String web, String twitter, String facebook, String linkedin, String description, String mobile) {

        String MY_INSERT = "INSERT INTO exhibitors (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, notes) " +
                "VALUES ('" + escapeQuotes(firstname) + "' , '" + escapeQuotes(surname) + "' , '" + escapeQuotes(company) + "' , '" + escapeQuotes(department) + "' , '" + escapeQuotes(position) + "' , '" + escapeQuotes(email) + "', '" + escapeQuotes(phone) + "' , '" + escapeQuotes(web) + "' , '" + escapeQuotes(twitter) + "' , '" + escapeQuotes(facebook) + "' , '" + escapeQuotes(linkedin) + "', '" + escapeQuotes(description) + "', '" + escapeQuotes(mobile) + "'  , ''  ); ";
        myDataBase.execSQL(MY_INSERT);

    }

    /**
     * Column and value lists are offset at the end: the description argument goes into notes,
     * mobile into mobile, and description is set to an empty string. getSessionScans relies on
     * notes to find these rows.
     */
    public void insertSessionScan(String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedin, String description, String userID) {

        String MY_INSERT = "INSERT INTO sessionscan (firstname, surname, company, position, department, email, phone, web, twitter, facebook, linkedin, notes, mobile, description) " +
                "VALUES ('" + escapeQuotes(firstname) + "' , '" + escapeQuotes(surname) + "' , '" + escapeQuotes(company) + "' , '" + escapeQuotes(position) + "' , '" + escapeQuotes(department) + "' , '" + escapeQuotes(email) + "', '" + escapeQuotes(phone) + "' , '" + escapeQuotes(web) + "' , '" + escapeQuotes(twitter) + "' , '" + escapeQuotes(facebook) + "' , '" + escapeQuotes(linkedin) + "', '" + escapeQuotes(description) + "', '" + escapeQuotes(mobile) + "'  , ''  ); ";
        myDataBase.execSQL(MY_INSERT);

    }

    /**
     * After escaping, replace strips every uppercase "NULL" anywhere in the statement, values
     * included; for example, a company named "NULLTECH" is stored as "TECH". The lowercase "null"
     * that escapeQuotes produces for a null argument is not affected.
     */
    public void insertContact(String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedin, String description, Integer eventID) {

        String MY_INSERT = "INSERT INTO contacts ( firstname, surname, company, position, department, email, phone, web, twitter, facebook, linkedin, description, mobile) " +
                "VALUES ( '" + escapeQuotes(firstname) + "' , '" + escapeQuotes(surname) + "' , '" + escapeQuotes(company) + "' , '" + escapeQuotes(position) + "' , '" + escapeQuotes(department) + "' , '" + escapeQuotes(email) + "', '" + escapeQuotes(phone) + "' , '" + escapeQuotes(web) + "' , '" + escapeQuotes(twitter) + "' , '" + escapeQuotes(facebook) + "' , '" + escapeQuotes(linkedin) + "', '" + escapeQuotes(description) + "', '" + escapeQuotes(mobile) + "' ); ";
        myDataBase.execSQL(MY_INSERT.replace("NULL", ""));

    }

    /**
     * Replacing is done as delete then insert, so the new row does not keep contactID from the
     * argument; its ID is whatever the table assigns. qrcodeString goes into the notes column.
     */
    public void updateExhibitor(Integer contactID, String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedin, String description, String qrcodeString) {

        String MY_QUERY = "DELETE FROM exhibitors WHERE contactID = " + contactID + ";";
        myDataBase.execSQL(MY_QUERY);

        String MY_INSERT = "INSERT INTO exhibitors (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, notes) " +
                "VALUES ('" + escapeQuotes(firstname) + "' , '" + escapeQuotes(surname) + "' , '" + escapeQuotes(company) + "' , '" + escapeQuotes(department) + "' , '" + escapeQuotes(position) + "' , '" + escapeQuotes(email) + "', '" + escapeQuotes(phone) + "' , '" + escapeQuotes(web) + "' , '" + escapeQuotes(twitter) + "' , '" + escapeQuotes(facebook) + "' , '" + escapeQuotes(linkedin) + "', '" + escapeQuotes(description) + "', '" + escapeQuotes(mobile) + "'  , '" + escapeQuotes(qrcodeString) + "'  ); ";
        myDataBase.execSQL(MY_INSERT);

    }

    /**
     * Deleting all rows first keeps personalBC at one row, which getPersonalInfo reads.
     */
    public void updatePersonalDetails(String firstname, String surname, String company, String position, String department, String email, String phone, String mobile, String web, String twitter, String facebook, String linkedin, String description, String qrcodeString) {

        myDataBase.execSQL("DELETE FROM personalBC");

        String MY_INSERT = "INSERT INTO personalBC (firstname, surname, company, department, position, email, phone, web, twitter, facebook, linkedin, description, mobile, qrcodeString) " +
                "VALUES ('" + escapeQuotes(firstname) + "' , '" + escapeQuotes(surname) + "' , '" + escapeQuotes(company) + "' , '" + escapeQuotes(department) + "' , '" + escapeQuotes(position) + "' , '" + escapeQuotes(email) + "', '" + escapeQuotes(phone) + "' , '" + escapeQuotes(web) + "' , '" + escapeQuotes(twitter) + "' , '" + escapeQuotes(facebook) + "' , '" + escapeQuotes(linkedin) + "', '" + escapeQuotes(description) + "', '" + escapeQuotes(mobile) + "'  , '" + escapeQuotes(qrcodeString) + "'  ); ";
        myDataBase.execSQL(MY_INSERT);

    }

    /**
     * Replaces only the note text; pageID and appID are left unchanged.
     */
    public void updateNote(String note, Integer noteID) {

        String MY_QUERY = "UPDATE notes SET notes = '" + escapeQuotes(note) + "' WHERE ID = " + noteID + ";";
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Each call adds a row, so getThumb finds the page even if it is inserted more than once.
     */
    public void insertThumb(Integer pageID) {

        String MY_QUERY = "INSERT INTO Thumbs (pageID) VALUES (" + pageID + "); ";
        myDataBase.execSQL(MY_QUERY);

    }

    public void deleteAllAgenda() {

        myDataBase.execSQL("DELETE FROM personalAgenda");

    }

    public void deleteMeetingBookingAgendas() {

        // The comparison is strict, so a pageID of exactly 100000 is kept.
        myDataBase.execSQL("DELETE FROM personalAgenda WHERE pageID > 100000");

    }

    /**
     * Removes every agenda row for the pageID, which can be more than one if it was inserted
     * repeatedly.
     */
    public void deleteAgenda(Integer pageID) {

        String MY_QUERY = "DELETE FROM personalAgenda WHERE pageID = " + pageID;
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Removes every exhibitor row with this contactID.
     */
    public void deleteExhibtor(Integer contactID) {

        String MY_QUERY = "DELETE FROM exhibitors WHERE contactID = " + contactID;
        myDataBase.execSQL(MY_QUERY);

    }

    /**
     * Removes only the contact row; rows elsewhere that refer to the contactID are left in place.
     */
    public void deleteContacts(Integer contactID) {

        String MY_QUERY = "DELETE FROM contacts WHERE contactID = " + contactID;
        myDataBase.execSQL(MY_QUERY);

    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        // String.valueOf turns a null argument into the four-letter text "null", so null fields
        // are stored as that word rather than SQL NULL. A value such as O'Brien becomes O''Brien,
        // which SQLite reads back as O'Brien.
        return String.valueOf(value).replace("'", "''");
    }

}
