/*
 * Shows a list of conference documents found by a search and opens the one that is tapped.
 * onCreate reads the search kind, the term and the origin from the intent extras. GetSearchResults
 * then fills the static checklist table through the database helper and turns each row that has a
 * title into a BriefcaseSearch item for BriefcaseBaseAdapter. getIndexList and displayIndex build
 * a side strip of first letters, which onClick uses to scroll the list. A tap opens a PDF viewer,
 * fetching the file into the dataPath folder first when it is absent; other http links open in a
 * web view, and anything else opens an offline HTML page built from the checklist row.
 */
package com.dorlador.conference2019;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Briefcase extends ListActivity implements View.OnClickListener {
    /**
     * Maps each letter shown in the side index to the list position of the first listed title that
     * starts with it; getIndexList fills it.
     */
    Map<String, Integer> mapIndex;
    LinearLayout indexLayout;
    /**
     * Raw rows returned by the database query. The field is static, so every instance shares it
     * and the latest GetSearchResults call replaces it. Column 0 is the title, 1 the description,
     * 2 the link, 3 the numeric sort id and 5 the meta text; columns 7, 8 and 9 feed the offline
     * HTML page.
     */
    private static String[][] checklist;
    private static String[] mListContent;
    private DataBaseHelperNEW db;
    ListView lv1;
    String orig;
    AlertDialog dialog;
    private ImageButton doneButton;
    String url, filename;
    File file;
    /**
     * The download task's background thread writes this flag and the click handler's wait loop
     * reads it; volatile makes the write visible across threads.
     */
    volatile Boolean downloadCompleted = false;
    /**
     * Stops a second PDF tap from starting another fetch while one is still being handled.
     */
    Boolean boolBlocked = false;
    ProgressBar Progress;
    SharedPreferences settings;
    BriefcaseBaseAdapter myAgendaAdapter;
    BriefcaseSearch fullObject;
    String identifier;
    String searchString;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.briefcase);



        //Ini Progress Bar
        Progress = (ProgressBar)findViewById(R.id.ProgressBar);
        Progress.setVisibility(View.GONE);

        //get info from calling activity
        Bundle extras = getIntent().getExtras();
        // identifier picks which query GetSearchResults runs, and orig and searchString are passed
        // to that query.
        identifier = extras.getString("id");
        orig =  extras.getString("orig");
        searchString =  extras.getString("info");

// Heading Label Title
        TextView header = (TextView) findViewById(R.id.HeadingLabel);
        header.setTextColor(Color.parseColor(settings.getString("mainColor","#333333")));
        header.setTextSize(20);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Wide screens get bigger text: on a 1080-pixel-wide display the header stays at 20, while
        // on a 1200-pixel one it becomes 30.
        if(dm.widthPixels>1100) {
            header.setTextSize(30);
        }

// Info text
        TextView infoText = (TextView) findViewById(R.id.infoTextOne);
        infoText.setTextColor(Color.parseColor(settings.getString("mainColor","#333333")));
        infoText.setTextSize(14);
        if(dm.widthPixels>1100) {
            infoText.setTextSize(18);
        }

        // A title of two characters or fewer hides the header, so 'AB' shows nothing while
        // 'Posters' is displayed.
        if(extras.getString("title").length()>2) {
            header.setText(extras.getString("title"));
        } else {
            header.setVisibility(View.GONE);
        }

        // GA
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Both the screen name and the logged event carry the title, so each search screen is
        // counted separately.
        mFirebaseAnalytics.setCurrentScreen(this, "screen-DocumentSearch-" + extras.getString("title"), getClass().getSimpleName());

        Bundle paramsFIR;
        paramsFIR = new Bundle();
        paramsFIR.putString("text_only", extras.getString("title"));
        paramsFIR.putString("text_withID", "screen-DocumentSearch-" + extras.getString("title"));
        mFirebaseAnalytics.logEvent("app_screenviews", paramsFIR);


        if(extras.getString("subTitle").length()>2) {
            infoText.setText(extras.getString("subTitle"));
        } else {
            infoText.setVisibility(View.GONE);
        }


        // The query runs before the list and the index are set up, because both read the checklist
        // it fills.
        ArrayList<BriefcaseSearch> search = GetSearchResults();

        lv1 = (ListView)findViewById(android.R.id.list);

        myAgendaAdapter = new BriefcaseBaseAdapter(this,search);
        lv1.setAdapter(myAgendaAdapter);


        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Object o = lv1.getItemAtPosition(position);
                fullObject = (BriefcaseSearch)o;
                SharedPreferences checklistSettings = getSharedPreferences("checklist", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = checklistSettings.edit();
                // Stores the tapped item's sort id in the checklist preferences under optionID.
                prefEditor.putInt("optionID", fullObject.getSort());
                prefEditor.commit();
                url = fullObject.getLink();
                // The PDF test comes first, so an http link containing .pdf is fetched and shown
                // as a PDF, not in the web view.
                if (url.contains(".pdf"))
                {
                    if (!boolBlocked) {
                        boolBlocked = true;

                        DataBaseHelperNEW db = new DataBaseHelperNEW(Briefcase.this, settings.getString("dataPath", ""));
                        db.openDataBase();
                        // The local name is the text after the last slash, so a link ending in
                        // /docs/talk.pdf gives talk.pdf. A link without a slash keeps its whole
                        // text, since lastIndexOf gives -1 and the substring starts at 0.
                        filename = url.substring(url.lastIndexOf('/') + 1);
                        db.close();

                        // dataPath is used as a prefix with no separator added, so it has to end
                        // with one.
                        file = new File(settings.getString("dataPath", "") + filename);
                        if (!file.exists()) {

                            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                            boolean isConnectingToInternet = cd.isConnectingToInternet();
                            if (isConnectingToInternet) {
                                Progress.setVisibility(View.VISIBLE);
                                Progress.animate();
                                // The download runs on a background task; the viewer starts
                                // below once it has ended.
                                downloadCompleted = false;
                                new downloadPDF4App().execute(Briefcase.this);
                                // busy wait until the task ends, whether the download worked or not
                                while (!downloadCompleted) {
                                }
                                Progress.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(Briefcase.this, "There is no internet connection, please try again later.", Toast.LENGTH_LONG).show();
                            }
                        }
                        // The viewer is started whether the file existed, was just downloaded
                        // or could not be fetched; it reports a file that is missing.
                        boolBlocked = false;
                        Intent intent = new Intent(Briefcase.this, PDFView.class);
                        intent.putExtra("url", url);
                        intent.putExtra("abstractID", fullObject.getSort());
                        startActivity(intent);
                    }
                } else if (url.contains("http")) {
                    Intent intent = new Intent(Briefcase.this, WebDisplay.class);
                    intent.putExtra("link",url);
                    intent.putExtra("id","twitter");
                    // The web view gets the sort id negated, so 42 becomes -42.
                    intent.putExtra("abstractID", -fullObject.getSort());
                    startActivity(intent);
                } else {
                    SharedPreferences settingsurl = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefEditorurl = settingsurl.edit();
                    // Sets the tweet value in releaseInfo to 0 before the offline view opens.
                    prefEditorurl.putInt("tweet", 0);
                    prefEditorurl.commit();
                    Intent intent = new Intent(Briefcase.this, AbstractOfflineView.class);
                    // The offline view shows the tapped row of the checklist; list positions match
                    // checklist rows only when no row was skipped for a null or empty title.
                    intent.putExtra("content", "<html><head></head><body><h3>" + checklist[position][8] + "</h3></br><i>" + checklist[position][7] + "</i></br></br>" + checklist[position][9] + "</body></html>");
                    intent.putExtra("link", url);
                    startActivity(intent);
                }
            }
        });


        // INDEX
        indexLayout = (LinearLayout) findViewById(R.id.side_index);
        // The index is built from the checklist, skipping the rows left out of the list because
        // their title was null or empty.
        getIndexList(checklist);
        displayIndex();

        // LOGO
        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
        // Scales the logo to fill the screen width while keeping its aspect ratio: a 540 by 100
        // image on a 1080-pixel screen gets a scale of 2 and a height of 200.
        float svgScale = (float) dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth();
        logoButton.getLayoutParams().width = dm.widthPixels;
        logoButton.getLayoutParams().height = (int)(logoButton.getDrawable().getIntrinsicHeight() * svgScale);
        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Briefcase.this,MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the activities on the back stack, so the
                // main screen starts as the root of a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);


                Briefcase.this.startActivity(intent);
            }
        });


        // Footer Nav
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
        // The footer takes 6% of the screen height, for example 115 pixels of 1920.
        rl.getLayoutParams().height = (int) (dm.heightPixels * .06);

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        // The back button is 20% of the width, 216 pixels on a 1080-pixel screen;
        // setTransformationMethod(null) keeps the label's case exactly as given.
        backButton.getLayoutParams().width = (int) (dm.widthPixels * .2);
        backButton.setTransformationMethod(null);

        backButton.setText(settings.getString("Back", "Back"));

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button briefcaseButton = (Button) findViewById(R.id.viewBriefcase);
        db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        db.openDataBase();
        // The saved documents button stays visible only when the database reports the briefcase as
        // active for this event and origin; eventID defaults to 1.
        if(db.getBriefcaseActivation( settings.getInt("eventID", 1), orig) == 0) {
            briefcaseButton.setVisibility(View.GONE);
        }
        db.close();

        briefcaseButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
        briefcaseButton.getLayoutParams().width = (int) (dm.widthPixels * .5);
        briefcaseButton.setTransformationMethod(null);

        briefcaseButton.setText(settings.getString("ViewBriefcase", "Saved Documents"));

        briefcaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Briefcase.this, BriefcasePersonal.class);
                intent.putExtra("id", "briefcase");
                intent.putExtra("orig", orig);
                intent.putExtra("info", "");
                startActivity(intent);
            }
        });

        Button searchButton = (Button) findViewById(R.id.searchButton);
        // The search button is set up but kept hidden.
        searchButton.setVisibility(View.GONE);
        searchButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
        searchButton.getLayoutParams().width = (int) (dm.widthPixels * .2);
        searchButton.setText(settings.getString("Search", "Search"));

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }

        });

    }

    /**
     * Builds mapIndex from the title column. The key is the first character as written, so 'apple'
     * and 'Apple' get separate entries. The LinkedHashMap keeps letters in the order they first
     * appear in the list, not in alphabetical order. For the titles Apple, Avocado and Banana the
     * map becomes A to 0 and B to 2.
     */
    private void getIndexList(String[][] content) {

        mapIndex = new LinkedHashMap<String, Integer>();

        // Positions count the listed rows: a row with a null or empty title is not listed.
        int row = 0;
        for (int i = 0; i < content.length; i++) {
            String fruit = content[i][0];
            if (fruit == null || fruit.length() == 0) continue;
            String index = fruit.substring(0, 1);

            // Only the first row for a letter is stored, so later titles with the same letter do
            // not move the jump target.
            if (mapIndex.get(index) == null)
                mapIndex.put(index, row);
            row++;
        }
    }
    /**
     * Adds one clickable TextView per map key to the side strip, in the map's order; this
     * activity's onClick handles each of them.
     */
    private void displayIndex() {

        List<String> indexList = new ArrayList<String>(mapIndex.keySet());

        indexLayout = (LinearLayout) findViewById(R.id.side_index);
        indexLayout.setVisibility(View.VISIBLE);

        for (String index : indexList) {
            TextView textView = (TextView) getLayoutInflater().inflate(
                    R.layout.index, null);
            textView.setText(index);
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View view) {
        TextView selectedIndex = (TextView) view;
        // Jumps to the first listed row of the letter.
        lv1.setSelection(mapIndex.get(selectedIndex.getText()));
    }

    /**
     * Runs the query chosen by identifier against the current eventID: 'author', 'title', 'key',
     * 'poster' or 'freeAuthor', with any other value falling back to all abstracts. It stores the
     * rows in checklist and returns one BriefcaseSearch per row whose title is neither null nor
     * empty, in row order. Each single quote in the search term is doubled before the term is
     * passed on, so it's becomes it''s.
     */
    private ArrayList<BriefcaseSearch> GetSearchResults(){
        ArrayList<BriefcaseSearch> results = new ArrayList<BriefcaseSearch>();

        BriefcaseSearch sr1 = new BriefcaseSearch();

        db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        db.openDataBase();
        if(identifier.equals("author")) {
            checklist = db.getAuthor(searchString.replace("'","''"),orig, settings.getInt("eventID", 1));
        } else if(identifier.equals("title")) {
            checklist = db.getTitle(searchString.replace("'","''"),orig, settings.getInt("eventID", 1));
        } else if(identifier.equals("key")) {
            checklist = db.getKey(searchString.replace("'","''"),orig, settings.getInt("eventID", 1));
        } else if(identifier.equals("poster")) {
            checklist = db.getPoster(searchString.replace("'","''"),orig, settings.getInt("eventID", 1));
        } else if(identifier.equals("freeAuthor")) {
            checklist = db.getFreeSearchAbstracts(searchString.replace("'","''"),orig, settings.getInt("eventID", 1));
        } else {
            // The fallback query takes the origin before the search term.
            checklist = db.getAllAbstracts( orig, searchString.replace("'","''"), settings.getInt("eventID", 1));
        }
        db.close();

        for (int r=0; r<checklist.length; r++) {
            // Rows with a null or empty title are skipped.
            if(checklist[r][0] != null) {
                if (checklist[r][0].length() > 0) {
                    // Column 3 has to hold an integer; parseInt throws NumberFormatException for
                    // any other text.
                    sr1.setSort(Integer.parseInt(checklist[r][3]));
                    sr1.setLink(checklist[r][2]);
                    sr1.setMeta(checklist[r][5]);
                    sr1.setDes(checklist[r][1]);
                    sr1.setTitle(checklist[r][0]);
                    // Every item gets an add value of 0, so the adapter hides its dot buttons for
                    // these rows.
                    sr1.setAdd(0);
                    results.add(sr1);
                    // A fresh object is created after each added row, so every list entry is a
                    // distinct item.
                    sr1 = new BriefcaseSearch();
                }
            }
        }


        String sFirst = "";
        int icounter = 0;

        mListContent = new String[icounter];

        for (int r=0; r<checklist.length; r++) {
            if(checklist[r][0] != null && checklist[r][0].length()> 0) {
                if (!sFirst.equalsIgnoreCase(checklist[r][0].substring(0, 1).toUpperCase())) {
                    sFirst = checklist[r][0].substring(0, 1).toUpperCase();
                    icounter++;
                }
            }
        }
        return results;
    }

    @Override
    public void onBackPressed() {
        // Back just finishes this activity.
        finish();

    }

    /**
     * Fetches the file at url under the name in filename through DownloadManager on a background
     * thread, handing it the outer activity as its context.
     */
    class downloadPDF4App extends AsyncTask<Context, Void, String> {
        @Override
        protected String doInBackground(Context... burl) {
            try {
                DownloadManager dm = new DownloadManager();
                dm.DownloadFromUrl(url, filename, Briefcase.this);
            } catch (Exception e) {
                // Any exception is printed and swallowed, so the flag below is still set.
                e.printStackTrace();
            }
            // Ends the wait in the click handler; a failed download leaves no file, which the
            // viewer reports.
            downloadCompleted = true;
            return "success";
        }

    }

}
