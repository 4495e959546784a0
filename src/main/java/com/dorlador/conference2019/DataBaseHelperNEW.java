/*
 * Reads a prebuilt SQLite file of conference content (events, menus, pages, users, abstracts,
 * notifications, meetings, maps and language strings) and returns each query's rows as plain
 * String or Integer arrays that screens index by slot position. The constructor records the folder
 * and openDataBase opens the file there. Every query method then reads through that one
 * connection, so openDataBase must run before any query, and close ends the session. Most query
 * methods follow one pattern: build the SQL, run rawQuery, size an array from the row count, copy
 * columns into fixed slots, close the cursor and return. Several also read the "releaseInfo"
 * shared preferences (delegateID, bcID, CMS_URL) to filter rows or prefix document paths, and two
 * read the screen width to choose an image column.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ParseException;
import android.util.DisplayMetrics;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper with DB_NAME and version 1, but every query runs on myDataBase, which
 * openDataBase opens by an explicit path. None of the methods here call the helper's own
 * getReadableDatabase or getWritableDatabase.
 */
public class DataBaseHelperNEW extends SQLiteOpenHelper{

    /**
     * Static, so every constructor call overwrites it for all instances, and openDataBase uses
     * whatever folder was passed most recently. DB_NAME is appended with no separator, so the
     * value needs its trailing slash.
     */
    private static String DB_PATH;

    /**
     * One file name serves both the helper superclass and the explicit path that openDataBase
     * builds.
     */
    private static String DB_NAME = "database-download.sqlite";

    /**
     * Null until openDataBase succeeds. Every query dereferences it without a check, so a query
     * made before openDataBase throws NullPointerException.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Source of the "releaseInfo" shared preferences and of the display metrics that several
     * queries depend on.
     */
    private final Context myContext;

    public DataBaseHelperNEW(Context context, String DBPath) {

        // Null CursorFactory and version 1. Because onCreate and onUpgrade are empty, the helper
        // itself never builds or changes any tables.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        // Written into the static field, so it replaces the folder used by any other instance of
        // this class as well.
        DB_PATH = DBPath;
    }
    public void openDataBase() throws SQLException{

        // Plain concatenation: "/data/x/databases/" gives
        // "/data/x/databases/database-download.sqlite", while the same folder without its final
        // slash would give "/data/x/databasesdatabase-download.sqlite".
        String path = DB_PATH + DB_NAME;
        // The flags include NO_LOCALIZED_COLLATORS but neither OPEN_READONLY nor
        // CREATE_IF_NECESSARY. The file is therefore opened read-write and must already exist; a
        // missing or unreadable file raises an SQLiteException, which is a subclass of the
        // declared android.database.SQLException.
        myDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    @Override
    public synchronized void close() {

        // Closes the connection opened by path first, then lets SQLiteOpenHelper close any
        // database it opened itself. myDataBase keeps its reference, so a query made after close
        // throws IllegalStateException from the closed database rather than a
        // NullPointerException.
        if(myDataBase != null)
            myDataBase.close();

        super.close();

    }
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {



    }

    /**
     * Returns the pictureURL of every users row, one slot per row, in whatever order SQLite yields
     * them since there is no ORDER BY. A null column value becomes a null entry, and an empty
     * table gives a zero-length array.
     */
    public String[] getUserImages() {
        Cursor mCursor = null;


        mCursor = myDataBase.rawQuery("SELECT pictureURL FROM users;", null);

        String[] result;

        // Sized from getCount so that the loop below fills exactly one slot per row and the index
        // never runs past the end.
        result = new String[mCursor.getCount()];


        int i = 0;
        // moveToFirst returns false on an empty result, so the do-while body is skipped and the
        // zero-length array is returned.
        if (mCursor.moveToFirst()) {
            do {

                result[i] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            // The cursor is closed before returning. The strings already copied into the array do
            // not depend on it.
            mCursor.close();
        }

        return result;


    }

    /**
     * Same single-column pattern as getUserImages, here over the internalURL of every abstracts
     * row.
     */
    public String[] getAbstractPDFs() {
        Cursor mCursor = null;


        mCursor = myDataBase.rawQuery("SELECT internalURL FROM abstracts;", null);

        String[] result;

        result = new String[mCursor.getCount()];


        int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                result[i] = mCursor.getString(mCursor.getColumnIndex("internalURL"));
                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Same single-column pattern, collecting itemImage from every menuItems row with no event or
     * menu filter.
     */
    public String[] getItemImages() {
        Cursor mCursor = null;


        mCursor = myDataBase.rawQuery("SELECT itemImage FROM menuItems;", null);

        String[] result;

        result = new String[mCursor.getCount()];


        int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                result[i] = mCursor.getString(mCursor.getColumnIndex("itemImage"));
                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Same single-column pattern over users, but reading companylogoURL instead of pictureURL.
     */
    public String[] getImageLogoImages() {
        Cursor mCursor = null;


        mCursor = myDataBase.rawQuery("SELECT companylogoURL FROM users;", null);

        String[] result;

        result = new String[mCursor.getCount()];


        int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                result[i] = mCursor.getString(mCursor.getColumnIndex("companylogoURL"));
                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Same single-column pattern, collecting itemIconImage from every menuItems row.
     */
    public String[] getItemIconImages() {
        Cursor mCursor = null;


        mCursor = myDataBase.rawQuery("SELECT itemIconImage FROM menuItems;", null);

        String[] result;

        result = new String[mCursor.getCount()];


        int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                result[i] = mCursor.getString(mCursor.getColumnIndex("itemIconImage"));
                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Same single-column pattern, collecting pageMainImgURL from every pages row.
     */
    public String[] getPageImages() {
        Cursor mCursor = null;


        mCursor = myDataBase.rawQuery("SELECT pageMainImgURL FROM pages;", null);

        String[] result;

        result = new String[mCursor.getCount()];


        int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                result[i] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL"));
                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Lists one graphic path per sponsorGraphics row, choosing the column by screen width.
     */
    public String[] getBackgroundGraphics() {
        Cursor mCursor = null;

        String MY_QUERY;

        // Width in physical pixels of the current display, taken from the context's resources.
        DisplayMetrics dm = myContext.getResources().getDisplayMetrics();

        // Widths strictly above 1450 pixels read ipadProGraphicURL; a width of exactly 1450 or
        // below reads iphone5GraphicURL.
        if (dm.widthPixels>1450) {
            MY_QUERY = "SELECT ipadProGraphicURL FROM sponsorGraphics;";
        }else {
            MY_QUERY = "SELECT iphone5GraphicURL FROM sponsorGraphics;";
        }

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result;

        result = new String[mCursor.getCount()];


        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                // Repeats the same width test so that the column name read matches the one
                // selected. The query returns only that one column, so reading the other name
                // would not find it in the result.
                if (dm.widthPixels>1450) {
                    result[i] = mCursor.getString(mCursor.getColumnIndex("ipadProGraphicURL"));
                }else {
                    result[i] = mCursor.getString(mCursor.getColumnIndex("iphone5GraphicURL"));
                }
                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Graphics for one event, joined through sponsorGraphicsEvent, using the same width rule as
     * getBackgroundGraphics.
     */
    public String[] getBackgroundImages(Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;

        DisplayMetrics dm = myContext.getResources().getDisplayMetrics();

        if (dm.widthPixels>1450) {
            // LIKE '%/%' keeps only values containing a slash, so empty or bare file names drop
            // out. DISTINCT collapses a graphic linked to the event more than once. A null eventID
            // concatenates as "b.eventID = null", which SQL treats as unknown, so no rows come
            // back.
            MY_QUERY = "SELECT DISTINCT a.ipadProGraphicURL FROM sponsorGraphics a INNER JOIN sponsorGraphicsEvent b ON a.sponsorGraphicID = b.sponsorGraphicID WHERE a.ipadProGraphicURL LIKE'%/%' AND b.eventID = " + eventID + ";";
        }else {
            MY_QUERY = "SELECT DISTINCT a.iphone5GraphicURL FROM sponsorGraphics a INNER JOIN sponsorGraphicsEvent b ON a.sponsorGraphicID = b.sponsorGraphicID WHERE a.iphone5GraphicURL LIKE'%/%' AND b.eventID = " + eventID + ";";
        }

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result;

        result = new String[mCursor.getCount()];


        int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                if (dm.widthPixels>1450) {
                    result[i] = mCursor.getString(mCursor.getColumnIndex("ipadProGraphicURL"));
                }else {
                    result[i] = mCursor.getString(mCursor.getColumnIndex("iphone5GraphicURL"));
                }
                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns 15 event fields by fixed slot. Slots 1 and 2 both hold eventDescription, and slot 14
     * holds eventAPIKey.
     */
    public String[] getEventInfo(Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;

        MY_QUERY = "SELECT * FROM events WHERE eventID = " + eventID + ";" ;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result;

        // Allocated before the query runs, so if no event matches, all 15 slots stay null.
        result = new String[15];
         int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                // Each pass overwrites slots 0 to 14. If several rows share the eventID, the last
                // row returned supplies every value.
                result[0] = mCursor.getString(mCursor.getColumnIndex("eventName"));
                result[1] = mCursor.getString(mCursor.getColumnIndex("eventDescription"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("eventDescription"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("eventTwitter"));
                result[4] = mCursor.getString(mCursor.getColumnIndex("eventTwitterMessage"));
                result[5] = mCursor.getString(mCursor.getColumnIndex("eventFacebook"));
                result[6] = mCursor.getString(mCursor.getColumnIndex("eventLinkedIn"));
                result[7] = mCursor.getString(mCursor.getColumnIndex("eventYouTube"));
                result[8] = mCursor.getString(mCursor.getColumnIndex("eventFlickr"));
                result[9] = mCursor.getString(mCursor.getColumnIndex("FeedbackFormURL"));
                result[10] = mCursor.getString(mCursor.getColumnIndex("welcomeMessage"));
                result[11] = mCursor.getString(mCursor.getColumnIndex("eventWebsite"));
                result[12] = mCursor.getString(mCursor.getColumnIndex("ActivationMessage"));
                result[13] = mCursor.getString(mCursor.getColumnIndex("eventHoldingURL"));
                result[14] = mCursor.getString(mCursor.getColumnIndex("eventAPIKey"));



                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Returns 17 login fields for one user, joined to their role_user and usersToEvents rows.
     */
    public String[] getUserLoginInfo(Integer userID) {
        Cursor mCursor = null;
        String MY_QUERY;

        // The join yields one row per role and event pair for the user. Only the first row is read
        // below, so for a user with several roles, slot 7 holds whichever role_id SQLite returns
        // first.
        MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id INNER JOIN usersToEvents c ON a.id = c.userID WHERE LOWER(a.id) = LOWER(" + userID + ");" ;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result;

        // All 17 slots stay null when no row matches.
        result = new String[17];
        int i = 0;
        if (mCursor.moveToFirst()) {

            result[0] = mCursor.getString(mCursor.getColumnIndex("firstName"));
            result[1] = mCursor.getString(mCursor.getColumnIndex("lastName"));
            result[2] = mCursor.getString(mCursor.getColumnIndex("email"));
            result[3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
            result[4] = "eventapp2019-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")))+"@chat.example";
            // Slot 5 repeats the email from slot 2, and slot 10 below is always an empty string.
            result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
            result[6] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
            result[7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
            result[8] = mCursor.getString(mCursor.getColumnIndex("userAPIKey"));
            result[9] = mCursor.getString(mCursor.getColumnIndex("company"));
            result[10] = "";
            result[11] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
            result[12] = mCursor.getString(mCursor.getColumnIndex("workPhoneNumber"));
            result[13] = mCursor.getString(mCursor.getColumnIndex("phoneNumber"));
            result[14] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("chatDisplay")));
            result[15] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableBooking")));
            result[16] = mCursor.getString(mCursor.getColumnIndex("username"));

            i++;

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Lists, as decimal strings, every pageID this user is linked to in attendiesToPages, in
     * unspecified order. A user with no rows gets a zero-length array.
     */
    public String[] getPersonalAgenda(Integer userID) {
        Cursor mCursor = null;
        String MY_QUERY;

        MY_QUERY = "SELECT * FROM attendiesToPages WHERE userID = " + userID + ";" ;

 mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result;

        result = new String[mCursor.getCount()];
        int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                result[i] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Same lookup as getEventInfo but with 16 slots. Slot 14 holds eventShortDescription and slot
     * 15 holds attendeeIDMode instead of the API key, and the eventID is written as a quoted
     * literal.
     */
    public String[] getWelcomeInfo(Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;

        MY_QUERY = "SELECT * FROM events WHERE eventID = '" + eventID + "';" ;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result;

        // All 16 slots stay null when no event matches. As in getEventInfo, the last matching row
        // wins.
        result = new String[16];
        int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                result[0] = mCursor.getString(mCursor.getColumnIndex("eventName"));
                result[1] = mCursor.getString(mCursor.getColumnIndex("eventDescription"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("eventDescription"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("eventTwitter"));
                result[4] = mCursor.getString(mCursor.getColumnIndex("eventTwitterMessage"));
                result[5] = mCursor.getString(mCursor.getColumnIndex("eventFacebook"));
                result[6] = mCursor.getString(mCursor.getColumnIndex("eventLinkedIn"));
                result[7] = mCursor.getString(mCursor.getColumnIndex("eventYouTube"));
                result[8] = mCursor.getString(mCursor.getColumnIndex("eventFlickr"));
                result[9] = mCursor.getString(mCursor.getColumnIndex("FeedbackFormURL"));
                result[10] = mCursor.getString(mCursor.getColumnIndex("welcomeMessage"));
                result[11] = mCursor.getString(mCursor.getColumnIndex("eventWebsite"));
                result[12] = mCursor.getString(mCursor.getColumnIndex("ActivationMessage"));
                result[13] = mCursor.getString(mCursor.getColumnIndex("eventHoldingURL"));
                result[14] = mCursor.getString(mCursor.getColumnIndex("eventShortDescription"));
                result[15] = mCursor.getString(mCursor.getColumnIndex("attendeeIDMode"));



                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Returns 1 when the event has at least one menu item of type "notes" in any of its menus,
     * otherwise 0.
     */
    public Integer getNotesActivation(Integer eventID) {
        Cursor mCursor = null;

        String MY_QUERY;



        MY_QUERY = "SELECT a.* FROM menuItems a INNER JOIN menus b ON a.menuID = b.menuID WHERE b.eventID = "+ eventID + " AND a.menuItemType = 'notes';";

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {


                // Set to 1 on every row, so the result only records whether any row exists; two or
                // twenty matches both give 1.
                result = 1;


            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Top-level menu items for one event and menu position, visible on the app, ordered by
     * itemOrder. Each row becomes 13 strings.
     */
    public String[][] getSideMenu(Integer eventID, String position) {
        Cursor mCursor = null;

        String MY_QUERY;

        // delegateID defaults to 0 when it was never stored, so an unset value takes the
        // unfiltered branch, as do stored values 1, 2 and 3.
        if (myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("delegateID",0)<4) {
            MY_QUERY = "SELECT a.* FROM menuItems a INNER JOIN menus b ON a.menuID = b.menuID WHERE b.menuPosition = ? AND a.showOnApp = 1 AND a.parentID = 0 AND b.eventID = " + eventID + "  AND a.AppButtonID <> 'notificationtop' ORDER BY a.itemOrder ASC;";
        }else {
            // The delegate number is matched as a substring of userTypeVisibility, or a value of 0
            // shows the item to all. With delegateID 5, "%5%" matches "5", "5,7" and also "15".
            // Items whose AppButtonID is 'notificationtop' are excluded in both branches.
            MY_QUERY = "SELECT a.* FROM menuItems a INNER JOIN menus b ON a.menuID = b.menuID WHERE b.menuPosition = ? AND a.showOnApp = 1 AND (userTypeVisibility LIKE '%"+ myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("delegateID",0)+"%' OR userTypeVisibility = 0) AND a.parentID = 0 AND b.eventID = " + eventID + "  AND a.AppButtonID <> 'notificationtop' ORDER BY a.itemOrder ASC;";
        }

        String[][] result;

        // position is bound as a parameter. String.valueOf turns a null position into the text
        // "null", which matches no real position.
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(position)});
        result = new String[mCursor.getCount()][13];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                // Strips every "/uploads/" occurrence, so "/uploads/icons/a.png" becomes
                // "icons/a.png". itemIconImage must be non-null for each row, since replace is
                // called on it directly.
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("itemIconImage")).replace("/uploads/", "");
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
                result[i][3] =mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
                result[i][4] =mCursor.getString(mCursor.getColumnIndex("reuseIdentifier"));
                // Numeric columns are converted to decimal strings so that every slot in the row
                // has the same type.
                result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));

                result[i][6] = mCursor.getString(mCursor.getColumnIndex("userType"));

                result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));

                result[i][8] = mCursor.getString(mCursor.getColumnIndex("abstractType"));
                result[i][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
                result[i][10] =mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
                result[i][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("mapID")));
                result[i][12] =mCursor.getString(mCursor.getColumnIndex("userSort"));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Returns [message, send time] for one notification, with the send time reformatted from
     * "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy HH:mm".
     */
    public String[] getPushNotification(Integer notID) {
        Cursor mCursor = null;
        String MY_QUERY;

        Date date = new Date();
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM yyyy HH:mm";
        // Locale.UK fixes the month abbreviations regardless of device language, so "dd MMM yyyy
        // HH:mm" always yields English short month names. getNotificationsAll parses these back
        // with the same pattern.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
        String str = "";

        try {

            // Formats the current time in the device's default time zone. The string only serves
            // as slot 1's fallback if the stored send time cannot be parsed.
            str = inputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }


        MY_QUERY = "SELECT * FROM notifications WHERE notificationID = " + notID + "; ";



        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result;

        // Both slots stay null when the notification id does not exist.
        result = new String[2];

        if (mCursor.moveToFirst()) {
            do {

                try {

                    // SimpleDateFormat.parse declares java.text.ParseException, which the second
                    // catch handles. The first catch is the imported android.net.ParseException,
                    // an unchecked exception. On failure, str keeps its earlier value.
                    date = inputFormat.parse(mCursor.getString(mCursor.getColumnIndex("sendDateTime")));
                    str = outputFormat.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                result[0] = mCursor.getString(mCursor.getColumnIndex("message"));
                result[1] = str;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Merges three notification sources for the stored user into one list of [id, message,
     * formatted time] rows: sent directly to the user, sent to sessions the user attends, and sent
     * to all devices.
     */
    public String[][] getNotificationsAll(Integer eventID) {
        Cursor mCursor = null;
        Cursor mCursor2 = null;
        Cursor mCursor3 = null;


        Date date = new Date();
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM yyyy HH:mm";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
        String str = "";

        try {

            // The current time in the same fixed-width pattern as sendDateTime. Comparing the two
            // as text then matches time order, since each field is zero-padded and ordered from
            // year down to second.
            str = inputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String[][] result;

        // bcID from "releaseInfo" is used as the user id and defaults to 0 when absent. Only
        // notifications whose sendDateTime is strictly before now are included.
        String MY_QUERY = "SELECT a.* FROM notifications a INNER JOIN notificationsToUsers b ON a.notificationID = b.notificationID WHERE a.sendDateTime < '" + str + "' AND b.userID = " + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("bcID", 0) + "  AND eventID = " + eventID + " ORDER BY sendDateTime DESC;" ;
        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        // Reaches notifications through notificationsToSessions and the user's attendiesToPages
        // rows, so one notification tied to two sessions the user attends comes back twice.
        String MY_QUERY2 = "SELECT a.* FROM notifications a INNER JOIN notificationsToSessions b ON a.notificationID = b.notificationID INNER JOIN attendiesToPages c ON b.pageID = c.pageID WHERE a.sendDateTime < '" + str + "' AND c.userID = " + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("bcID", 0) + "  AND eventID = " + eventID + " ORDER BY sendDateTime DESC;" ;
        mCursor2 = myDataBase.rawQuery(MY_QUERY2, null);

        String MY_QUERY3 = "SELECT * FROM notifications WHERE sendDateTime < '" + str + "' AND allDeviceTokens = 1 AND eventID = " + eventID + " ORDER BY sendDateTime DESC;" ;
        mCursor3 = myDataBase.rawQuery(MY_QUERY3, null);

        // Sized for all three results together. A notification matched by more than one query
        // appears once per match; nothing removes duplicates.
        result = new String[mCursor.getCount()+mCursor2.getCount()+mCursor3.getCount()][3];

        // A single index runs across all three fill loops, so the second and third cursors append
        // after the rows already written.
        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                try {

                    date = inputFormat.parse(mCursor.getString(mCursor.getColumnIndex("sendDateTime")));
                    // If parsing fails, str keeps its previous value: the prior row's formatted
                    // time or, before any row succeeds, the current time in "yyyy-MM-dd HH:mm:ss".
                    str = outputFormat.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("notificationID")));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("message"));
                result[i][2] = str;

                i++;

            } while (mCursor.moveToNext());


        }
        // Appends the session-linked rows after the user-linked ones. The combined order is fixed
        // later by the sort.
        if (mCursor2.moveToFirst()) {
            do {
                try {

                    date = inputFormat.parse(mCursor2.getString(mCursor2.getColumnIndex("sendDateTime")));
                    str = outputFormat.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                result[i][0] = Integer.toString(mCursor2.getInt(mCursor2.getColumnIndex("notificationID")));
                result[i][1] = mCursor2.getString(mCursor2.getColumnIndex("message"));
                result[i][2] = str;

                i++;

            } while (mCursor2.moveToNext());


        }
        // Appends the rows sent to all devices last, under the same parse and fallback rule.
        if (mCursor3.moveToFirst()) {
            do {
                try {

                    date = inputFormat.parse(mCursor3.getString(mCursor3.getColumnIndex("sendDateTime")));
                    str = outputFormat.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                result[i][0] = Integer.toString(mCursor3.getInt(mCursor3.getColumnIndex("notificationID")));
                result[i][1] = mCursor3.getString(mCursor3.getColumnIndex("message"));
                result[i][2] = str;

                i++;

            } while (mCursor3.moveToNext());


        }

        // All three cursors are closed before sorting. The sort only touches strings already
        // copied into the array.
        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }
        if ((mCursor2 != null) && !mCursor2.isClosed()) {
            mCursor2.close();
        }
        if ((mCursor3 != null) && !mCursor3.isClosed()) {
            mCursor3.close();
        }

        // The sort key is column 2, the formatted send time read back as a date, newest first like
        // each query's sendDateTime DESC order; rows sent in the same minute keep their order.
        Arrays.sort(result, new Comparator<String[]>() {
            @Override
            public int compare(final String[] entry1, final String[] entry2) {
                final String time1 = entry1[2];
                final String time2 = entry2[2];
                try {
                    // Comparing time2 with time1 in that order, rather than the reverse, puts
                    // later times first.
                    return outputFormat.parse(time2).compareTo(outputFormat.parse(time1));
                } catch (java.text.ParseException e) {
                    // If either value fails to parse (for example, one left in the fallback
                    // pattern), the two strings are compared as plain text, still in reverse.
                    return time2.compareTo(time1);
                }
            }
        });

        return result;

    }

    /**
     * Same row shape as getNotificationsAll, but searchString selects a single source instead of
     * merging all three.
     */
    public String[][] getNotifications(Integer eventID, String searchString) {
        Cursor mCursor = null;

        String MY_QUERY;

        Date date = new Date();
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM yyyy HH:mm";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
        String str = "";

        try {

            str = inputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked in order, so a string containing both "notificationuser" and
        // "notificationsession" takes the user query. Any other string gets the all-devices query,
        // and a null searchString throws NullPointerException here.
        if (searchString.contains("notificationuser")) {
            MY_QUERY = "SELECT a.* FROM notifications a INNER JOIN notificationsToUsers b ON a.notificationID = b.notificationID WHERE a.sendDateTime < '" + str + "' AND b.userID = " + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("bcID", 0) + "  AND eventID = " + eventID + " ORDER BY sendDateTime DESC;" ;

        } else if (searchString.contains("notificationsession")) {
            MY_QUERY = "SELECT a.* FROM notifications a INNER JOIN notificationsToSessions b ON a.notificationID = b.notificationID INNER JOIN attendiesToPages c ON b.pageID = c.pageID WHERE a.sendDateTime < '" + str + "' AND c.userID = " + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("bcID", 0) + "  AND eventID = " + eventID + " ORDER BY sendDateTime DESC;" ;

        } else {
            MY_QUERY = "SELECT * FROM notifications WHERE sendDateTime < '" + str + "' AND allDeviceTokens = 1 AND eventID = " + eventID + " ORDER BY sendDateTime DESC;" ;
        }

        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        // Rows come out already newest-first from ORDER BY sendDateTime DESC; no further sort is
        // applied.
        result = new String[mCursor.getCount()][3];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {
                try {

                    // A row that fails to parse keeps the previous row's formatted time, or the
                    // current time in query format for the first row.
                    date = inputFormat.parse(mCursor.getString(mCursor.getColumnIndex("sendDateTime")));
                    str = outputFormat.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("notificationID")));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("message"));
                result[i][2] = str;

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Lists menu items whose linked page is a session running at a given instant, as 24-slot rows
     * in the same layout as the listing methods below.
     */
    public String[][] getWhatsOn(Integer eventID, Integer parentID) {
        Cursor mCursor = null;

// parentID is unboxed by the comparison that follows, so a null parentID throws
// NullPointerException before any query runs.
Date date = new Date();
// For parent 31, look 75 minutes ahead
if (parentID == 31) {
    date.setTime(System.currentTimeMillis()+4500*1000);
}

        String outputPattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);


        String str = "";

        try {

            // The instant is formatted in the same pattern as sessionTimeStart and
            // sessionTimeFinish, so the text comparisons in the query order the same way as the
            // times.
            str = outputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String MY_QUERY;



        // Both comparisons are strict, so a session starting or finishing exactly at the instant
        // is left out. DISTINCT * spans all three joined tables, so it removes only rows that are
        // identical in every column.
        MY_QUERY = "SELECT DISTINCT * FROM pages b INNER JOIN menuItems a ON a.pageID = b.pageID INNER JOIN menus c ON a.menuID = c.menuID WHERE b.sessionTimeStart < '"+ str + "' AND b.sessionTimeFinish > '"+ str + "' AND c.eventID = "+ eventID + " ORDER BY b.sessionTimeStart ASC;";



        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[][] result;

        // Slot 17 of the 24 is never filled here and stays null.
        result = new String[mCursor.getCount()][24];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {

                // contains rather than equals, so any menuItemType containing "page" takes the
                // page branch. menuItemType must be non-null for every row.
                if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("page")) {

                    // Page rows use pageID as their id in slot 0 and pageTitle as their heading in
                    // slot 4, where other rows use the ids chosen below and itemTitle.
                    result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                    result[i][4] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                    result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
                    result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageSubTitle")));
                    result[i][14] = mCursor.getString(mCursor.getColumnIndex("pageType"));
                    result[i][15] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
                    result[i][16] = mCursor.getString(mCursor.getColumnIndex("votingFormURL"));

                    // Only pages whose pageType contains "session" get a time prefix. Other pages
                    // show pageSubTitle alone.
                    if (mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")) {
                        if (mCursor.getString(mCursor.getColumnIndex("showTimeType")).contains("all")) {
                            // substring(11, 16) picks HH:mm out of "yyyy-MM-dd HH:mm:ss", so a
                            // time part of 09:30:00 gives "09:30". showTimeType "all" with start
                            // 09:30, finish 10:15 and subtitle "Room A" gives "09:30 - 10:15 Room
                            // A". Both time strings need at least 16 characters.
                            result[i][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11, 16).trim() + " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                        } else if (mCursor.getString(mCursor.getColumnIndex("showTimeType")).contains("start")) {
                            // showTimeType containing "start" (and not "all", which was tested
                            // first) gives "09:30 Room A".
                            result[i][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                        } else {
                            // Any other showTimeType shows only the finish time after a leading
                            // dash, giving " - 10:15 Room A".
                            result[i][8] = " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));

                        }
                    } else {
                        result[i][8] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                    }

                } else {
                    // The id in slot 0 depends on the item type. Types containing "abstract" use
                    // abstractID, "list-users" (any case) uses userType, "user" (any case) uses
                    // userID, and anything else uses "0". The abstract test uses contains and runs
                    // first.
                    if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("abstract")) {
                        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                    } else if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("list-users")) {
                        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userType")));
                    } else if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("user")) {
                        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
                    } else {
                        result[i][0] = "0";

                    }
                    result[i][4] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                    result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
                    result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("itemSubTitle")));
                    // Non-page rows get the literal "menu" in slot 14, where page rows carry their
                    // pageType. Slots 15 and 16 are set to empty strings rather than left null.
                    result[i][14] = "menu";
                    result[i][8] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
                    result[i][15] = "";
                    result[i][16] = "";

                }

                // Slots filled for every row whatever its type. Slots 1, 2 and 3 all hold
                // itemTitle.
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("itemImage"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
                result[i][10] = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
                result[i][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][12] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("feedbackFormID")));
                result[i][13] = mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
                result[i][18] = mCursor.getString(mCursor.getColumnIndex("itemIconImage"));
                result[i][19] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("showInMyAgenda")));
                result[i][20] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("closedSession")));
                result[i][21] = mCursor.getString(mCursor.getColumnIndex("reuseIdentifier"));
                result[i][22] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("sessioncode")));
                result[i][23] = mCursor.getString(mCursor.getColumnIndex("sessioncodetag"));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Same 24-slot row layout as getWhatsOn, listing the children of parentID in the event whose
     * page sessionCode contains the given tag, ordered by itemOrder.
     */
    public String[][] getInfoSessionCodeListing(Integer parentID, Integer eventID, String sessioncodetag) {
        Cursor mCursor = null;

        String MY_QUERY;

        // Below 4, or when delegateID was never stored, no userTypeVisibility filter is applied.
        // At 4 or more, the same substring visibility rule as getSideMenu applies.
        if (myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("delegateID",0) < 4) {
            MY_QUERY = "SELECT * FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID INNER JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = " + parentID + " AND c.eventID = "+ eventID + " AND b.sessionCode LIKE '%' || ? || '%' ORDER BY a.itemOrder ASC;";
        } else {
            // This branch uses LEFT JOIN, but its WHERE test on b.sessionCode is never true for a
            // row with no page. Both branches therefore return only items that have a page.
            MY_QUERY = "SELECT * FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID WHERE b.sessionCode LIKE '%' || ? || '%' AND a.parentID = "+ String.valueOf(parentID) + " AND (userTypeVisibility LIKE '%" + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("delegateID",0)+ "%' OR userTypeVisibility = 0) AND c.eventID = "+ eventID + "  ORDER BY a.itemOrder ASC;";
        }

        String[][] result;

        // The tag is wrapped in % on both sides, so it matches anywhere inside sessionCode. An
        // empty tag matches every non-null sessionCode.
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(sessioncodetag)});

        result = new String[mCursor.getCount()][24];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                    // From here the row is built exactly as in getWhatsOn, including the
                    // showTimeType prefix and the id choice for non-page items.
                    if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("page")) {

                        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                        result[i][4] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                        result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
                        result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageSubTitle")));
                        result[i][14] = mCursor.getString(mCursor.getColumnIndex("pageType"));
                        result[i][15] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
                        result[i][16] = mCursor.getString(mCursor.getColumnIndex("votingFormURL"));

                        if (mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")) {
                            if (mCursor.getString(mCursor.getColumnIndex("showTimeType")).contains("all")) {
                                result[i][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11, 16).trim() + " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                            } else if (mCursor.getString(mCursor.getColumnIndex("showTimeType")).contains("start")) {
                                result[i][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                            } else {
                                result[i][8] = " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));

                            }
                        } else {
                            result[i][8] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                        }

                    } else {
                        if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("abstract")) {
                            result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                        } else if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("list-users")) {
                            result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userType")));
                        } else if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("user")) {
                            result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
                        } else {
                            result[i][0] = "0";

                        }
                        result[i][4] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                        result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
                        result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("itemSubTitle")));
                        result[i][14] = "menu";
                        result[i][8] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
                        result[i][15] = "";
                        result[i][16] = "";

                    }

                    result[i][1] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                    result[i][3] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                    result[i][6] = mCursor.getString(mCursor.getColumnIndex("itemImage"));
                    result[i][9] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
                    result[i][10] = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
                    result[i][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                    result[i][12] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("feedbackFormID")));
                    result[i][13] = mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
                    result[i][18] = mCursor.getString(mCursor.getColumnIndex("itemIconImage"));
                    result[i][19] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("showInMyAgenda")));
                    result[i][20] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("closedSession")));
                    result[i][21] = mCursor.getString(mCursor.getColumnIndex("reuseIdentifier"));
                    result[i][22] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("sessioncode")));
                    result[i][23] = mCursor.getString(mCursor.getColumnIndex("sessioncodetag"));
                    i++;


            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Same 24-slot layout, listing the children of parentID in the event whose page title, content
     * or subtitle contains the search text.
     */
    public String[][] getFAQSearchListing(Integer parentID, Integer eventID, String search) {
        Cursor mCursor = null;

        String MY_QUERY;

        // Same delegateID split as getInfoSessionCodeListing: values below 4, including the
        // default 0, skip the visibility filter.
        if (myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("delegateID",0) < 4) {
            // The WHERE tests on b's columns drop menu items with no page, because LIKE against
            // NULL is never true, so the LEFT JOIN keeps nothing extra.
            MY_QUERY = "SELECT * FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = " + parentID + " AND c.eventID = "+ eventID + " AND (b.pageTitle LIKE '%' || ? || '%' OR b.pageContent LIKE '%' || ? || '%' OR b.pageSubTitle LIKE '%' || ? || '%') ORDER BY a.itemOrder ASC;";
        } else {
            MY_QUERY = "SELECT * FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = "+ String.valueOf(parentID) + " AND (userTypeVisibility LIKE '%" + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("delegateID",0)+ "%' OR userTypeVisibility = 0) AND c.eventID = "+ eventID + " AND (b.pageTitle LIKE '%' || ? || '%' OR b.pageContent LIKE '%' || ? || '%' OR b.pageSubTitle LIKE '%' || ? || '%') ORDER BY a.itemOrder ASC;";
        }

        String[][] result;

        String searchArg = String.valueOf(search);
        // One value fills all three placeholders. SQLite's LIKE ignores ASCII case by default, so
        // "keynote" also finds "Keynote".
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{searchArg, searchArg, searchArg});

        result = new String[mCursor.getCount()][24];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("page")) {

                    result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                    result[i][4] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                    result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
                    result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageSubTitle")));
                    result[i][14] = mCursor.getString(mCursor.getColumnIndex("pageType"));
                    result[i][15] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
                    result[i][16] = mCursor.getString(mCursor.getColumnIndex("votingFormURL"));

                    if (mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")) {
                        if (mCursor.getString(mCursor.getColumnIndex("showTimeType")).contains("all")) {
                            result[i][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11, 16).trim() + " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                        } else if (mCursor.getString(mCursor.getColumnIndex("showTimeType")).contains("start")) {
                            result[i][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                        } else {
                            result[i][8] = " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));

                        }
                    } else {
                        result[i][8] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                    }

                } else {
                    if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("abstract")) {
                        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                    } else if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("list-users")) {
                        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userType")));
                    } else if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("user")) {
                        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
                    } else {
                        result[i][0] = "0";

                    }
                    result[i][4] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                    result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
                    result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("itemSubTitle")));
                    result[i][14] = "menu";
                    result[i][8] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
                    result[i][15] = "";
                    result[i][16] = "";

                }

                result[i][1] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("itemImage"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
                result[i][10] = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
                result[i][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][12] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("feedbackFormID")));
                result[i][13] = mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
                result[i][18] = mCursor.getString(mCursor.getColumnIndex("itemIconImage"));
                result[i][19] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("showInMyAgenda")));
                result[i][20] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("closedSession")));
                result[i][21] = mCursor.getString(mCursor.getColumnIndex("reuseIdentifier"));
                result[i][22] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("sessioncode")));
                result[i][23] = mCursor.getString(mCursor.getColumnIndex("sessioncodetag"));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Same 24-slot layout for every app-visible child of parentID in the event, with no text
     * filter. Unlike the two search variants, items without a page are kept by the LEFT JOIN.
     */
    public String[][] getInfoListing(Integer parentID, Integer eventID) {
Cursor mCursor = null;

        String MY_QUERY;

        // delegateID below 4, or unset, lists all visible children. At 4 or more, the substring
        // visibility filter is added.
        if (myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("delegateID",0) < 4) {
            MY_QUERY = "SELECT * FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = " + parentID + " AND c.eventID = "+ eventID + "  AND a.showOnApp = 1 ORDER BY a.itemOrder ASC;";
        } else {
            MY_QUERY = "SELECT * FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = "+ String.valueOf(parentID) + " AND a.showOnApp = 1 AND (userTypeVisibility LIKE '%" + myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("delegateID",0)+ "%' OR userTypeVisibility = 0) AND c.eventID = "+ eventID + "  ORDER BY a.itemOrder ASC;";
        }

        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        result = new String[mCursor.getCount()][24];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                // A menu item with no page has null page columns, so only items whose type lacks
                // "page" should reach here without one, since pageType is dereferenced in the page
                // branch.
                if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("page")) {

                    result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                    result[i][4] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                    result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
                    result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageSubTitle")));
                    result[i][14] = mCursor.getString(mCursor.getColumnIndex("pageType"));
                    result[i][15] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
                    result[i][16] = mCursor.getString(mCursor.getColumnIndex("votingFormURL"));

                    if (mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")) {
                        if (mCursor.getString(mCursor.getColumnIndex("showTimeType")).contains("all")) {
                            result[i][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11, 16).trim() + " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                        } else if (mCursor.getString(mCursor.getColumnIndex("showTimeType")).contains("start")) {
                            result[i][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                        } else {
                            result[i][8] = " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11, 16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));

                        }
                    } else {
                        result[i][8] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                    }

                } else {
                    if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("abstract")) {
                        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                    } else if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("list-users")) {
                        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userType")));
                    } else if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).equalsIgnoreCase("user")) {
                        result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userID")));
                    } else {
                        result[i][0] = "0";

                    }
                    result[i][4] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                    result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
                    result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("itemSubTitle")));
                    result[i][14] = "menu";
                    result[i][8] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
                    result[i][15] = "";
                    result[i][16] = "";

                }

                result[i][1] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                // Slot 3 holds itemBG here, where getWhatsOn and the search listings put
                // itemTitle.
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("itemBG"));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("itemImage"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
                result[i][10] = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
                result[i][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][12] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("feedbackFormID")));
                result[i][13] = mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
                result[i][18] = mCursor.getString(mCursor.getColumnIndex("itemIconImage"));
                result[i][19] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("showInMyAgenda")));
                result[i][20] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("closedSession")));
                result[i][21] = mCursor.getString(mCursor.getColumnIndex("reuseIdentifier"));
                result[i][22] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("sessioncode")));
                result[i][23] = mCursor.getString(mCursor.getColumnIndex("sessioncodetag"));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns the "Question" label from the event's languageSettings row, or "" when the event has
     * none. Only the first row is read.
     */
    public String getQuestionText(Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;




            MY_QUERY = "SELECT * FROM languageSettings WHERE eventID = " + eventID + ";";


        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String result = "";

        if (mCursor.moveToFirst()) {

            result = mCursor.getString(mCursor.getColumnIndex("Question"));

        }




        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Sums the pageID values of all menu items under parentID. Because this is an aggregate query,
     * SQLite always returns one row, even when no item matches.
     */
    public Integer pageIDSum(int parentID) {
        Cursor mCursor = null;
        String MY_QUERY;




            // SQL SUM yields NULL, not 0, when no rows match, so the value read below is taken
            // from a NULL column in that case.
            MY_QUERY = "SELECT SUM(pageID) AS sumPage FROM menuItems WHERE parentID = " + parentID + ";";


        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        int result = 0;

        if (mCursor.moveToFirst()) {

            result = mCursor.getInt(mCursor.getColumnIndex("sumPage"));

        }




        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Returns the menuItemID of a top-level item in the event's menu at menuPosition, or
     * defaultPageID when there is none.
     */
    public Integer getBottomButtonIDs(Integer eventID, int defaultPageID, String menuPosition) {
        Cursor mCursor = null;
        String MY_QUERY;




            // Only top-level items (parentID 0) are considered.
            MY_QUERY = "SELECT a.menuItemID FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID WHERE c.menuPosition = ? AND c.eventID = " + eventID + " AND a.parentID = 0;";


        // menuPosition is bound as a parameter, so any text is matched literally. A null becomes
        // the text "null".
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(menuPosition)});

        int result = defaultPageID;

        if (mCursor.moveToFirst()) {

            // With no ORDER BY and several matching items, this takes whichever row SQLite returns
            // first.
            result = mCursor.getInt(mCursor.getColumnIndex("menuItemID"));

        }




        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Looks up a menu item by exact itemTitle within the event and returns its id, or
     * defaultPageID when no title matches. With duplicate titles, the first row returned wins.
     */
    public Integer getMenuItemID(Integer eventID, int defaultPageID, String title) {
        Cursor mCursor = null;
        String MY_QUERY;




        // = is case-sensitive for text in SQLite, so "Agenda" does not match "agenda".
        MY_QUERY = "SELECT a.menuItemID FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID WHERE a.itemTitle = ? AND c.eventID = " + eventID + ";";


        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(title)});

        int result = defaultPageID;

        if (mCursor.moveToFirst()) {

            result = mCursor.getInt(mCursor.getColumnIndex("menuItemID"));

        }




        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Returns 14 fields of one menu item by fixed slot. All slots stay null when the id does not
     * exist.
     */
    public String[] getMenuItemFields(Integer menuItemID) {
        Cursor mCursor = null;
        String MY_QUERY;




        MY_QUERY = "SELECT * FROM menuItems WHERE menuItemID = " + menuItemID + ";";


        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result;

        result = new String[14];


        if (mCursor.moveToFirst()) {

            result[0] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
            result[1] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
            result[2] = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
            result[3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
            result[4] = mCursor.getString(mCursor.getColumnIndex("reuseIdentifier"));
            result[5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("feedbackFormID")));
            result[6] = mCursor.getString(mCursor.getColumnIndex("AppButtonID"));
            result[7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("twitterSettingsID")));
            result[8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("qwID")));
            result[9] = mCursor.getString(mCursor.getColumnIndex("itemDescription"));
            result[10] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("mapID")));
            result[11] = mCursor.getString(mCursor.getColumnIndex("abstractType"));
            result[12] = mCursor.getString(mCursor.getColumnIndex("userSort"));
            result[13] = mCursor.getString(mCursor.getColumnIndex("itemIconImage"));

        }




        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns the single menu item with this id, if it belongs to the event, as a 19-slot row. The
     * layout differs from the 24-slot listings in several slots.
     */
    public String[][] getParentListing(Integer menuItemID, Integer eventID) {
        Cursor mCursor = null;

        String MY_QUERY;



            MY_QUERY = "SELECT * FROM menuItems a INNER JOIN menus c ON a.menuID = c.menuID LEFT JOIN pages b ON a.pageID = b.pageID WHERE a.menuItemID = " + menuItemID + " AND c.eventID = "+ eventID + "  ORDER BY a.itemOrder ASC;";
        

        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        // Normally one row or none, since the filter is on one menuItemID; an unknown id gives a
        // zero-length array.
        result = new String[mCursor.getCount()][19];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("page")) {

                    result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                    result[i][4] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                    // For page items, slot 7 repeats the pageID and slot 6 carries pageMainImgURL;
                    // non-page items get "off" in slot 6.
                    result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                    result[i][6] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL"));
                    result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageSubTitle")));
                    result[i][14] = mCursor.getString(mCursor.getColumnIndex("pageType"));
                    result[i][15] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
                    result[i][16] = mCursor.getString(mCursor.getColumnIndex("votingFormURL"));

                    if (mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")) {

                        // Session pages always show "start - finish subtitle" here, whatever
                        // showTimeType says, for example "09:30 - 10:15 Room A".
                        result[i][8] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11,16).trim() + " - " + mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish")).substring(11,16).trim() + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                    } else {
                        // Non-session pages use the menu item's itemSubTitle, where the other
                        // listings use pageSubTitle.
                        result[i][8] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
                    }
                } else {
                    result[i][0] = "0";
                    result[i][4] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                    // Here the "list-users" test uses contains and puts userType in slot 7, while
                    // slot 0 stays "0" for every non-page item.
                    if (mCursor.getString(mCursor.getColumnIndex("menuItemType")).contains("list-users")) {
                        result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("userType")));
                    } else {
                        result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("menuItemID")));
                    }
                    result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("itemSubTitle")));
                    result[i][14] = "menu";
                    result[i][8] = mCursor.getString(mCursor.getColumnIndex("itemSubTitle"));
                    result[i][6] = "off";
                    result[i][15] = "";
                    result[i][16] = "";
                }

                result[i][1] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("itemTitle"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("menuItemType"));
                result[i][10] = mCursor.getString(mCursor.getColumnIndex("itemExternalLink"));
                result[i][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][12] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("feedbackFormID")));
                // AppButtonID is read with getInt here, whereas the other listings read it with
                // getString.
                result[i][13] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("AppButtonID")));
                // Slots 17 and 18 hold parentID and reuseIdentifier, positions the 24-slot
                // listings use for other fields.
                result[i][17] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("parentID")));
                result[i][18] = mCursor.getString(mCursor.getColumnIndex("reuseIdentifier"));
                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    ///////// SPEAKER LIST
    public String[][] getSpeakerFirstNameListing(String parentID, String search, Integer eventID) {
        // Users of the given roles in the event whose first name, last name, company or job title
        // contains the search text, sorted by first name. Each row has 19 slots.
        Cursor mCursor = null;
        String MY_QUERY;



         // parentID is pasted into the IN list as written, so "3,4" gives "IN (3,4)" and the
         // caller supplies a comma-separated list. ORDER BY UPPER(firstName) groups names
         // regardless of case, and the plain firstName then breaks ties.
         MY_QUERY = "SELECT * FROM users a INNER JOIN usersToEvents e ON a.id = e.userID INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID IN ("+ parentID + ") AND ( a.firstName LIKE '%' || ? || '%' OR a.company LIKE '%' || ? || '%' OR a.jobTitle LIKE '%' || ? || '%' OR a.lastName LIKE '%' || ? || '%')  AND e.eventID = "+ eventID + " ORDER BY UPPER( a.firstName), a.firstName ASC;";


        String[][] result;

        String searchArg = String.valueOf(search);
        // The same search value fills all four placeholders. An empty string turns each pattern
        // into "%%", which matches every non-null value.
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{searchArg, searchArg, searchArg, searchArg});

        // One row per user and role pair, because of the join to role_user. A user holding two of
        // the listed roles appears twice.
        result = new String[mCursor.getCount()][19];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("firstName")));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));

                result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
                // Slots 9 to 15, apart from 13, are fixed literals ("user", "off", "0"), giving
                // these rows the same width as the 19-slot menu rows from getParentListing.
                result[i][9] = "user";
                result[i][10] = "off";
                result[i][11] = "0";
                result[i][12] = "0";

                result[i][13] = mCursor.getString(mCursor.getColumnIndex("reuseIdentifier"));
                result[i][14] = "0";
                result[i][15] = "0";

                result[i][16] = mCursor.getString(mCursor.getColumnIndex("userTags"));
                result[i][17] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
                result[i][18] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));

                i++;

            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Identical to getSpeakerFirstNameListing except for the sort: by upper-cased last name, then
     * by first name.
     */
    public String[][] getSpeakerListing(String parentID, String search, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



            MY_QUERY = "SELECT * FROM users a INNER JOIN usersToEvents e ON a.id = e.userID INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID IN ("+ parentID + ") AND ( a.firstName LIKE '%' || ? || '%' OR a.company LIKE '%' || ? || '%' OR a.jobTitle LIKE '%' || ? || '%' OR a.lastName LIKE '%' || ? || '%')  AND e.eventID = "+ eventID + " ORDER BY UPPER( a.lastName), a.firstName ASC;";


        String[][] result;

        String searchArg = String.valueOf(search);
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{searchArg, searchArg, searchArg, searchArg});

        result = new String[mCursor.getCount()][19];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("firstName")));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));

                result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
                result[i][9] = "user";
                result[i][10] = "off";
                result[i][11] = "0";
                result[i][12] = "0";

                result[i][13] = mCursor.getString(mCursor.getColumnIndex("reuseIdentifier"));
                result[i][14] = "0";
                result[i][15] = "0";

                result[i][16] = mCursor.getString(mCursor.getColumnIndex("userTags"));
                result[i][17] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
                result[i][18] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));

                i++;

            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Users of the given roles in the event whose company, company description or job title
     * contains the search text. Each row has the 19-slot speaker layout, with some slots changed.
     */
    public String[][] getCompanyListing(String parentID, String search, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



            // Sorted by tags first, so users sharing a userTags value stay together, then by last
            // name, first name and company, each compared in upper case.
            MY_QUERY = "SELECT * FROM users a INNER JOIN usersToEvents e ON a.id = e.userID INNER JOIN role_user b ON a.id = b.user_ID WHERE b.role_ID IN ("+ parentID + ") AND ( a.company LIKE '%' || ? || '%' OR a.companyDescription LIKE '%' || ? || '%' OR a.jobTitle LIKE '%' || ? || '%') AND e.eventID = "+ eventID + " ORDER BY UPPER(a.userTags), UPPER(a.lastName), UPPER(a.firstName), UPPER(a.company) ASC;";


        String[][] result;

        String searchArg = String.valueOf(search);
        // The same search value fills all three placeholders.
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{searchArg, searchArg, searchArg});

        result = new String[mCursor.getCount()][19];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("firstName")));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));

                // Differs from the speaker listings: slot 7 holds role_id instead of id, slot 9
                // holds "users" instead of "user", and slot 15 holds deviceID.
                result[i][7] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
                result[i][9] = "users";
                result[i][10] = "off";
                result[i][11] = "0";
                result[i][12] = "0";

                result[i][13] = mCursor.getString(mCursor.getColumnIndex("reuseIdentifier"));
                result[i][14] = "0";
                result[i][15] = mCursor.getString(mCursor.getColumnIndex("deviceID"));

                result[i][16] = mCursor.getString(mCursor.getColumnIndex("userTags"));
                result[i][17] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
                result[i][18] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));


                i++;

            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Lists [start, finish, status] for every meeting booking the user requested or was asked to
     * confirm, excluding cancelled ones, earliest first.
     */
    public String[][] getAvailability(Integer userID) {
        Cursor mCursor = null;
        String MY_QUERY;



        // mbStatus <> 'cancelled' is false for a NULL status, so bookings with no status are left
        // out as well. The ordering sorts meetingStartTime as stored.
        MY_QUERY = "SELECT DISTINCT * FROM meetingBookings WHERE (requestedByUserID = "+userID+" OR confirmedByUserID = "+userID+") AND mbStatus <> 'cancelled'  ORDER BY meetingStartTime ASC;";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        result = new String[mCursor.getCount()][3];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {
                result[i][0] = mCursor.getString(mCursor.getColumnIndex("meetingStartTime"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("meetingFinishTime"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("mbStatus"));


                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Lists [abstractID, title, document link] for every abstract linked to the user through
     * abstractsToUsers, ordered by title.
     */
    public String[][] getAbstractSpeakerIDs(Integer userID) {
        Cursor mCursor = null;
        String MY_QUERY;



            MY_QUERY = "SELECT DISTINCT b.* FROM abstracts b INNER JOIN abstractsToUsers c ON b.abstractID = c.abstractID WHERE c.userID= "+userID+" ORDER BY abstractTitle ASC;";

        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        result = new String[mCursor.getCount()][3];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = Integer.toString((mCursor.getInt(mCursor.getColumnIndex("abstractID"))));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                // internalURL must be non-null because length() is called on it. A non-empty value
                // is preferred over externalURL.
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    // The stored CMS_URL is joined directly to internalURL with no separator
                    // added. If CMS_URL was never stored, the default "" leaves the bare
                    // internalURL.
                    result[i][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /////////// USER DETAILS
    public String[][] getUserInfo(Integer userID, String userSort) {
        // Returns one 27-slot profile row per role the user holds, laid out either as a person or
        // as a company depending on userSort.
        Cursor mCursor = null;
        String MY_QUERY;

            // The id is concatenated into the SQL. The join to role_user yields one row per role,
            // so the array can hold several rows for the same user.
            MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id WHERE id = " + userID;

        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        // Stays null when the user does not exist. Callers get null here, not a zero-length array.
        result = null;

        int i = 0;

        if (mCursor.moveToFirst()) {
            result = new String[mCursor.getCount()][27];

            do {

                // Any userSort not containing "company" builds the person layout. A null userSort
                // throws NullPointerException here.
                if (!userSort.contains("company")) {
                    result[i][0] = mCursor.getString(mCursor.getColumnIndex("aboutMe"));
                    result[i][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));

                    result[i][3] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName"));
                    if (mCursor.getString(mCursor.getColumnIndex("company")).length()>0) {
                        // With jobTitle X and a non-empty company Y, slot 16 becomes "X</br>Y". A
                        // null company throws on the length() call.
                        result[i][16] = mCursor.getString(mCursor.getColumnIndex("jobTitle")) + "</br>" + mCursor.getString(mCursor.getColumnIndex("company"));
                    }else{
                        result[i][16] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
                    }
                } else {
                    // The company layout uses companyDescription for slot 0, the company name for
                    // slot 3, and jobTitle alone for slot 16.
                    result[i][0] = mCursor.getString(mCursor.getColumnIndex("companyDescription"));
                    result[i][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));

                    result[i][3] = mCursor.getString(mCursor.getColumnIndex("company"));
                    result[i][16] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));

                }

                // Slot 2 is always "0", and slot 19 is never set in either layout.
                result[i][2] = "0";
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("phoneNumber"));
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("companyWebsite"));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("twitter"));
                result[i][7] = mCursor.getString(mCursor.getColumnIndex("facebook"));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("linkedIn"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("tweetHandle"));
                result[i][10] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
                result[i][11] = mCursor.getString(mCursor.getColumnIndex("workPhoneNumber"));
                result[i][12] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
                result[i][13] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
                // Coordinates go through getFloat before Float.toString, so a stored 12.5 becomes
                // "12.5" and a whole number 3 becomes "3.0".
                result[i][14] = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationX")));
                result[i][15] = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationY")));
                result[i][17] = mCursor.getString(mCursor.getColumnIndex("userTags"));
                result[i][18] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[i][20] = mCursor.getString(mCursor.getColumnIndex("email"));
                result[i][21] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));

                result[i][22] = mCursor.getString(mCursor.getColumnIndex("companylogoURL"));
                result[i][23] = mCursor.getString(mCursor.getColumnIndex("companyDescription"));
                result[i][24] = mCursor.getString(mCursor.getColumnIndex("youtube"));
                result[i][25] = mCursor.getString(mCursor.getColumnIndex("website"));
                result[i][26] = mCursor.getString(mCursor.getColumnIndex("pictureThumbnailURL"));


                i++;

            } while (mCursor.moveToNext());
        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /////////// ABSTRACT LIST
    public String[][] getAbstractID(Integer abstractID, String searchString) {
        // Returns the abstract with this id only if its title or author contains the search text,
        // as a 10-slot row.
        Cursor mCursor = null;
        String MY_QUERY;



            // An empty search string turns both patterns into "%%". The row then appears whenever
            // title or author is non-null.
            MY_QUERY = "SELECT * FROM abstracts WHERE abstractID = " + abstractID + " AND (abstractTitle LIKE '%' || ? || '%' OR abstractAuthor LIKE '%' || ? || '%');";


        String[][] result;

        String searchArg = String.valueOf(searchString);
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{searchArg, searchArg});
        // At most one row is expected, since the filter is on a single abstractID. A miss gives a
        // zero-length array.
        result = new String[mCursor.getCount()][10];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                // Same link rule as elsewhere: CMS_URL plus a non-empty internalURL, otherwise
                // externalURL.
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }

                // Slots 1, 4 and 7 all carry abstractAuthor, slots 0 and 8 the title, and slot 9
                // the abstractContent.
                result[i][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
                result[i][6] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("myBriefcase")));
                result[i][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Returns the title of the abstract whose id is the negation of the argument, or "" when none
     * exists.
     */
    public String getAbstractTitle(Integer abstractID) {
        Cursor mCursor = null;
        String MY_QUERY;
        // Negated before the query, so passing -12 looks up abstract 12 and passing 12 looks up
        // -12. Unboxing a null argument throws NullPointerException.
        int IDToTake = - abstractID;


            MY_QUERY = "SELECT * FROM abstracts WHERE abstractID = " + IDToTake + ";";


        String result = "";

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        if (mCursor.moveToFirst()) {
            do {

                // Each pass overwrites the result, so with several rows the last one returned
                // supplies the title.
                result = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns one abstract's document link under the CMS_URL/internalURL rule, or "" when the id
     * does not exist.
     */
    public String getAbstractURL(Integer abstractID) {
        Cursor mCursor = null;
        String MY_QUERY;



            MY_QUERY = "SELECT * FROM abstracts WHERE abstractID = " + abstractID + ";";


        String result = "";

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        if (mCursor.moveToFirst()) {
            do {

                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Returns the pageIDs linked to an abstract through abstractsToPages, unordered, as boxed
     * Integers. A zero-length array means no links.
     */
    public Integer[] getAbstractToPages(Integer abstractID) {
        Cursor mCursor = null;
        String MY_QUERY;



       // Built without a trailing semicolon; rawQuery runs the single statement either way.
       MY_QUERY = "SELECT * FROM abstractsToPages WHERE abstractID = " + abstractID + "";


        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer[] result;

        result = new Integer[mCursor.getCount()];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {
                result[i] = mCursor.getInt(mCursor.getColumnIndex("pageID"));

                i++;



            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns the userIDs linked to an abstract through abstractsToUsers, in the same form as
     * getAbstractToPages.
     */
    public Integer[] getAbstractToUsers(Integer abstractID) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT * FROM abstractsToUsers WHERE abstractID = " + abstractID + "";


        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer[] result;

        result = new Integer[mCursor.getCount()];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {
                result[i] = mCursor.getInt(mCursor.getColumnIndex("userID"));

                i++;



            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Distinct non-empty author names among the event's abstracts whose type contains orig, sorted
     * ignoring case.
     */
    public String[] getAuthors(String orig, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



        // LOWER applies to the whole pattern. Because SQLite's LIKE already ignores ASCII case,
        // orig "Poster" and "poster" match the same types.
        MY_QUERY = "SELECT DISTINCT abstractAuthor FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " AND abstractAuthor <> '' ORDER BY UPPER(abstractAuthor) ASC";


        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig)});

        String[] result;

        result = new String[mCursor.getCount()];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {
                result[i] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));

                i++;



            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * All abstracts with exactly this author whose type contains orig in the event, sorted by
     * title ignoring case, as 10-slot rows.
     */
    public String[][] getAuthor(String author, String orig, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT * FROM abstracts WHERE abstractAuthor = ? AND abstractType LIKE '%' || ? || '%' AND eventID = " + eventID + " ORDER BY UPPER(abstractTitle) ASC;";


        String[][] result;

        // Both values are bound as parameters. The author must match character for character,
        // since = on text is case-sensitive.
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(author), String.valueOf(orig)});
        result = new String[mCursor.getCount()][10];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }

                result[i][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));
                // Slot 6 is the abstractID read as text, next to slot 3's integer form. Slots 5
                // and 9 both hold the content.
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));
                result[i][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Distinct non-empty titles of the event's abstracts whose type contains orig, sorted ignoring
     * case.
     */
    public String[] getTitle(String orig, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT DISTINCT abstractTitle FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " AND abstractTitle <> '' ORDER BY UPPER(abstractTitle) ASC";


        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig)});

        String[] result;

        result = new String[mCursor.getCount()];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {
                result[i] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));

                i++;



            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Distinct non-empty abstractSearchOne values for the event and type filter, upper-cased after
     * the query.
     */
    public String[] getSearchTermOne(String orig, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT DISTINCT abstractSearchOne FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " AND abstractSearchOne <> '' ORDER BY UPPER(abstractSearchOne) ASC";


        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig)});

        String[] result;

        result = new String[mCursor.getCount()];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {

                // DISTINCT runs before toUpperCase and is case-sensitive, so stored "abc" and
                // "ABC" both survive and become two identical "ABC" entries. toUpperCase uses the
                // device's default locale.
                result[i] = mCursor.getString(mCursor.getColumnIndex("abstractSearchOne")).toUpperCase();

                i++;



            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Same as getSearchTermOne for the abstractSearchTwo column, with the same case and duplicate
     * behaviour.
     */
    public String[] getSearchTermTwo(String orig, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT DISTINCT abstractSearchTwo FROM abstracts WHERE abstractType LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " AND abstractSearchTwo <> '' ORDER BY UPPER(abstractSearchTwo) ASC";


        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig)});

        String[] result;

        result = new String[mCursor.getCount()];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {

                result[i] = mCursor.getString(mCursor.getColumnIndex("abstractSearchTwo")).toUpperCase();


                i++;



            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * This overload shares the name with getTitle(String, Integer) but returns full rows for one
     * exact title.
     */
    public String[][] getTitle(String title, String orig, Integer eventID) {
        // Rows whose title equals title exactly and whose type contains orig, sorted by title.
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT * FROM abstracts WHERE abstractTitle = ? AND abstractType LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + "  ORDER BY abstractTitle ASC;";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(title), String.valueOf(orig)});
        result = new String[mCursor.getCount()][10];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }

                result[i][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
                // Slot 5 holds the title here, whereas getAuthor puts abstractContent in slot 5.
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));
                result[i][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Abstracts of exactly type orig in the event whose abstractSearchOne contains searchString,
     * ignoring case, as 10-slot rows sorted by title.
     */
    public String[][] getKey(String searchString, String orig, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;


        // The first placeholder is the exact type and the second the search text, which is why
        // orig comes first in the bound array below.
        MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND LOWER(abstractSearchOne) LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " ORDER BY abstractTitle ASC;";



        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig), String.valueOf(searchString)});
        result = new String[mCursor.getCount()][10];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }
                result[i][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
                // Slots 2, 5 and 6 all hold the same document link under the CMS_URL/internalURL
                // rule.
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][5] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][5] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][6] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][6] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }
                result[i][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Abstracts of exactly type orig in the event whose title contains searchString, sorted by
     * title.
     */
    public String[][] getAllAbstracts(String orig, String searchString, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND abstractTitle LIKE '%' || ? || '%' AND eventID = " + eventID + " ORDER BY abstractTitle ASC;";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig), String.valueOf(searchString)});
        result = new String[mCursor.getCount()][10];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }
                result[i][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));

                    // Slot 5 always prefixes internalURL with CMS_URL without the emptiness check.
                    // With an empty internalURL it holds just the CMS_URL value, while slots 2 and
                    // 6 fall back to externalURL.
                    result[i][5] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][6] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][6] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }

                result[i][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));
                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }


    /**
     * Abstracts of exactly type orig whose abstractSearchTwo contains searchString, ignoring case.
     */
    public String[][] getPoster(String searchString, String orig, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT * FROM abstracts WHERE abstractType = ? AND LOWER(abstractSearchTwo) LIKE LOWER('%' || ? || '%') AND eventID = " + eventID + " ORDER BY abstractTitle ASC";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig), String.valueOf(searchString)});
        result = new String[mCursor.getCount()][10];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                // Slots 0 and 1 are reversed relative to the sibling methods: author first, then
                // title.
                result[i][0] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }
                result[i][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][5] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][5] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][6] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][6] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }
                result[i][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Free-text search: the author argument is matched against author, title and content, and the
     * type must equal orig exactly.
     */
    public String[][] getFreeSearchAbstracts(String author, String orig, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT * FROM abstracts WHERE (abstractAuthor LIKE '%' || ? || '%' OR abstractTitle LIKE '%' || ? || '%' OR abstractTitle LIKE '%' || ? || '%' OR abstractContent LIKE '%' || ? || '%') AND abstractType = ? AND eventID = " + eventID + "  ORDER BY abstractTitle ASC;";


        String[][] result;

        String authorArg = String.valueOf(author);
        // Four copies of the search value fill the four LIKE placeholders (the title is tested
        // twice), and the type is bound fifth.
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{authorArg, authorArg, authorArg, authorArg, String.valueOf(orig)});
        result = new String[mCursor.getCount()][10];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }
                result[i][3] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("abstractID")));
                result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("allowingSharing")));
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("abstractID"));
                result[i][7] = mCursor.getString(mCursor.getColumnIndex("abstractAuthor"));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("abstractContent"));

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns 1 when the event has any abstract of exactly type orig, otherwise 0, however many
     * match.
     */
    public Integer getBriefcaseActivation(Integer eventID, String orig) {
        Cursor mCursor = null;

        String MY_QUERY;



        MY_QUERY = "SELECT * FROM abstracts WHERE eventID = "+ eventID + " AND abstractType = ?;";

        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(orig)});

        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {


                result = 1;


            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    ///////// MENU ITEMS
    public Integer isPartialLogin(Integer menuItemID) {
        // Returns the requireLogin value of one menu item, or 0 when the id does not exist.
        Cursor mCursor = null;

        String MY_QUERY;



            MY_QUERY = "SELECT * FROM menuItems WHERE menuItemID = "+ menuItemID + ";";

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {


                // Read with getInt; with several rows, the last one's value is kept.
                result = mCursor.getInt(mCursor.getColumnIndex("requireLogin"));




            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Builds one agenda-shaped entry from a single page row.
     */
    public String[] getAgenda(Integer pageID) {
        Cursor mCursor = null;

        String MY_QUERY;



            MY_QUERY = "SELECT * FROM pages WHERE pageID = "+ pageID + " ;";



        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result;

        // 11 slots shaped like an agenda entry; slots 2 and 3 both hold the finish time, 5 the title
        // and 4 and 6 to 10 are fixed defaults. All are null if the page is missing.
        result = new String[11];


        if (mCursor.moveToFirst()) {

            result[0] = Integer.toString((mCursor.getInt(mCursor.getColumnIndex("pageID"))));

            result[1] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
            result[2] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
            result[3] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
            result[4] = "session";
            result[5] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
            result[6] = "0";
            result[7] = "0";
            result[8] = "none";
            result[9] = "0";
            result[10] = "0";

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    ///////// MEETINGS

    public String[][] getOriginMeeting(Integer userID) {
        // Lists the bookings this user requested as 7-slot rows; the counterpart method covers
        // bookings the user is asked to confirm.
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT * FROM meetingBookings WHERE requestedByUserID = " + userID + ";";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        result = new String[mCursor.getCount()][7];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {

                // The booking id is offset by 100000, so mbID 42 becomes "100042". Slot 1 holds
                // the finish time and slot 2 the start time, in that order.
                result[i][0] = Integer.toString(100000+(mCursor.getInt(mCursor.getColumnIndex("mbID"))));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("meetingFinishTime"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("meetingStartTime"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("requestMessageText"));
                // Slot 4 is the other party: the confirming user here, the requesting user in
                // getApproverMeeting.
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("confirmedByUserID"));
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("mbLocation"));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("mbStatus"));



                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Mirror of getOriginMeeting for bookings this user is asked to confirm, with the same 100000
     * offset and slot order.
     */
    public String[][] getApproverMeeting(Integer userID) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT * FROM meetingBookings WHERE confirmedByUserID = " + userID + ";";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        result = new String[mCursor.getCount()][7];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {

                result[i][0] = Integer.toString(100000+(mCursor.getInt(mCursor.getColumnIndex("mbID"))));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("meetingFinishTime"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("meetingStartTime"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("requestMessageText"));
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("requestedByUserID"));
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("mbLocation"));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("mbStatus"));



                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns the full detail of one page as a 30-slot row, with several slots fixed at "0".
     */
    public String[][] getPageText(Integer menuIndicator) {
        Cursor mCursor = null;

        String MY_QUERY;



        MY_QUERY = "SELECT * FROM pages WHERE pageID=" + menuIndicator  + " ORDER by sessionTimeStart ASC";




        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[][] result;
        // Null when the page does not exist.
        result = null;

        int i = 0;
        if (mCursor.moveToFirst()) {
            // pageID should identify one page, so this is normally a single row; ORDER BY
            // sessionTimeStart only matters if several rows share it.
            result = new String[mCursor.getCount()][30];

            do {



                result[i][0] = mCursor.getString(mCursor.getColumnIndex("pageContent"));
                result[i][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("pageID")));
                result[i][2] = "0";
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableNotes")));
                result[i][5] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableFeedback")));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
                result[i][7] = "0";
                result[i][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableVoting")));
                // Slots 9 and 10 both hold enableQuestion. Slots 2, 7 and 16 are fixed at "0".
                result[i][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableQuestion")));
                result[i][10] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("enableQuestion")));
                result[i][11] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("addWebsite")));
                result[i][12] = mCursor.getString(mCursor.getColumnIndex("addWebsiteURL"));
                result[i][13] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));
                result[i][14] = mCursor.getString(mCursor.getColumnIndex("sessionTimeFinish"));
                result[i][15] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                result[i][16] = "0";
                result[i][17] = mCursor.getString(mCursor.getColumnIndex("pageType"));
                result[i][18] = mCursor.getString(mCursor.getColumnIndex("votingFormURL"));
                result[i][19] = mCursor.getString(mCursor.getColumnIndex("pageMainImgURL"));
                result[i][20] = mCursor.getString(mCursor.getColumnIndex("showTimeType"));
                result[i][21] = mCursor.getString(mCursor.getColumnIndex("twitter"));
                result[i][22] = mCursor.getString(mCursor.getColumnIndex("facebook"));
                result[i][23] = mCursor.getString(mCursor.getColumnIndex("linkedIn"));
                result[i][24] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("closedSession")));
                result[i][25] = mCursor.getString(mCursor.getColumnIndex("phoneNumber"));
                result[i][26] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("eventID")));
                result[i][27] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("showTime")));
                result[i][28] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("showInMyAgenda")));
                result[i][29] = mCursor.getString(mCursor.getColumnIndex("youtube"));

                i++;

            } while (mCursor.moveToNext());
        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Searches visible session pages by content, title or subtitle and returns [title, title,
     * pageID, when-and-where] rows ordered by start time, then title.
     */
    public String[][] getSearchResult(String search) {
        Cursor mCursor = null;

        String MY_QUERY;

        // The joins to abstractsToPages and menuItems can repeat a page once per link or menu
        // item. DISTINCT over the five selected columns collapses those repeats. The four
        // placeholders all take the search value, with pageContent tested twice.
        MY_QUERY = "SELECT DISTINCT a.pageTitle, a.pageID, a.pageType, a.sessionTimeStart, a.pageSubTitle FROM pages a LEFT JOIN abstractsToPages b ON a.pageID = b.pageID INNER JOIN menuItems c ON a.pageID = c.pageID  WHERE c.showOnApp = 1 AND (upper(pageContent) LIKE upper('%' || ? || '%') OR upper(pageTitle) LIKE upper('%' || ? || '%') OR upper(pageContent) LIKE upper('%' || ? || '%') OR upper(pageSubTitle) LIKE upper('%' || ? || '%')) AND pageType = 'session' ORDER BY sessionTimeStart, pageTitle ASC;";



        String searchArg = String.valueOf(search);
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{searchArg, searchArg, searchArg, searchArg});

        String[][] result;
        result = new String[mCursor.getCount()][4];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {




                result[i][0] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                // pageID is read as text here, so slot 2 holds it exactly as SQLite renders the
                // integer.
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("pageID"));

                // The query already restricts pageType to exactly 'session', so every row takes
                // this branch.
                if (mCursor.getString(mCursor.getColumnIndex("pageType")).contains("session")) {
                    Date date;
                    String str = "";
                    String inputPattern = "yyyy-MM-dd HH:mm:ss";
                    String outputPattern = "dd MMM yyyy";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
                    // Locale.UK keeps the month abbreviation in English whatever the device
                    // language.
                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

                    try {
                        date = inputFormat.parse(mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")));
                        str = outputFormat.format(date);

                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                    // Slot 3 is the "dd MMM yyyy" day, the HH:mm cut from sessionTimeStart and the
                    // subtitle, separated by spaces. If parsing failed, str is empty and the text
                    // begins with a space.
                    result[i][3] = str + " " + mCursor.getString(mCursor.getColumnIndex("sessionTimeStart")).substring(11,16) + " " + mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                } else {
                    result[i][3] = mCursor.getString(mCursor.getColumnIndex("pageSubTitle"));
                }

                i++;

            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    ///////////////// AGENDA

    public String[][] getSessionAttIDs(Integer userID,Integer eventID) {
        // Lists [pageID, pageTitle] for every distinct page the user attends.
        Cursor mCursor = null;
        String MY_QUERY;



          // eventID is not used in this query.
          MY_QUERY = "SELECT DISTINCT b.pageID, b.pageTitle FROM attendiesToPages a INNER JOIN pages b ON a.pageID = b.pageID WHERE a.userID = "+userID+";";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        // Stays null when the user attends nothing, so callers receive null rather than a
        // zero-length array.
        result = null;

        int i = 0;

        if (mCursor.moveToFirst()) {
            result = new String[mCursor.getCount()][2];

            do {




                result[i][0] = Integer.toString((mCursor.getInt(mCursor.getColumnIndex("pageID"))));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));

                i++;

            } while (mCursor.moveToNext());
        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    public String[][] getSessionIDs(Integer userID,Integer eventID) {
        // Returns [pageID, title, start] for each distinct session page, or null when there are
        // none.
        Cursor mCursor = null;
        String MY_QUERY;



            // Sessions where the user speaks in the given event.
            MY_QUERY = "SELECT DISTINCT b.pageID, b.pageTitle, b.sessionTimeStart FROM speakersToPages a INNER JOIN pages b ON a.pageID = b.pageID INNER JOIN usersToEvents c ON a.userID = c.userID WHERE c.userID = "+userID+" AND c.eventID = "+eventID+";";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        result = null;

        int i = 0;

        if (mCursor.moveToFirst()) {
            result = new String[mCursor.getCount()][3];

            do {




                result[i][0] = Integer.toString((mCursor.getInt(mCursor.getColumnIndex("pageID"))));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("sessionTimeStart"));


                i++;

            } while (mCursor.moveToNext());
        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Lists the speakers of a page who are registered for the event as [userID, "first last",
     * picture path, company], or null when there are none.
     */
    public String[][] getSpeakerIDs(Integer pageID, Integer eventID) {
        Cursor mCursor = null;
        String MY_QUERY;



            MY_QUERY = "SELECT DISTINCT a.userID, b.lastName, b.firstName, b.pictureURL, b.company FROM speakersToPages a INNER JOIN users b ON a.userID = b.id INNER JOIN usersToEvents c ON b.id = c.userID WHERE pageID = "+ pageID + " AND c.eventID = " + eventID + " ;";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        result = null;

        int i = 0;

        if (mCursor.moveToFirst()) {
            result = new String[mCursor.getCount()][4];

            do {




                result[i][0] = Integer.toString((mCursor.getInt(mCursor.getColumnIndex("userID"))));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " +  mCursor.getString(mCursor.getColumnIndex("lastName"));
                // Strips "/uploads/" as getSideMenu does, so pictureURL must be non-null for each
                // speaker.
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("pictureURL")).replace("/uploads/", "");
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("company"));

                i++;

            } while (mCursor.moveToNext());
        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Lists the abstracts linked to a page as [abstractID, title, link]. Unlike the speaker
     * lookups, it returns a zero-length array, not null, when there are none.
     */
    public String[][] getAbstractIDs(Integer pageID) {
        Cursor mCursor = null;
        String MY_QUERY;



           MY_QUERY = "SELECT DISTINCT b.* FROM abstractsToPages a INNER JOIN abstracts b ON a.abstractID = b.abstractID WHERE a.pageID = " + pageID + " ;";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        result = new String[mCursor.getCount()][3];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {

                result[i][0] = Integer.toString((mCursor.getInt(mCursor.getColumnIndex("abstractID"))));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("abstractTitle"));
                if (mCursor.getString(mCursor.getColumnIndex("internalURL")).length()>0) {
                    result[i][2] = myContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("CMS_URL", "") + mCursor.getString(mCursor.getColumnIndex("internalURL"));
                } else {
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("externalURL"));
                }

                i++;

            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Returns the page's title, or "General Notes" when no page has this id.
     */
    public String getPageTitle(Integer menuIndicator) {
        Cursor mCursor = null;

        String MY_QUERY;



            MY_QUERY = "SELECT pageTitle FROM pages WHERE pageID=" + menuIndicator ;




        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String result = "General Notes";

        if (mCursor.moveToFirst()) {

            result = mCursor.getString(mCursor.getColumnIndex("pageTitle"));


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    /**
     * Lists the venues attached to a map as [name, address line, longitude, latitude, venueID].
     */
    public String[][] getMaps(Integer mapID) {
        Cursor mCursor = null;
        String MY_QUERY;



            MY_QUERY = "SELECT c.* FROM maps a INNER JOIN mapsToVenues b ON a.mapID = b.mapID INNER JOIN venues c ON b.venueID = c.venueID WHERE a.mapID =  "+ mapID + ";";


        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        result = new String[mCursor.getCount()][5];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {

                result[i][0] = mCursor.getString(mCursor.getColumnIndex("venueName"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("addressLine1"));
                // Longitude comes before latitude in the slots. Both are read as doubles, so a
                // stored whole number 51 becomes "51.0".
                result[i][2] = Double.toString(mCursor.getDouble(mCursor.getColumnIndex("venueLong")));
                result[i][3] = Double.toString(mCursor.getDouble(mCursor.getColumnIndex("venueLat")));
                result[i][4] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("venueID")));

                i++;

            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    //////////// CHAT
    public String[][] getChatContacts(String searchTerm, Integer eventID) {
        // Lists users who allow chat and are registered for the event, filtered by name or company
        // and sorted by upper-cased last name, as 11-slot rows.
        Cursor mCursor = null;
        String MY_QUERY;



            // The three placeholders cover last name, company and first name. The join to
            // role_user can list a user once per role.
            MY_QUERY = "SELECT a.*, c.role_id FROM users a INNER JOIN usersToEvents b ON a.id = b.userID INNER JOIN role_user c ON a.id = c.user_id WHERE (a.lastName LIKE '%' || ? || '%' OR a.company LIKE '%' || ? || '%' OR a.firstName LIKE '%' || ? || '%' ) AND a.chatDisplay = 1 " +
                " AND b.eventID = " + eventID + "  ORDER BY UPPER(a.lastName) ASC;";


        String[][] result;

        String searchArg = String.valueOf(searchTerm);
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{searchArg, searchArg, searchArg});
        result = new String[mCursor.getCount()][11];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {

                result[i][0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
                result[i][3] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("email"));
                // pictureURL must be non-null for each row, since "/uploads/" is stripped with
                // replace.
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("pictureURL")).replace("/uploads/", "");
                result[i][7] = "eventapp2019-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")))+"@chat.example";
                result[i][8] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("registrationStatus")));
                result[i][9] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
                result[i][10] = mCursor.getString(mCursor.getColumnIndex("userTags"));



                i++;

            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    ///////////// MOTION
    public String getMotionArrays(Integer pageID) {
        // Returns a page's eventsForcePageID as text, or "X" when the page does not exist.
        Cursor mCursor = null;

        String MY_QUERY;

            MY_QUERY = "SELECT eventsForcePageID FROM pages WHERE pageID = "+ pageID + ";";






        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String result = "X";


        if (mCursor.moveToFirst()) {

            result = mCursor.getString(mCursor.getColumnIndex("eventsForcePageID"));

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Lists [opinion, first_name, last_name] for every motionIDs row of a motion, sorted by
     * opinion descending, then orderNR.
     */
    public String[][] getMotionInfo(Integer pageID) {
        Cursor mCursor = null;
        String MY_QUERY;

            MY_QUERY = "SELECT * FROM motionIDs WHERE motion_id = "+ pageID + " ORDER BY opinion DESC, orderNR ASC;";



        String[][] result;

        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        result = new String[mCursor.getCount()][3];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {


                result[i][0] = mCursor.getString(mCursor.getColumnIndex("opinion"));
                result[i][1] = mCursor.getString(mCursor.getColumnIndex("first_name"));
                result[i][2] = mCursor.getString(mCursor.getColumnIndex("last_name"));


                i++;

            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    //////// LANGUAGE
    public String[] getLanguage(Integer eventID) {
        // Returns the event's language labels as 91 fixed slots, or all nulls when the event has
        // no languageSettings row.
        Cursor mCursor = null;
        String MY_QUERY;



            MY_QUERY = "SELECT * FROM languageSettings WHERE eventID = " + eventID + ";";

        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result;
        result = new String[91];

        if (mCursor.moveToFirst()) {

            result[0] = mCursor.getString(mCursor.getColumnIndex("addANote"));
            result[1] = mCursor.getString(mCursor.getColumnIndex("add"));
            result[2] = mCursor.getString(mCursor.getColumnIndex("AddToMyAgenda"));
            result[3] = mCursor.getString(mCursor.getColumnIndex("AddToContacts"));
            result[4] = mCursor.getString(mCursor.getColumnIndex("AddToBriefcase"));
            result[5] = mCursor.getString(mCursor.getColumnIndex("Back"));
            result[6] = mCursor.getString(mCursor.getColumnIndex("Next"));
            result[7] = mCursor.getString(mCursor.getColumnIndex("Edit"));
            result[8] = mCursor.getString(mCursor.getColumnIndex("Call"));
            // Slot 9 reads Cancel, and slot 30 below reads the same Cancel column.
            result[9] = mCursor.getString(mCursor.getColumnIndex("Cancel"));
            result[10] = mCursor.getString(mCursor.getColumnIndex("Delete"));
            result[11] = mCursor.getString(mCursor.getColumnIndex("Done"));
            result[12] = mCursor.getString(mCursor.getColumnIndex("Email"));
            result[13] = mCursor.getString(mCursor.getColumnIndex("Save"));
            result[14] = mCursor.getString(mCursor.getColumnIndex("Search"));
            result[15] = mCursor.getString(mCursor.getColumnIndex("Submit"));
            result[16] = mCursor.getString(mCursor.getColumnIndex("Send"));
            result[17] = mCursor.getString(mCursor.getColumnIndex("print"));
            result[18] = mCursor.getString(mCursor.getColumnIndex("ViewMap"));
            result[19] = mCursor.getString(mCursor.getColumnIndex("ViewBriefcase"));

            result[20] = mCursor.getString(mCursor.getColumnIndex("ViewAllMessages"));
            result[21] = mCursor.getString(mCursor.getColumnIndex("ViewAllContacts"));


            result[22] = mCursor.getString(mCursor.getColumnIndex("ViewAll"));
            result[23] = mCursor.getString(mCursor.getColumnIndex("View"));
            result[24] = mCursor.getString(mCursor.getColumnIndex("WelcomeLoadingData"));
            result[25] = mCursor.getString(mCursor.getColumnIndex("SelectTheDay"));
            result[26] = mCursor.getString(mCursor.getColumnIndex("SelectChosenSession"));
            result[27] = mCursor.getString(mCursor.getColumnIndex("Login"));
            result[28] = mCursor.getString(mCursor.getColumnIndex("OK"));
            result[29] = mCursor.getString(mCursor.getColumnIndex("Help"));
            result[30] = mCursor.getString(mCursor.getColumnIndex("Cancel"));
            result[31] = mCursor.getString(mCursor.getColumnIndex("MyAgenda"));
            result[32] = mCursor.getString(mCursor.getColumnIndex("AddAgenda"));
            result[33] = mCursor.getString(mCursor.getColumnIndex("RemoveAgenda"));
            result[34] = mCursor.getString(mCursor.getColumnIndex("Question"));
            result[35] = mCursor.getString(mCursor.getColumnIndex("Qname"));
            result[36] = mCursor.getString(mCursor.getColumnIndex("Qcomp"));
            result[37] = mCursor.getString(mCursor.getColumnIndex("Qquestin"));
            result[38] = mCursor.getString(mCursor.getColumnIndex("Qerror"));
            result[39] = mCursor.getString(mCursor.getColumnIndex("QerrorText"));
            result[40] = mCursor.getString(mCursor.getColumnIndex("myAgendaVoting"));
            result[41] = mCursor.getString(mCursor.getColumnIndex("myAgendaFeedback"));
            result[42] = mCursor.getString(mCursor.getColumnIndex("myAgendaQuestion"));
            result[43] = mCursor.getString(mCursor.getColumnIndex("loginHelpTitle"));
            result[44] = mCursor.getString(mCursor.getColumnIndex("loginHelpText"));
            result[45] = mCursor.getString(mCursor.getColumnIndex("loginError"));
            result[46] = mCursor.getString(mCursor.getColumnIndex("loginErrorText"));
            result[47] = mCursor.getString(mCursor.getColumnIndex("submissionSuccessHeader"));
            result[48] = mCursor.getString(mCursor.getColumnIndex("submissionSuccessQuestion"));
            result[49] = mCursor.getString(mCursor.getColumnIndex("saveDocumentTitle"));
            result[50] = mCursor.getString(mCursor.getColumnIndex("documentSaved"));
            result[51] = mCursor.getString(mCursor.getColumnIndex("documentRemoved"));
            result[52] = mCursor.getString(mCursor.getColumnIndex("documentExists"));
            result[53] = mCursor.getString(mCursor.getColumnIndex("furtherDocOptions"));
            result[54] = mCursor.getString(mCursor.getColumnIndex("DeviceCalendarUpdated"));
            result[55] = mCursor.getString(mCursor.getColumnIndex("SelectTheForm"));
            result[56] = mCursor.getString(mCursor.getColumnIndex("SearchCategorySpeaker"));
            result[57] = mCursor.getString(mCursor.getColumnIndex("SearchCategorySponsors"));
            result[58] = mCursor.getString(mCursor.getColumnIndex("SearchResultsFor"));
            result[59] = mCursor.getString(mCursor.getColumnIndex("notesDocs"));
            result[60] = mCursor.getString(mCursor.getColumnIndex("notesProgram"));
            result[61] = mCursor.getString(mCursor.getColumnIndex("notesGeneral"));
            result[62] = mCursor.getString(mCursor.getColumnIndex("sendNotes"));
            result[63] = mCursor.getString(mCursor.getColumnIndex("sendNotesText"));
            result[64] = mCursor.getString(mCursor.getColumnIndex("noInternetText"));
            result[65] = mCursor.getString(mCursor.getColumnIndex("submissionSuccessNotes"));
            result[66] = mCursor.getString(mCursor.getColumnIndex("submissionSuccessDocs"));
            result[67] = mCursor.getString(mCursor.getColumnIndex("submissionErrorQuestion"));
            result[68] = mCursor.getString(mCursor.getColumnIndex("submissionErrorHeader"));
            result[69] = mCursor.getString(mCursor.getColumnIndex("noNotes"));
            result[70] = mCursor.getString(mCursor.getColumnIndex("saveError"));
            result[71] = mCursor.getString(mCursor.getColumnIndex("noteNotSaved"));
            result[72] = mCursor.getString(mCursor.getColumnIndex("noteSaveError"));
            result[73] = mCursor.getString(mCursor.getColumnIndex("noteSaveSuccess"));
            result[74] = mCursor.getString(mCursor.getColumnIndex("enterNote"));
            result[75] = mCursor.getString(mCursor.getColumnIndex("sendDocuments"));
            result[76] = mCursor.getString(mCursor.getColumnIndex("sendDocumentsText"));

            result[77] = mCursor.getString(mCursor.getColumnIndex("savedDocumentsHeader"));
            result[78] = mCursor.getString(mCursor.getColumnIndex("savedDocumentsInfo"));
            result[79] = mCursor.getString(mCursor.getColumnIndex("searchResults"));
            result[80] = mCursor.getString(mCursor.getColumnIndex("allDocuments"));
            result[81] = mCursor.getString(mCursor.getColumnIndex("selfieAlreadySubmitted"));
            result[82] = mCursor.getString(mCursor.getColumnIndex("selfieAlreadySubmittedText"));
            result[83] = mCursor.getString(mCursor.getColumnIndex("selfieError"));
            result[84] = mCursor.getString(mCursor.getColumnIndex("selfieErrorText"));
            result[85] = mCursor.getString(mCursor.getColumnIndex("selectSession"));
            result[86] = mCursor.getString(mCursor.getColumnIndex("noEmailAccountFound"));

            result[87] = mCursor.getString(mCursor.getColumnIndex("profiles"));
            result[88] = mCursor.getString(mCursor.getColumnIndex("relateddocs"));
            result[89] = mCursor.getString(mCursor.getColumnIndex("relatedcontent"));
            // Qemail is placed last at slot 90, after the labels grouped by topic.
            result[90] = mCursor.getString(mCursor.getColumnIndex("Qemail"));

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
    //////// EVENTS

    public String[][] getEvents() {
        // Lists every event with eventStatus 1, earliest start first, as 10-slot rows.
        Cursor mCursor = null;
        String MY_QUERY;



            MY_QUERY = "SELECT * FROM events WHERE eventStatus = 1 ORDER BY eventStartDateTime ASC;";

            mCursor = myDataBase.rawQuery(MY_QUERY, null);
            String[][] result;

            result = new String[mCursor.getCount()][10];

            int i = 0;
            if (mCursor.moveToFirst()) {
                do {






                    result[i][0] = mCursor.getString(mCursor.getColumnIndex("eventName"));
                    result[i][1] = mCursor.getString(mCursor.getColumnIndex("eventShortDescription"));
                    result[i][2] = mCursor.getString(mCursor.getColumnIndex("eventLinkedIn"));
                    // eventID is read as text, so callers get the integer in SQLite's text form.
                    result[i][3] = mCursor.getString(mCursor.getColumnIndex("eventID"));
                    result[i][4] = mCursor.getString(mCursor.getColumnIndex("appID"));
                    result[i][5] = mCursor.getString(mCursor.getColumnIndex("eventStartDateTime"));
                    result[i][6] = mCursor.getString(mCursor.getColumnIndex("eventEndDateTime"));
                    result[i][7] = mCursor.getString(mCursor.getColumnIndex("eventHoldingURL"));
                    result[i][8] = mCursor.getString(mCursor.getColumnIndex("eventAPIKey"));
                    result[i][9] = mCursor.getString(mCursor.getColumnIndex("eventIcon"));


                    i++;

                } while (mCursor.moveToNext());

            }

            if ((mCursor != null) && !mCursor.isClosed()) {
                mCursor.close();
            }


        return result;


    }

    /**
     * Returns 8 chat fields for one user, with slot 7 holding the same chat address format as
     * getChatContacts; all slots stay null when nothing matches.
     */
    public String[] getChatContact(Integer contactID) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT * FROM users WHERE id = " + contactID + "; " + contactID + ";";


        mCursor = myDataBase.rawQuery(MY_QUERY, null);
        String[] result;
        result = new String[8];

        int i = 0;

        if (mCursor.moveToFirst()) {
            do {

                result[0] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));
                result[1] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[2] = mCursor.getString(mCursor.getColumnIndex("lastName"));
                result[3] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
                result[4] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[5] = mCursor.getString(mCursor.getColumnIndex("email"));
                result[6] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
                result[7] = "eventapp2019-" + Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")))+"@chat.example";

                i++;

            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Finds users by exact username and returns one 24-slot row per role, or null when the
     * username is unknown.
     */
    public String[][] getUserByUsername(String username) {
        Cursor mCursor = null;
        String MY_QUERY;



        MY_QUERY = "SELECT * FROM users a INNER JOIN role_user b ON a.id = b.user_id WHERE a.username = ?;";

        String[][] result;
        result = null;

        // The username is bound as a parameter and compared with =, which is case-sensitive for
        // text in SQLite.
        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(username)});

        int i = 0;

        if (mCursor.moveToFirst()) {
            result = new String[mCursor.getCount()][24];

            do {

                // role_id 3, 4, 7, 9 or 10 builds the person layout with the full name and
                // company. Any other role builds the company layout with an empty slot 16.
                if ((mCursor.getInt(mCursor.getColumnIndex("role_id")) == 4) || (mCursor.getInt(mCursor.getColumnIndex("role_id")) == 3) || (mCursor.getInt(mCursor.getColumnIndex("role_id")) == 9) || (mCursor.getInt(mCursor.getColumnIndex("role_id")) == 10) || (mCursor.getInt(mCursor.getColumnIndex("role_id")) == 7)) {
                    result[i][0] = mCursor.getString(mCursor.getColumnIndex("aboutMe"));
                    result[i][1] = Integer.toString((mCursor.getInt(mCursor.getColumnIndex("id"))));

                    result[i][3] = mCursor.getString(mCursor.getColumnIndex("firstName")) + " " + mCursor.getString(mCursor.getColumnIndex("lastName"));
                    result[i][16] = mCursor.getString(mCursor.getColumnIndex("company"));
                } else {
                    result[i][0] = mCursor.getString(mCursor.getColumnIndex("companyDescription"));
                    result[i][1] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("id")));

                    result[i][3] = mCursor.getString(mCursor.getColumnIndex("company"));
                    result[i][16] = "";
                }

                result[i][2] = "0";
                result[i][4] = mCursor.getString(mCursor.getColumnIndex("phoneNumber"));
                result[i][5] = mCursor.getString(mCursor.getColumnIndex("companyWebsite"));
                result[i][6] = mCursor.getString(mCursor.getColumnIndex("twitter"));
                result[i][7] = mCursor.getString(mCursor.getColumnIndex("facebook"));
                result[i][8] = mCursor.getString(mCursor.getColumnIndex("linkedIn"));
                result[i][9] = mCursor.getString(mCursor.getColumnIndex("tweetHandle"));
                result[i][10] = mCursor.getString(mCursor.getColumnIndex("pictureURL"));
                result[i][11] = mCursor.getString(mCursor.getColumnIndex("workPhoneNumber"));
                result[i][12] = mCursor.getString(mCursor.getColumnIndex("jobTitle"));
                result[i][13] = Integer.toString(mCursor.getInt(mCursor.getColumnIndex("role_id")));
                result[i][14] = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationX")));
                result[i][15] = Float.toString(mCursor.getFloat(mCursor.getColumnIndex("locationY")));
                result[i][17] = mCursor.getString(mCursor.getColumnIndex("userTags"));
                result[i][18] = mCursor.getString(mCursor.getColumnIndex("company"));
                result[i][20] = mCursor.getString(mCursor.getColumnIndex("email"));
                result[i][21] = mCursor.getString(mCursor.getColumnIndex("feedbackFormURL"));
                // Slots 22 and 23 keep the first and last names separately alongside the joined
                // name in slot 3. Slot 19 is never set.
                result[i][22] = mCursor.getString(mCursor.getColumnIndex("firstName"));
                result[i][23] = mCursor.getString(mCursor.getColumnIndex("lastName"));
                i++;

            } while (mCursor.moveToNext());
        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns "prefix name" from the first motionIDs row of the motion, or "" when there is none.
     */
    public String getMotionTitle(Integer pageID) {
        Cursor mCursor = null;
        String MY_QUERY;

        MY_QUERY = "SELECT * FROM motionIDs WHERE motion_id = "+pageID+" ORDER BY opinion DESC, orderNR ASC;";

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String result = "";

        if (mCursor.moveToFirst()) {

            // The ORDER BY means this is the row with the highest opinion and, within that, the
            // lowest orderNR.
            result = mCursor.getString(mCursor.getColumnIndex("prefix")) + " " + mCursor.getString(mCursor.getColumnIndex("name"));


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Lists the titles of the pages attached to menu items under parentID, with no ordering.
     */
    public String[] getQA(Integer pageID) {
        Cursor mCursor = null;

        String MY_QUERY = "SELECT b.pageTitle, b.pageID FROM menuItems a INNER JOIN pages b ON a.pageID = b.pageID WHERE a.parentID = " + pageID + ";";




        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        String[] result;
        result = new String[mCursor.getCount()];

        int i = 0;
        if (mCursor.moveToFirst()) {
            do {

                result[i] = mCursor.getString(mCursor.getColumnIndex("pageTitle"));
                i++;

            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Finds a page by exact title and returns its id as a string, or "" when none matches. With
     * duplicate titles, the first row returned wins.
     */
    public String getPageID(String pageTitle) {
        Cursor mCursor = null;

        String MY_QUERY;



            MY_QUERY = "SELECT * FROM pages WHERE pageTitle = ?;";




        mCursor = myDataBase.rawQuery(MY_QUERY, new String[]{String.valueOf(pageTitle)});

        String result = "";

        if (mCursor.moveToFirst()) {

            result = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("pageID")));


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns the mapID linked to a page through mapsToPages, or 0 when there is none. With
     * several links, the last row read wins.
     */
    public Integer getPageMap(Integer pageID) {
        Cursor mCursor = null;

        String MY_QUERY;



            MY_QUERY = "SELECT b.mapID FROM pages a INNER JOIN mapsToPages b ON a.pageID = b.pageID WHERE a.pageID = "+pageID+";";




        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {
                result = mCursor.getInt(mCursor.getColumnIndex("mapID"));



            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns the pageID of a page under parentID that the user attends, or defaultPageID when
     * none.
     */
    public Integer getTablePlan(Integer defaultPageID, Integer parentID, Integer userID) {
        Cursor mCursor = null;

        String MY_QUERY;




            MY_QUERY = "SELECT a.* FROM attendiesToPages a INNER JOIN menuItems b ON a.pageID = b.pageID WHERE b.parentID = "+parentID+" AND a.userID =  "+userID+";";




        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer result = defaultPageID;

        if (mCursor.moveToFirst()) {
            do {
                // Each row overwrites the result, so with several attended pages under the parent
                // the last one returned is kept.
                result = mCursor.getInt(mCursor.getColumnIndex("pageID"));



            } while (mCursor.moveToNext());

        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }

    /**
     * Returns 1 when any user at all is linked to the page in attendiesToPages, otherwise 0. There
     * is no user filter.
     */
    public Integer checkAgenda(Integer pageID) {
        Cursor mCursor = null;

        String MY_QUERY;



            MY_QUERY = "SELECT * FROM attendiesToPages WHERE pageID = "+pageID+";";

        mCursor = myDataBase.rawQuery(MY_QUERY, null);

        Integer result = 0;

        if (mCursor.moveToFirst()) {
            do {


                result = 1;


            } while (mCursor.moveToNext());


        }

        if ((mCursor != null) && !mCursor.isClosed()) {
            mCursor.close();
        }

        return result;


    }
}
