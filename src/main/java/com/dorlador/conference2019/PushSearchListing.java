/*
 * Lists push notifications for the current event and opens a tapped one in PushDisplay. onCreate
 * applies the saved theme, styles the header and hides most controls of the shared navigation
 * layout. It reads the "searchString" extra and then calls loadDatas, which sets the title, logs a
 * screen view to Firebase Analytics and calls setListAdapter. setListAdapter gets its rows from
 * GetSearchResults, which queries either all notifications or matching ones for the event ID kept
 * in preferences. Back opens PushnotificationSelect for the "Notifications" menu item.
 */
package com.dorlador.conference2019;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class PushSearchListing extends ListActivity {


    /**
     * Static, so it is shared by all instances. It holds the rows of the last query: column 0 is
     * the numeric notification ID, column 1 the name and column 2 the company text.
     */
    private static String[][] checklist;
    LinearLayout ll_011;
    Bundle extras;
    String searchString;
    DisplayMetrics dm;
    Integer parentID;
    Integer searchFlag;
    ImageView splashBT;
    LinearLayout indexLayout;
    ProgressBar Progress;
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView tv;
    TextView tvSub;
    ListView lv;
    EditText input;
    LinearLayout linear;
    NavigationFullAdapter adapter;
    Button searchButton;
    Button buttonTheme;
    Button buttonLeft;
    Button buttonDay;
    Button buttonRight;
    String title;
    String side;
    String filename;
    String url;
    ImageView imgView;
    SharedPreferences settings;
    /**
     * Filled by GetSearchResults; search refers to the same list and is what the adapter displays.
     */
    ArrayList<NavigationFullSearch> results;
    ArrayList<NavigationFullSearch> search;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        setTheme(settings.getInt("appTheme",  R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.navigationfull);

        Progress = (ProgressBar)findViewById(R.id.ProgressBar);
        Progress.setVisibility(View.GONE);

        tv = (TextView) findViewById(R.id.titleInfo);
        tv.setTextColor(Color.parseColor(settings.getString("headerColor", "#333333")));
        tv.setTextSize(20);

        // Font file names come from preferences and are resolved under the assets "fonts/" folder.
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
        Typeface custom_font_bold = Typeface.createFromAsset(getAssets(),  "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));

        tv.setTypeface(custom_font_bold);
        dm = getResources().getDisplayMetrics();
        // Screens wider than 1100 pixels get a 30-unit header instead of 20, for example a
        // 1440-pixel-wide tablet.
        if (dm.widthPixels > 1100) {
            tv.setTextSize(30);
        }

        tvSub = (TextView)findViewById(R.id.subTitle);
        tvSub.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        tvSub.setTextSize(14);
        tvSub.setVisibility(View.GONE);
        tvSub.setTypeface(custom_font);
        if (dm.widthPixels > 1100) {
            tvSub.setTextSize(18);
        }

        linear = (LinearLayout) findViewById(R.id.linear);
        ll_011 = (LinearLayout) findViewById(R.id.ll_011);
        splashBT = (ImageView)findViewById(R.id.splash);

        ImageButton logo = (ImageButton) findViewById(R.id.logo);
        logo.setImageDrawable(BitmapDrawable.createFromPath(this.settings.getString("dataPath", "") + "topBarHome.png"));
        float logoscale = (float) dm.widthPixels / (float) logo.getDrawable().getIntrinsicWidth();
        logo.getLayoutParams().width = dm.widthPixels;
        logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight() * logoscale);

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the saved left and right menu selections with a synchronous commit before
                // MainActivity is launched in a new, cleared task.
                SharedPreferences.Editor prefEditor = settings.edit();
                prefEditor.putInt("leftPressed",  0);
                prefEditor.putInt("rightPressed",  0);
                prefEditor.commit();
                Intent i = new Intent(PushSearchListing.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });


        extras = getIntent().getExtras();

        // The value "all", in any letter case, selects every notification; any other string is
        // passed to the database as a filter, and a null value would fail in GetSearchResults.
        this.searchString = extras.getString("searchString");

        LinearLayout bannerGraphics = (LinearLayout) findViewById(R.id.bannerGraphics);
        bannerGraphics.setVisibility(View.GONE);

        // Must run after searchString, dm, tv, tvSub, linear and splashBT are set above, because
        // loadDatas and the list query read them.
        this.loadDatas();

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        backButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
        // Clearing the transformation method shows the label exactly as stored, instead of any
        // all-caps transformation the button style applies.
        backButton.setTransformationMethod(null);
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setTypeface(custom_font);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        searchButton = (Button)findViewById(R.id.searchButton);
        searchButton.setVisibility(View.GONE);
    }

    public void loadDatas() {

        buttonLeft = (Button)findViewById(R.id.leftMenuButton);
        buttonLeft.setVisibility(View.GONE);

        buttonRight = (Button)findViewById(R.id.rightMenuButton);
        buttonRight.setVisibility(View.GONE);

        this.imgView = (ImageView)findViewById(R.id.bannerImage);
        this.imgView.setVisibility(View.GONE);

        DataBaseHelperNEW db=new DataBaseHelperNEW(this, settings.getString("dataPath", ""));

        Typeface.createFromAsset(getAssets(),  "fonts/" + this.settings.getString("mainFont", "FS Albert Pro.otf"));
        Typeface custom_font_bold = Typeface.createFromAsset(getAssets(),  "fonts/" + this.settings.getString("mainBold", "FS Albert Pro-Bold.otf"));
        tv.setText(extras.getString("title"));
        tv.setTypeface(custom_font_bold);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The screen is named "screen-" plus the title extra, with this class's simple name as the
        // screen class.
        mFirebaseAnalytics.setCurrentScreen(this, "screen-" + extras.getString("title"), getClass().getSimpleName());

        Bundle paramsFIR = new Bundle();
        paramsFIR.putString("text_only", extras.getString("title"));
        paramsFIR.putString("text_withID","screen-"+ extras.getString("title"));

        // Logs a custom event carrying the title both as given and with the "screen-" prefix.
        mFirebaseAnalytics.logEvent("app_screenviews", paramsFIR);


        this.tvSub.setVisibility(View.VISIBLE);
        this.tvSub.setText(extras.getString("title"));
        this.tvSub.setVisibility(View.GONE);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
        // The bottom bar is 6% of the screen height, for example 115 pixels on a 1920-pixel-tall
        // screen.
        rl.getLayoutParams().height = (int) (dm.heightPixels * 0.06);

        this.linear.setVisibility(View.GONE);
        this.splashBT.setVisibility(View.GONE);
        this.lv = (ListView) findViewById(android.R.id.list);
        this.setListAdapter();
        this.indexLayout = (LinearLayout) findViewById(R.id.side_index);
        this.indexLayout.setVisibility(View.GONE);

        this.buttonDay = (Button)findViewById(R.id.dayButton);
        this.buttonDay.setVisibility(View.GONE);

        this.buttonTheme = (Button)findViewById(R.id.themeButton);
        this.buttonTheme.setVisibility(View.GONE);

        db.close();

    }

    public void setListAdapter() {
        // For populating list data
        search = this.GetSearchResults();

        adapter = new NavigationFullAdapter(this, search);
        this.lv.setAdapter(adapter);

        lv.setClickable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's contact ID holds the notification ID parsed from column 0, and
                // PushDisplay reads it back under the same "notificationID" key.
                Object o = lv.getItemAtPosition(position);
                NavigationFullSearch fullObject = (NavigationFullSearch) o;
                Intent intent = new Intent(PushSearchListing.this, PushDisplay.class);
                intent.putExtra("notificationID", fullObject.getContactID());
                startActivity(intent);
            }
        });
    }

    private void loadFunctionality(String menuType, Integer position, Integer pageID, Integer newParentID, String AppButtonID, String menuTitle, Integer sessioncode, String sessioncodetag) {
    }


    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private ArrayList<NavigationFullSearch> GetSearchResults(){
        this.results = new ArrayList<NavigationFullSearch>();
        NavigationFullSearch sr1 = new NavigationFullSearch();
        DataBaseHelperNEW db=new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        db.openDataBase();
        // Both queries are scoped to the "eventID" preference, which defaults to 0 when it has not
        // been saved.
        if (searchString.equalsIgnoreCase("all")) {
            this.checklist = db.getNotificationsAll(settings.getInt("eventID", 0));
        } else {
            this.checklist = db.getNotifications(settings.getInt("eventID", 0), searchString);

        }

        // Builds one list entry per returned row; an empty result yields an empty list and an
        // empty screen.
        for (int r = 0; r < checklist.length; r ++) {
            // Integer.parseInt throws NumberFormatException if column 0 is not a whole number.
            sr1.setContactID(Integer.parseInt(checklist[r][0]));
            sr1.setType(0);
            sr1.setClosedSession(0);
            sr1.setHighlightImage("");
            sr1.setMenuType("");
            sr1.setImage("");
            sr1.setEventID(settings.getInt("eventID", 1));
            sr1.setName(checklist[r][1]);
            sr1.setCompany(checklist[r][2]);
            sr1.setPosition(checklist[r][2]);
            sr1.setSessioncode(0);
            sr1.setSessioncodetag("");
            sr1.setPDF("");
            sr1.setMenuID(0);
            sr1.setAgendaID(0);
            results.add(sr1);
            // A new object is allocated after each add so that every list entry is a distinct
            // instance rather than one object overwritten repeatedly.
            sr1 = new NavigationFullSearch();
        }
        db.close();
        return results;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, PushnotificationSelect.class);
        DataBaseHelperNEW db=new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        db.openDataBase();
        // Looks up the ID of the menu item titled "Notifications" under parent 0 for the current
        // event and passes it as "parentID", so the selection screen opens on that menu.
        intent.putExtra("parentID", db.getMenuItemID(Integer.valueOf(settings.getInt("eventID", 1)), 0, "Notifications"));
        db.close();
        intent.putExtra("subTitle", "Notifications");
        startActivity(intent);
        // finish() runs after the selection screen is started, so that screen replaces this
        // listing instead of stacking above it.
        finish();

    }
}
