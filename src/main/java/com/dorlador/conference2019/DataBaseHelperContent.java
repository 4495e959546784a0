/*
 * Looks up image names, an event's slideshow frames and side-menu banners in content.sqlite inside
 * the folder given to the constructor. openDataBase must run before any query, and close releases
 * the connection; every query goes through column, which turns the first column of the result into
 * a String array.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelperContent extends SQLiteOpenHelper {

    /**
     * Static, so every new helper overwrites the folder for all instances.
     */
    private static String DB_PATH;

    private static String DB_NAME = "content.sqlite";

    private SQLiteDatabase myDataBase;

    public DataBaseHelperContent(Context context, String DBPath) {

        super(context, DB_NAME, null, 1);
        DB_PATH = DBPath;
    }

    public void openDataBase() throws SQLException {

        // Opens the file directly rather than through getReadableDatabase, so onCreate and
        // onUpgrade below are not reached by these calls.
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    @Override
    public synchronized void close() {

        if (myDataBase != null)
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
     * The content images, as names relative to the data folder.
     */
    public String[] getImages() {
        return column(myDataBase.rawQuery("SELECT imageName FROM images;", null));
    }

    /**
     * The event's background slideshow frames, in order.
     */
    public String[] getBackgroundImages(int eventID) {
        return column(myDataBase.rawQuery("SELECT imageURL FROM backgroundImages WHERE eventID = ? ORDER BY imageOrder;",
                new String[]{Integer.toString(eventID)}));
    }

    /**
     * The header banner of a side menu (code -96 right, -98 left) for the event, or null.
     */
    public String getBottomImage(int code, int eventID) {
        String[] result = column(myDataBase.rawQuery("SELECT imageName FROM bottomImages WHERE code = ? AND eventID = ?;",
                new String[]{Integer.toString(code), Integer.toString(eventID)}));
        // No matching row gives an empty array and so null.
        return result.length > 0 ? result[0] : null;
    }

    private static String[] column(Cursor mCursor) {
        // getCount sizes the array up front; with no rows the loop does nothing and a zero-length
        // array is returned.
        String[] result = new String[mCursor.getCount()];
        int i = 0;
        while (mCursor.moveToNext()) {
            result[i++] = mCursor.getString(0);
        }
        mCursor.close();
        return result;
    }
}
