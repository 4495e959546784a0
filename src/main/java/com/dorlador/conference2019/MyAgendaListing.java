/*
 * Lists the user's saved agenda on two levels: level 1 shows the days that have entries, and level
 * 2 shows the entries for one chosen day. The "level" and "type" extras set the starting level and
 * the purpose: 1 voting, 2 feedback, 3 speaker question, anything else the plain agenda. loadDatas
 * builds a fresh MyAgendaAdapter from GetMyAgendaSearchResults, which reads the checklist and page
 * databases. Tapping a day switches to level 2 and reloads; back at level 2 returns to level 1 and
 * reloads, while back at level 1 finishes. The "releaseInfo" preferences supply the theme, labels,
 * colours, the data path and API tokens.
 */
package com.dorlador.conference2019;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyAgendaListing extends ListActivity {
    private DataBaseHelperChecklist db;
    Integer num;
    TextView tv;
    /**
     * Rows of the last database query, replaced on each load; the item click handler reads a
     * column from it by position.
     */
    static private String[][] checklist;
    int level;
    int type;
    Boolean flag = false;
    String dateString;
    String listContent[];
    SharedPreferences settings;
    MyAgendaSearchResults fullObject;
    private Button doneButton;
    MyAgendaAdapter myAgendaAdapter;
    ListView myList;
    private ImageButton agButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        // The theme is applied before super.onCreate and setContentView, so the inflated layout
        // uses it.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myagendalisting);
        // The launching intent must carry extras; a missing "level" or "type" reads as 0, which
        // gives the day list and the plain agenda.
        Bundle extras = getIntent().getExtras();
        level = extras.getInt("level");
        type = extras.getInt("type");

        DisplayMetrics dm = getResources().getDisplayMetrics();

        TextView ti = (TextView) findViewById(R.id.HeadingLabel);
        if (type == 1) {
            ti.setText(settings.getString("myAgendaVoting", "Vote"));
        } else if (type == 2) {
            ti.setText(settings.getString("myAgendaFeedback", "Evaluate"));
        } else if (type == 3) {
            ti.setText(settings.getString("myAgendaQuestion", "Ask A Question"));
        } else {
            ti.setText(settings.getString("MyAgenda", "My Agenda"));
        }
        ti.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        ti.setTextSize(20);
        // Screens wider than 1100 px get larger text, e.g. 20 becomes 30 here.
        if (dm.widthPixels > 1100) {
            ti.setTextSize(30);
        }

        tv = (TextView) findViewById(R.id.infoTextOne);
        tv.setText(settings.getString("SelectTheDay", "Select the day:"));
        tv.setBackgroundColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        tv.setTextSize(14);
        if (dm.widthPixels > 1100) {
            tv.setTextSize(18);
        }

        // This must run after tv is assigned, because loadDatas writes its prompt text into tv.
        loadDatas();

        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
        // The logo is stretched to the screen width, and its height is scaled by the same factor
        // to keep the aspect ratio, e.g. a 600×100 image on a 1080 px screen gives factor 1.8 and
        // height 180.
        float heightFactor = (float) dm.widthPixels / (float) logoButton.getDrawable().getIntrinsicWidth();
        logoButton.getLayoutParams().width = dm.widthPixels;
        logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * heightFactor);

        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MyAgendaListing.this, MainActivity.class);
                // Clearing the task leaves MainActivity as the only activity on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        RelativeLayout rl = findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
        // The bottom bar takes 6% of the screen height, e.g. 115 px on a 1920 px screen.
        rl.getLayoutParams().height = (int) (dm.heightPixels * 0.06);

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        backButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
        backButton.setTransformationMethod(null);
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes through the override below, so this button steps back from a day's entries
                // to the day list before it leaves.
                onBackPressed();
            }
        });

        ImageButton agButton = (ImageButton) findViewById(R.id.agButton);
        agButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "AddToAgenda.png"));
        agButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        agButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MyAgendaListing.this, MyAgendaOwnAppointment.class);
                startActivity(intent);
                // finish() removes this listing from the back stack, so going back from the
                // appointment screen does not return here.
                finish();
            }
        });

    }

    /**
     * Called at start, on choosing a day and on going back. Each call sets the prompt, builds a
     * new adapter and click listener from a fresh query, and replaces the old ones.
     */
    public void loadDatas() {

        if (level == 2) {
            // The same preference key is used on both levels; only the fallback text differs.
            tv.setText(settings.getString("SelectChosenSession", " Select below:"));
        } else {
            tv.setText(settings.getString("SelectChosenSession", " Select the day: "));

        }

        ArrayList<MyAgendaSearchResults> MyAgendaSearchResults = GetMyAgendaSearchResults();
        final ListView lv1 = (ListView) findViewById(android.R.id.list);
        // Building the adapter also replaces the list held in its static field.
        myAgendaAdapter = new MyAgendaAdapter(this, MyAgendaSearchResults);

        lv1.setAdapter(myAgendaAdapter);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                Object o = lv1.getItemAtPosition(position);
                // The cast holds because every item comes from the adapter's MyAgendaSearchResults
                // list.
                fullObject = (MyAgendaSearchResults) o;
                if (level == 2) {
                    // Page ids above 100000 open a booking page in WebDisplay, other positive ids
                    // are handled by type, and ids of zero or below (user appointments) do nothing
                    // when tapped.
                    if (fullObject.getPageID() > 100000) {
//                       this is a twitter entry not need now?
                        String url = settings.getString("CMS_URL", "") + "/user/api-booking/" + checklist[position][5] + "?userAPIKey=" + settings.getString("bcToken", "none") + "&eventAPIKey=" + settings.getString("EventApiKey", "none");
                        Intent intent = new Intent(MyAgendaListing.this, WebDisplay.class);
                        intent.putExtra("id", "twitter");
                        intent.putExtra("link", url);
                        intent.putExtra("abstractID", 0);
                        startActivity(intent);
                    } else if (fullObject.getPageID() > 0) {
                        if (type == 1) {
                            // go directly to voting for that entry
                            Intent intent = new Intent(MyAgendaListing.this, WebDisplay.class);
                            DataBaseHelperNEW dbNEW = new DataBaseHelperNEW(MyAgendaListing.this, settings.getString("dataPath", ""));
                            dbNEW.openDataBase();
                            String pageText[][] = dbNEW.getPageText(fullObject.getPageID());
                            // The voting URL is column 18 of the page row plus query parameters,
                            // e.g. page 42 gives "<column 18>?pageID=42&userAPIKey=<token>", with
                            // "none" when no token is stored.
                            String voteUrl = pageText[0][18] + "?pageID=" + fullObject.getPageID().toString() + "&userAPIKey=" + settings.getString("bcToken", "none");
                            intent.putExtra("link", voteUrl);
                            intent.putExtra("id", "twitter");
                            intent.putExtra("abstractID", 0);
                            // The database is closed once the URL is built, before the WebDisplay
                            // activity starts.
                            dbNEW.close();
                            startActivity(intent);

                        } else if (type == 2) {
                            // go directly to the evaluation for that entry
                            Intent intent = new Intent(MyAgendaListing.this, WebDisplay.class);
                            DataBaseHelperNEW dbNEW = new DataBaseHelperNEW(MyAgendaListing.this, settings.getString("dataPath", ""));
                            dbNEW.openDataBase();
                            String pageText[][] = dbNEW.getPageText(fullObject.getPageID());
                            // Same as voting, but the base URL comes from column 6 of the page
                            // row.
                            String feedUrl = pageText[0][6] + "?pageID=" + fullObject.getPageID().toString() + "&userAPIKey=" + settings.getString("bcToken", "none");
                            intent.putExtra("link", feedUrl);
                            intent.putExtra("id", "twitter");
                            intent.putExtra("abstractID", 0);
                            dbNEW.close();
                            startActivity(intent);

                        } else if (type == 3) {
//                         this is to ask a speaker a question so guide them to that option quickly for your saved item
                            Intent intent = new Intent(MyAgendaListing.this, SpeakerQuestion.class);
                            intent.putExtra("pageID", fullObject.getPageID().toString());
                            intent.putExtra("qTo", "na");
                            intent.putExtra("info", "If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyAgendaListing.this, PageLayoutFull.class);
                            intent.putExtra("pageID", fullObject.getPageID().toString());
                            intent.putExtra("parentID", "0");
                            intent.putExtra("source", 0);
                            // Passes on the day chosen at level 1.
                            intent.putExtra("date", dateString);
                            startActivity(intent);
                        }
                    }
                } else {
                    // Tapping a day: its date becomes the filter for the level-2 query that
                    // loadDatas runs next.
                    level = 2;
                    dateString = fullObject.getDate();
                    loadDatas();
                    // loadDatas has already set a new adapter, so this notifies that new one.
                    myAgendaAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Opens both databases, builds the rows for the current level and type, and closes both before
     * returning. At level 2 the checklist columns are used as follows: 0 page id, 1 end, 2 start,
     * 3 date, 4 weekday, 5 title or contact id, 6 status, 7 extra text.
     */
    private ArrayList<MyAgendaSearchResults> GetMyAgendaSearchResults() {
        ArrayList<MyAgendaSearchResults> results = new ArrayList<MyAgendaSearchResults>();
        // One result object is filled at a time; a fresh one is made after each row that was
        // filled, whether or not it was added.
        MyAgendaSearchResults sr1 = new MyAgendaSearchResults();
        db = new DataBaseHelperChecklist(MyAgendaListing.this, settings.getString("dataPath", ""));
        db.openDataBase();
        DataBaseHelperNEW dbNEW = new DataBaseHelperNEW(MyAgendaListing.this, settings.getString("dataPath", ""));
        dbNEW.openDataBase();

        if (level == 2) {
            checklist = db.getAgenda(dateString);

            for (int r = 0; r < checklist.length; r++) {
                // Rows with no id are skipped.
                if (checklist[r][0] != null) {
                    // Negative ids are the user's own appointments and are listed whatever the
                    // type.
                    if (Integer.parseInt(checklist[r][0]) < 0) {
//                  We have an appointment to book in
                        sr1.setPageID(Integer.parseInt(checklist[r][0]));
                        sr1.setEnd(" - " + checklist[r][1].trim() + " " + checklist[r][7]);
                        sr1.setStart(checklist[r][2].trim());
                        sr1.setDate(checklist[r][3].trim());
                        sr1.setWeekday(checklist[r][4].trim());
                        sr1.setTitle(checklist[r][5].trim());
                        sr1.setPrePop(0);
                        sr1.setLevel(2);
                        results.add(sr1);
                        sr1 = new MyAgendaSearchResults();
                    } else if (Integer.parseInt(checklist[r][0]) > 10000) {
                        if (type == 4) {
//                     We have hit a meeting booking
                            sr1.setPageID(Integer.parseInt(checklist[r][0]));
                            sr1.setEnd(" - " + checklist[r][1].trim() + " " + checklist[r][7].trim() + "\nStatus: " + checklist[r][6].trim() + " - press here for further information ");
                            sr1.setStart(checklist[r][2].trim());
                            sr1.setDate(checklist[r][3].trim());
                            sr1.setWeekday(checklist[r][4].trim());
                            // Column 5 holds a contact id; fields 1 and 2 of the returned contact
                            // array form the title.
                            String userDetails[] = dbNEW.getChatContact(Integer.parseInt(checklist[r][5]));
                            sr1.setTitle("Meeting with " + userDetails[1] + " " + userDetails[2]);
                            sr1.setLevel(2);
                            sr1.setPrePop(0);
                            results.add(sr1);
                            sr1 = new MyAgendaSearchResults();
                        }
                    } else {
                        // We have hit a session/speaker/sponsor option
                        String[][] agendaDetails = dbNEW.getPageText(Integer.parseInt(checklist[r][0]));
                        // A saved session whose page left the downloaded database is not listed.
                        if (agendaDetails == null) continue;
                        sr1.setPageID(Integer.parseInt(checklist[r][0]));
                        // Column 27 equal to 1 turns on time display, and column 20 picks which
                        // times: "all" shows start and end, "start" shows start only, any other
                        // value shows end only. substring(11, 16) takes HH:mm from a yyyy-MM-dd
                        // HH:mm:ss value, e.g. "... 09:30:00" gives "09:30".
                        if (Integer.parseInt(agendaDetails[0][27]) == 1) {
                            if (agendaDetails[0][20].equalsIgnoreCase("all")) {
                                sr1.setEnd(" - " + agendaDetails[0][14].substring(11, 16).trim() + " " + agendaDetails[0][15]);
                                sr1.setStart(agendaDetails[0][13].substring(11, 16).trim());
                            } else if (agendaDetails[0][20].equalsIgnoreCase("start")) {
                                sr1.setEnd(" " + agendaDetails[0][15]);
                                sr1.setStart(agendaDetails[0][13].substring(11, 16).trim());
                            } else {
                                sr1.setEnd(" - " + agendaDetails[0][14].substring(11, 16).trim() + " " + agendaDetails[0][15]);
                                sr1.setStart("");
                            }
                        } else {
                            // With times off, only column 15 is shown.
                            sr1.setEnd(agendaDetails[0][15]);
                            sr1.setStart("");
                        }
                        // A local variable that hides the field of the same name; it takes column
                        // 14 reformatted as dd MMM yyyy in the UK locale, or stays "" if parsing
                        // fails, and the row is still listed.
                        String dateString = "";
                        String inputPattern = "yyyy-MM-dd HH:mm:ss";
                        String outputPattern = "dd MMM yyyy";
                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
                        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
                        try {
                            Date date = inputFormat.parse(agendaDetails[0][14]);
                            dateString = outputFormat.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                        sr1.setLevel(2);
                        // Rows marked "prepopulated" in column 7 get prePop 1, which hides the
                        // delete button in the adapter.
                        if (checklist[r][7].contains("prepopulated")){
                            sr1.setPrePop(1);
                        } else {
                            sr1.setPrePop(0);

                        }
                        sr1.setDate(dateString);
                        sr1.setWeekday("session");
                        sr1.setTitle(agendaDetails[0][3]);


                        // The type filters sessions: voting needs column 8 > 0, feedback column 5
                        // > 0, questions column 10 > 0; any other type keeps all of them. A
                        // non-numeric value throws NumberFormatException.
                        if (type == 1) {
                            if (Integer.parseInt(agendaDetails[0][8]) > 0) {
                                results.add(sr1);
                            }
                        } else if (type == 2) {
                            if (Integer.parseInt(agendaDetails[0][5]) > 0) {
                                results.add(sr1);
                            }
                        } else if (type == 3) {
                            if (Integer.parseInt(agendaDetails[0][10]) > 0) {
                                results.add(sr1);
                            }
                        } else {
                            results.add(sr1);
                        }
                        sr1 = new MyAgendaSearchResults();
                    }
                }
            }
        } else {
// list the days that have entries
            if (type == 1) {
                // Each level-one query returns the days with matching entries for the stored event
                // id, or for event 0 when none is stored.
                checklist = db.getLevelOneVote(settings.getInt("eventID", 0));
            } else if (type == 2) {
                checklist = db.getLevelOneFeedback(settings.getInt("eventID", 0));
            } else if (type == 3) {
                checklist = db.getLevelOneSpeakerQ(settings.getInt("eventID", 0));
            } else {
                checklist = db.getLevelOneAgenda(settings.getInt("eventID", 0));
            }

            for (int r = 0; r < checklist.length; r++) {
                // Null or empty day values are skipped.
                if (checklist[r][0] != null && checklist[r][0].length() > 0) {
                    // Day rows all get page id 99, which the adapter shows in the id field; the
                    // click handler does not read it at level 1.
                    sr1.setPageID(99);
                    sr1.setEnd("");
                    sr1.setStart("");
                    sr1.setDate(checklist[r][0]);
                    sr1.setWeekday(settings.getString("SelectChosenSession", "Select to view your chosen sessions"));
                    sr1.setLevel(1);
                    sr1.setPrePop(0);
                    sr1.setTitle("");
                    results.add(sr1);
                    sr1 = new MyAgendaSearchResults();
                }
            }
        }
        // Both databases are closed on the normal return path of either level.
        db.close();
        dbNEW.close();
        return results;

    }

    /**
     * Handles both the hardware back key and the on-screen Back button: level 2 returns to the day
     * list, any other level closes the screen.
     */
    public void onBackPressed() {
        if (level == 1) {
            finish();
        } else {
            level = 1;
            loadDatas();
            // loadDatas has already installed a new adapter, so this refresh applies to that new
            // one.
            myAgendaAdapter.notifyDataSetChanged();
        }
    }
}
