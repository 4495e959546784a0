/*
 * Shows the events read from the local database as a list with an upcoming section and a past
 * section, on a themed screen with an optional animated background. onCreate reads the
 * "releaseInfo" preferences for the theme, the data folder and the current event ID. It loads that
 * event's background images through DataBaseHelperContent, sizes the logo, and then fills the list
 * from GetSearchResults. Tapping a row does one of two things: if the row's weekday field holds a
 * link, it opens that page; otherwise it stores the chosen event's ID and API key and hands over
 * to Welcome. The db field is set by GetSearchResults and used later by the click handler, so the
 * list must be built before any row is clicked.
 */
package com.dorlador.conference2019;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventSelection extends ListActivity {
    String[] listContent;
    ListView myList;
    Integer num;
    Boolean flag = false;
    /**
     * Rows from getEvents, kept static so every instance shares them. By how the code uses them,
     * column 0 is the title, 1 is the date text, 3 the page ID, 6 the timestamp, 7 the weekday or
     * link, 8 the API key and 9 the image.
     */
    private static String[][] checklist;

    SharedPreferences settings;
    /**
     * Set by GetSearchResults; the link branch of the row click handler reopens it, so it must be
     * non-null before any click.
     */
    private DataBaseHelperNEW db;

    /**
     * Background image paths for the current event; any "/uploads/" in a name is removed before it
     * is appended to the data folder.
     */
    String[] animationNames;

    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        // The theme must be applied before super.onCreate so the inflated layout picks it up; the
        // default theme is only a fallback used when no "appTheme" is stored.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.into);


        // The data folder falls back to "" when no dataPath is stored, and the event ID falls back
        // to 1.
        DataBaseHelperContent dbCon = new DataBaseHelperContent(EventSelection.this, settings.getString("dataPath", ""));
        dbCon.openDataBase();
        animationNames = dbCon.getBackgroundImages(settings.getInt("eventID", 1));
        dbCon.close();

        ImageView imgView = (ImageView) findViewById(R.id.defaultbg);
        // An empty result skips the animation and leaves whatever the layout put in defaultbg.
        if (animationNames.length > 0) {
            try {
                //load all of the drawables
                Drawable[] animationDrawable = new Drawable[animationNames.length];
                for (int r = 0; r < animationNames.length; r++) {
                    // A null name leaves a null slot in the array, and that slot is passed to
                    // Animation as it is.
                    if (animationNames[r] != null) {
                        // Example: dataPath "/data/x/" and name "/uploads/a.png" give the path
                        // "/data/x/a.png".
                        animationDrawable[r] = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + animationNames[r].replace("/uploads/", ""));
                    }
                }

                // Any exception from here on, including one raised by Animation or
                // startTransition, is swallowed, so the screen still opens.
                Animation ctd = new Animation(animationDrawable);

                imgView.setImageDrawable(ctd);
                ctd.startTransition(1000, 3000);
            } catch (Exception e) {
                //no animation
            }
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final ImageButton logoButton = findViewById(R.id.logo);
        // Scales the logo to the full screen width and keeps its aspect ratio. A 540-pixel-wide
        // drawable on a 1080-pixel screen gives a factor of 2.0, so a 100-pixel height becomes
        // 200.
        float widthFactor = (float) dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth();
        logoButton.getLayoutParams().width = dm.widthPixels;
        logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * widthFactor);

        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EventSelection.this, MainActivity.class);
                startActivity(intent);
                // finish removes this selector from the back stack once MainActivity is open.
                finish();
            }
        });

        ArrayList<EventSearchResults> eventSearchResults = GetSearchResults();
        final ListView lv1 = (ListView) findViewById(android.R.id.list);
        lv1.setAdapter(new EventAdapter(EventSelection.this, eventSearchResults));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object o = lv1.getItemAtPosition(position);
                EventSearchResults fullObject = (EventSearchResults) o;

                // Any weekday value that contains "http" anywhere is treated as a link and opened
                // in WebDisplay with the fixed id "twitter". This screen is not finished, so back
                // returns to the list.
                if (fullObject.getWeekday().contains("http")) {
                    Intent intent = new Intent(EventSelection.this, WebDisplay.class);
                    db.openDataBase();
                    intent.putExtra("id", "twitter");
                    intent.putExtra("link", fullObject.getWeekday());
                    db.close();
                    startActivity(intent);

                } else {
                    // The same key is written under both "eventAPIKey" and "EventApiKey", so code
                    // reading either spelling sees the new event. commit writes synchronously,
                    // before Welcome starts.
                    SharedPreferences.Editor prefEditor = settings.edit();
                    prefEditor.putInt("eventID", fullObject.getPageID());
                    prefEditor.putString("eventAPIKey", fullObject.getEventAPIKey());
                    prefEditor.putString("EventApiKey", fullObject.getEventAPIKey());
                    prefEditor.commit();

                    Intent intent = new Intent(EventSelection.this, Welcome.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Builds the rows in order: a "Current Events" header, events whose column 6 time is after
     * now, a "Past Events" header, then events before now. A row whose time equals now to the
     * millisecond, or whose time does not parse, lands in neither section.
     */
    private ArrayList<EventSearchResults> GetSearchResults() {

        ArrayList<EventSearchResults> results = new ArrayList<EventSearchResults>();
        // One object is filled and then replaced by a fresh instance after each add, so no two
        // list rows share an object.
        EventSearchResults sr1 = new EventSearchResults();

        db = new DataBaseHelperNEW(EventSelection.this, settings.getString("dataPath", ""));
        db.openDataBase();
        checklist = db.getEvents();

        // Header rows are marked by page ID -1000 and placeholder strings rather than real event
        // data.
        sr1.setPageID(-1000);
        sr1.setEnd("0");
        sr1.setStart("-1000");
        sr1.setDate("-1000");
        sr1.setAppInfo("off");
        sr1.setWeekday("-1000");
        sr1.setEventAPIKey("off");
        sr1.setTitle("Current Events");

        results.add(sr1);
        sr1 = new EventSearchResults();

        // The table is scanned twice, once per section. Each row is parsed again in the second
        // scan and compared against a new current time.
        for (int r = 0; r < checklist.length; r++) {
            // The pattern has no time zone, so the string is read in the device's default zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date strDate = null;
            try {
                strDate = sdf.parse(checklist[r][6]);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // When the date fails to parse, strDate stays null and the row is not listed.
            if (strDate != null && strDate.after(new Date())) {

                // Precondition: column 3 holds a decimal integer; otherwise parseInt throws
                // NumberFormatException out of onCreate.
                sr1.setPageID(Integer.parseInt(checklist[r][3]));
                sr1.setEnd(checklist[r][1]);
                sr1.setStart(checklist[r][1]);
                sr1.setDate(checklist[r][1]);
                sr1.setAppInfo(checklist[r][1]);
                sr1.setWeekday(checklist[r][7]);
                sr1.setTitle(checklist[r][0]);
                sr1.setEventAPIKey(checklist[r][8]);
                sr1.setImage(checklist[r][9]);

                results.add(sr1);
                sr1 = new EventSearchResults();
            }
        }

        // The second header is added whatever the scans found, so the list always holds at least
        // the two header rows.
        sr1.setPageID(-1000);
        sr1.setEnd("0");
        sr1.setStart("-1000");
        sr1.setDate("-1000");
        sr1.setAppInfo("off");
        sr1.setWeekday("-1000");
        sr1.setEventAPIKey("off");
        sr1.setTitle("Past Events");

        results.add(sr1);
        sr1 = new EventSearchResults();

        for (int r = 0; r < checklist.length; r++) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date strDate = null;
            try {
                strDate = sdf.parse(checklist[r][6]);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Past rows are built from the same columns as current ones, except that no image is
            // set.
            if (strDate != null && strDate.before(new Date())) {

                sr1.setPageID(Integer.parseInt(checklist[r][3]));
                sr1.setEnd(checklist[r][1]);
                sr1.setStart(checklist[r][1]);
                sr1.setDate(checklist[r][1]);
                sr1.setAppInfo(checklist[r][1]);
                sr1.setWeekday(checklist[r][7]);
                sr1.setTitle(checklist[r][0]);
                sr1.setEventAPIKey(checklist[r][8]);

                results.add(sr1);
                sr1 = new EventSearchResults();
            }
        }


        return results;
    }
}
