/*
 * Builds the list of Contact objects for a chat screen from the local database, choosing one of
 * two sources by the search string. Each call to get constructs a new model, and the constructor
 * fills the list at once, so getContacts only returns what that query produced. The database path
 * and event ID are read from the "releaseInfo" preferences.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ContactModel {

    private List<Contact> mContacts;
    private Context mContext;
    private static ContactModel sContactModel;

    /**
     * Rows of string columns from the most recent query; each row becomes at most one contact.
     */
    private String[][] checklist;
    private DataBaseHelperChecklist dbConf;

    SharedPreferences settings;

    /**
     * Always builds a fresh instance and overwrites the static field, so every call re-reads the
     * database.
     */
    public static ContactModel get(Context context, String searchString) {
        sContactModel = new ContactModel(context, searchString);
        return sContactModel;
    }

    private ContactModel(Context context, String searchString) {
        mContacts = new ArrayList<Contact>();
        mContext = context;
        settings = mContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        populateWithInitialContacts(context, searchString);
    }

    private void populateWithInitialContacts(Context context, String searchString) {
        // A search string containing the marker switches to offline-message mode; otherwise it is
        // passed unchanged to the contact query. A null string throws here.
        if (!searchString.contains("ShowOfflineMessages")) {
            DataBaseHelperNEW db = new DataBaseHelperNEW(mContext, settings.getString("dataPath", ""));
            db.openDataBase();
            // The event ID falls back to 1 when the preference is missing.
            checklist = db.getChatContacts(searchString,settings.getInt("eventID", 1));
            db.close();

            for (int r = 0; r < checklist.length; r++) {

                // Columns 1 and 2 join with a space, and columns 3 and 4 join with a newline;
                // columns 8 and 0 must be numeric or parseInt throws NumberFormatException.
                Contact contact1 = new Contact(
                        checklist[r][7] ,  //jid
                        checklist[r][6] , //picture
                        checklist[r][1] + " " + checklist[r][2],
                        checklist[r][3] + "\n" + checklist[r][4] ,
                        Integer.parseInt(checklist[r][8]),
                        Integer.parseInt(checklist[r][0]),  //contact id Number
                        checklist[r][5]  //email

                );

                mContacts.add(contact1);

            }

        }
        else{
            // populate with Contacts where we hav saved offline messages
            dbConf = new DataBaseHelperChecklist(mContext, settings.getString("dataPath", ""));
            dbConf.openDataBase();

            DataBaseHelperNEW db = new DataBaseHelperNEW(mContext, settings.getString("dataPath", ""));
            db.openDataBase();

            checklist = dbConf.getOfflineMessages();
            dbConf.close();

            String tmp = "";

            // Column 3 holds the contact's jid; a new contact is made only when it differs,
            // ignoring case, from the previous row's, so only adjacent repeats are collapsed.
            for (int r = 0; r < checklist.length ; r++) {
                if (!tmp.equalsIgnoreCase(checklist[r][3])) {
                    tmp = checklist[r][3];

                    DataBaseHelperNEW dbNew = new DataBaseHelperNEW(mContext, settings.getString("dataPath", ""));
                    dbNew.openDataBase();
                    // The number is the text between the first "-" and the following "@", e.g.
                    // "user-42@host" gives "42"; a jid without "-" throws
                    // ArrayIndexOutOfBoundsException.
                    String split1 = checklist[r][3].split("-")[1].split("@")[0];

                    // The name is column 3 of the first getUserInfo row, and column 1 of the
                    // offline row becomes the second text; registration status is fixed at 1.
                    Contact contact1 = new Contact(
                            checklist[r][3], //id will archive the jid of contact
                            "", //picture
                            dbNew.getUserInfo(Integer.parseInt(split1),"lastName")[0][3],
                            checklist[r][1],
                            1,  //registrationStatus
                            Integer.parseInt(split1),  //contact id Number
                            ""  //email

                    );
                    mContacts.add(contact1);

                    dbNew.close();
                }


            }


            db.close();

        }
    }

    public List<Contact> getContacts() {
        return mContacts;
    }

}
