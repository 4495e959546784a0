/*
 * Runs the launch sequence of a conference app that is configured from a remote CMS and keeps its
 * data on the device. When online, getAppInfoAsync fetches a JSON configuration and stores its
 * URLs, keys and colours in the "releaseInfo" preferences. One second later, DownloadSkinTask
 * fetches skin.zip and calls getXML, which starts DownloadFilesTask. That task compares release
 * numbers and downloads the databases when needed, and its onPostExecute loads the language
 * strings, starts downloadImages and opens Welcome or MainActivity. The tasks share no objects
 * beyond the activity fields: each reads the values the earlier steps wrote to settings, so they
 * must run in this order. When offline, the activity routes using data from an earlier run or
 * shows an error dialog that closes it.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class splashscreen extends Activity {

    /**
     * Parsed configuration from the CMS. It stays null until getAppInfoAsync.onPostExecute
     * receives a response that contains "CMS_URL".
     */
    JSONObject loginData = null;
    /**
     * settings is the "releaseInfo" preference file that every task reads and writes.
     * checklistSettings is opened under a name built from the current AppApiKey.
     */
    SharedPreferences settings,checklistSettings;
    ProgressBar Progress;
    /**
     * Release number returned by the server. DownloadFilesTask resets it to 0 at the start of each
     * run, so a failed parse leaves it at 0.
     */
    Integer releaseNo;
    /**
     * Becomes true at once if skin.zip already exists. Otherwise DownloadSkinTask polls
     * DownloadManager until it reports completion.
     */
    Boolean downloadCompleted = false;
    /**
     * Held as a field only while downloadImages reads the content database's image list.
     */
    DataBaseHelperContent dbCon;
    /**
     * Held by downloadImages across all of its CMS-database queries and closed only after the last
     * list has been processed.
     */
    DataBaseHelperNEW dbNEW;

    /**
     * The theme must be applied before super.onCreate so the layout is inflated with it. It comes
     * from the appTheme value saved by an earlier configuration fetch, and the default theme is
     * used on a first launch.
     */
    @Override
    public void onCreate(Bundle icicle) {
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        setTheme(settings.getInt("appTheme",R.style.Theme_MyConference_Default));
        super.onCreate(icicle);

        // Fixes the app ID at 296 and clears tiles on every launch. The currentAppID test and the
        // getAppInfo call below then read the 296 back.
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putInt("currentAppID",296);
        prefEditor.putInt("tiles",0);
        prefEditor.commit();


        setContentView(R.layout.main);

        String projectNumber="YOUR_SENDER_ID";
        checkNotNull(projectNumber, "SENDER_ID");

        // The bar stays hidden until a download starts. getAppInfo and getXML make it visible.
        Progress = (ProgressBar)  findViewById(R.id.ProgressBar);
        Progress.setVisibility(View.GONE);

        // An online start fetches a fresh configuration. An offline start can only reuse files
        // left by an earlier online run.
        ConnectionDetector cd = new ConnectionDetector(this.getApplicationContext());
        if (cd.isConnectingToInternet()) {
            if (settings.getInt("currentAppID", 0) != 0) {


                // Screens wider than 1450 pixels get the larger splash image. Any failure while
                // setting it is ignored, so launch continues with the image from the layout.
                DisplayMetrics display = getResources().getDisplayMetrics();
                if(display.widthPixels>1450){
                    ImageView view = (ImageView) findViewById(R.id.splash);
                    try{
                        view.setImageResource(R.drawable.defaultsplashbig);
                    } catch (Exception e) {
                    }
                }
                // Starts the asynchronous chain: configuration, then skin, then databases, then
                // languages and images.
                getAppInfo(settings.getInt("currentAppID", 0));
            } else {
                Intent myIntent = new Intent(this, EventSelection.class);
                startActivity(myIntent);
            }
        } else {

            //checkIfDataExists
            File file = new File(settings.getString("dataPath", "none") + "skin.zip" );
            // skin.zip under dataPath is the marker that an earlier online run got at least as far
            // as the skin download. With no stored dataPath, the default "none" produces the
            // relative path "noneskin.zip".
            if (file.exists()) {

                // Asks the checklist database whether the current event, which defaults to ID 1,
                // has access. A result above zero means routing can use the stored welcome data.
                DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
                dbCheck.openDataBase();
                Integer access = dbCheck.getConference(settings.getInt("eventID", 1));
                dbCheck.close();

                if (access > 0) {
                    //go to wecome
                    DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
                    // Element 10 of the welcome info decides the screen. A non-empty value opens
                    // Welcome and an empty one opens MainActivity.
                    db.openDataBase();
                    // if there's a welcome message from the device CMS
                    if (db.getWelcomeInfo(settings.getInt("eventID", 1))[10].length() > 0) {
                        Intent myIntent = new Intent(this, Welcome.class);
                        startActivity(myIntent);
                    } else {
                        Intent myIntent = new Intent(this, MainActivity.class);
                        startActivity(myIntent);
                    }
                    // The splash activity is not finished on any of these routes, so it stays on
                    // the back stack beneath the screen it started.
                    db.close();
                } else {

                    //go to welcome
                    Intent myIntent = new Intent(this, Welcome.class);
                    // When the event has no access, Welcome is opened without consulting the CMS
                    // database.
                    startActivity(myIntent);

                }
            } else {
                // Offline with no skin.zip, there is nothing to show, so the user can only close
                // the app.
                showInternetError();
            }
        }
    }

    /**
     * Builds a dialog that cannot be cancelled; its only button finishes the activity. It is used
     * when offline without stored data and when the configuration response lacks "CMS_URL".
     */
    private void showInternetError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("No Internet Connection available. Please try again later.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Internet Error");
        alert.show();
    }


    /**
     * Copies 91 labels (indices 0 to 90) from the language table for the current event into
     * settings. Other screens can then read them as preferences without opening the database.
     * getLanguage is called again for each key with the same eventID, and its array needs at least
     * 91 entries or the call throws. The run happens on the UI thread from
     * DownloadFilesTask.onPostExecute, after the new databases are in place.
     */
    public void setLanguages(){
        //GET ITEMS FROM NEW LANGUAGES DB
        DataBaseHelperNEW dbL = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        dbL.openDataBase();

        SharedPreferences.Editor prefEditor = settings.edit();
        // A label's position in the array fixes its preference key. Adding or reordering columns
        // in the language data means shifting every index below.
        prefEditor.putString("addANote", dbL.getLanguage(settings.getInt("eventID", 1))[0]);
        prefEditor.putString("add", dbL.getLanguage(settings.getInt("eventID", 1))[1]);
        prefEditor.putString("AddToMyAgenda", dbL.getLanguage(settings.getInt("eventID", 1))[2]);
        prefEditor.putString("AddToContacts", dbL.getLanguage(settings.getInt("eventID", 1))[3]);
        prefEditor.putString("AddToBriefcase", dbL.getLanguage(settings.getInt("eventID", 1))[4]);
        prefEditor.putString("Back", dbL.getLanguage(settings.getInt("eventID", 1))[5]);
        prefEditor.putString("Next", dbL.getLanguage(settings.getInt("eventID", 1))[6]);
        prefEditor.putString("Edit", dbL.getLanguage(settings.getInt("eventID", 1))[7]);
        prefEditor.putString("Call", dbL.getLanguage(settings.getInt("eventID", 1))[8]);
        prefEditor.putString("Cancel", dbL.getLanguage(settings.getInt("eventID", 1))[9]);
        prefEditor.putString("Delete", dbL.getLanguage(settings.getInt("eventID", 1))[10]);
        prefEditor.putString("Done", dbL.getLanguage(settings.getInt("eventID", 1))[11]);
        prefEditor.putString("Email", dbL.getLanguage(settings.getInt("eventID", 1))[12]);
        prefEditor.putString("Save", dbL.getLanguage(settings.getInt("eventID", 1))[13]);
        prefEditor.putString("Search", dbL.getLanguage(settings.getInt("eventID", 1))[14]);
        prefEditor.putString("Submit", dbL.getLanguage(settings.getInt("eventID", 1))[15]);
        prefEditor.putString("Send", dbL.getLanguage(settings.getInt("eventID", 1))[16]);
        prefEditor.putString("print", dbL.getLanguage(settings.getInt("eventID", 1))[17]);
        prefEditor.putString("ViewMap", dbL.getLanguage(settings.getInt("eventID", 1))[18]);
        prefEditor.putString("ViewBriefcase", dbL.getLanguage(settings.getInt("eventID", 1))[19]);
        prefEditor.putString("ViewAllMessages", dbL.getLanguage(settings.getInt("eventID", 1))[20]);
        prefEditor.putString("ViewAllContacts", dbL.getLanguage(settings.getInt("eventID", 1))[21]);
        prefEditor.putString("ViewAll", dbL.getLanguage(settings.getInt("eventID", 1))[22]);
        prefEditor.putString("View", dbL.getLanguage(settings.getInt("eventID", 1))[23]);
        prefEditor.putString("WelcomeLoadingData", dbL.getLanguage(settings.getInt("eventID", 1))[24]);
        prefEditor.putString("SelectTheDay", dbL.getLanguage(settings.getInt("eventID", 1))[25]);
        prefEditor.putString("SelectChosenSession", dbL.getLanguage(settings.getInt("eventID", 1))[26]);
        prefEditor.putString("Login", dbL.getLanguage(settings.getInt("eventID", 1))[27]);
        prefEditor.putString("OK", dbL.getLanguage(settings.getInt("eventID", 1))[28]);
        prefEditor.putString("Help", dbL.getLanguage(settings.getInt("eventID", 1))[29]);
        prefEditor.putString("Cancel", dbL.getLanguage(settings.getInt("eventID", 1))[30]);
        prefEditor.putString("MyAgenda", dbL.getLanguage(settings.getInt("eventID", 1))[31]);
        prefEditor.putString("AddAgenda", dbL.getLanguage(settings.getInt("eventID", 1))[32]);
        prefEditor.putString("RemoveAgenda", dbL.getLanguage(settings.getInt("eventID", 1))[33]);
        prefEditor.putString("Question", dbL.getLanguage(settings.getInt("eventID", 1))[34]);
        prefEditor.putString("Qname", dbL.getLanguage(settings.getInt("eventID", 1))[35]);
        prefEditor.putString("Qcomp", dbL.getLanguage(settings.getInt("eventID", 1))[36]);
        prefEditor.putString("Qquestin", dbL.getLanguage(settings.getInt("eventID", 1))[37]);
        prefEditor.putString("Qerror", dbL.getLanguage(settings.getInt("eventID", 1))[38]);
        prefEditor.putString("QerrorText", dbL.getLanguage(settings.getInt("eventID", 1))[39]);
        prefEditor.putString("myAgendaVoting", dbL.getLanguage(settings.getInt("eventID", 1))[40]);
        prefEditor.putString("myAgendaFeedback", dbL.getLanguage(settings.getInt("eventID", 1))[41]);
        prefEditor.putString("myAgendaQuestion", dbL.getLanguage(settings.getInt("eventID", 1))[42]);
        prefEditor.putString("loginHelpTitle", dbL.getLanguage(settings.getInt("eventID", 1))[43]);
        prefEditor.putString("loginHelpText", dbL.getLanguage(settings.getInt("eventID", 1))[44]);
        prefEditor.putString("loginError", dbL.getLanguage(settings.getInt("eventID", 1))[45]);
        prefEditor.putString("loginErrorText", dbL.getLanguage(settings.getInt("eventID", 1))[46]);
        prefEditor.putString("submissionSuccessHeader", dbL.getLanguage(settings.getInt("eventID", 1))[47]);
        prefEditor.putString("submissionSuccessQuestion", dbL.getLanguage(settings.getInt("eventID", 1))[48]);
        prefEditor.putString("saveDocumentTitle", dbL.getLanguage(settings.getInt("eventID", 1))[49]);
        prefEditor.putString("documentSaved", dbL.getLanguage(settings.getInt("eventID", 1))[50]);
        prefEditor.putString("documentRemoved", dbL.getLanguage(settings.getInt("eventID", 1))[51]);
        prefEditor.putString("documentExists", dbL.getLanguage(settings.getInt("eventID", 1))[52]);
        prefEditor.putString("furtherDocOptions", dbL.getLanguage(settings.getInt("eventID", 1))[53]);
        prefEditor.putString("DeviceCalendarUpdated", dbL.getLanguage(settings.getInt("eventID", 1))[54]);
        prefEditor.putString("SelectTheForm", dbL.getLanguage(settings.getInt("eventID", 1))[55]);
        prefEditor.putString("SearchCategorySpeaker", dbL.getLanguage(settings.getInt("eventID", 1))[56]);
        prefEditor.putString("SearchCategorySponsors", dbL.getLanguage(settings.getInt("eventID", 1))[57]);
        prefEditor.putString("SearchResultsFor", dbL.getLanguage(settings.getInt("eventID", 1))[58]);
        prefEditor.putString("notesDocs", dbL.getLanguage(settings.getInt("eventID", 1))[59]);
        prefEditor.putString("notesProgram", dbL.getLanguage(settings.getInt("eventID", 1))[60]);
        prefEditor.putString("notesGeneral", dbL.getLanguage(settings.getInt("eventID", 1))[61]);
        prefEditor.putString("sendNotes", dbL.getLanguage(settings.getInt("eventID", 1))[62]);
        prefEditor.putString("sendNotesText", dbL.getLanguage(settings.getInt("eventID", 1))[63]);
        prefEditor.putString("noInternetText", dbL.getLanguage(settings.getInt("eventID", 1))[64]);
        prefEditor.putString("submissionSuccessNotes", dbL.getLanguage(settings.getInt("eventID", 1))[65]);
        prefEditor.putString("submissionSuccessDocs", dbL.getLanguage(settings.getInt("eventID", 1))[66]);
        prefEditor.putString("submissionErrorQuestion", dbL.getLanguage(settings.getInt("eventID", 1))[67]);
        prefEditor.putString("submissionErrorHeader", dbL.getLanguage(settings.getInt("eventID", 1))[68]);
        prefEditor.putString("noNotes", dbL.getLanguage(settings.getInt("eventID", 1))[69]);
        prefEditor.putString("saveError", dbL.getLanguage(settings.getInt("eventID", 1))[70]);
        prefEditor.putString("noteNotSaved", dbL.getLanguage(settings.getInt("eventID", 1))[71]);
        prefEditor.putString("noteSaveError", dbL.getLanguage(settings.getInt("eventID", 1))[72]);
        prefEditor.putString("noteSaveSuccess", dbL.getLanguage(settings.getInt("eventID", 1))[73]);
        prefEditor.putString("enterNote", dbL.getLanguage(settings.getInt("eventID", 1))[74]);
        prefEditor.putString("sendDocuments", dbL.getLanguage(settings.getInt("eventID", 1))[75]);
        prefEditor.putString("sendDocumentsText", dbL.getLanguage(settings.getInt("eventID", 1))[76]);
        prefEditor.putString("savedDocumentsHeader", dbL.getLanguage(settings.getInt("eventID", 1))[77]);
        prefEditor.putString("savedDocumentsInfo", dbL.getLanguage(settings.getInt("eventID", 1))[78]);
        prefEditor.putString("searchResults", dbL.getLanguage(settings.getInt("eventID", 1))[79]);
        prefEditor.putString("allDocuments", dbL.getLanguage(settings.getInt("eventID", 1))[80]);
        prefEditor.putString("selfieAlreadySubmitted", dbL.getLanguage(settings.getInt("eventID", 1))[81]);
        prefEditor.putString("selfieAlreadySubmittedText", dbL.getLanguage(settings.getInt("eventID", 1))[82]);
        prefEditor.putString("selfieError", dbL.getLanguage(settings.getInt("eventID", 1))[83]);
        prefEditor.putString("selfieErrorText", dbL.getLanguage(settings.getInt("eventID", 1))[84]);
        prefEditor.putString("selectSession", dbL.getLanguage(settings.getInt("eventID", 1))[85]);
        prefEditor.putString("noEmailAccountFound", dbL.getLanguage(settings.getInt("eventID", 1))[86]);
        prefEditor.putString("profiles", dbL.getLanguage(settings.getInt("eventID", 1))[87]);
        prefEditor.putString("relateddocs", dbL.getLanguage(settings.getInt("eventID", 1))[88]);
        prefEditor.putString("relatedcontent", dbL.getLanguage(settings.getInt("eventID", 1))[89]);
        prefEditor.putString("Qemail", dbL.getLanguage(settings.getInt("eventID", 1))[90]);


        // All labels are written in one commit at the end. A failure partway through therefore
        // leaves the previously stored labels untouched.
        prefEditor.commit();
        dbL.close();

    }

    /**
     * Refreshes the device token on a background thread; nothing waits for or reads the result.
     */
    private void sendDeviceToken() {
        new sendDeviceTokenAsync().execute("");
    }

    private void checkNotNull(Object reference, String name) {

    }

    /**
     * Accepts a relative file name only if none of its path segments is "..". Names built from it
     * are appended to dataPath, so this keeps the downloaded file inside that folder. A null name
     * is rejected.
     */
    private static boolean staysInDataFolder(String name) {
        if (name == null) {
            return false;
        }
        // Splits on forward slashes and backslashes. "img/../x.png" yields the segments img, ..,
        // x.png and is rejected. "..x.png" is a single segment not equal to "..", so it passes.
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }


    /**
     * Shows the progress bar and requests the configuration for the given app ID. The response is
     * handled in getAppInfoAsync.onPostExecute on the UI thread.
     */
    public void getAppInfo(Integer appID) {
        Progress.setVisibility(View.VISIBLE);
        String url = "http://cms.example/indexDownload.php?secKey14=YOUR_SECRET_KEY&appID=" + appID;
        new getAppInfoAsync().execute(url);
    }


    /**
     * Maps two recognised identifiers, compared without regard to case, to their theme styles. Any
     * other string, including an empty one, gives the default theme; a null identifier throws
     * NullPointerException.
     */
    public int getThemeID(String Identifier) {
        if (Identifier.equalsIgnoreCase("Allergan")) {
            return R.style.Theme_MyConference_Allergan;
        } else if (Identifier.equalsIgnoreCase("AllerganPurple")) {
            return R.style.Theme_MyConference_AllerganPurple;
        } else  {
            return R.style.Theme_MyConference_Default;
        }
    }


    /**
     * DownloadSkinTask calls getXML when it finishes, successful or not, so this continues the
     * launch chain.
     */
    public void getSkin() {
        new DownloadSkinTask().execute( );
    }

    /**
     * When online, this starts the release check and database download. When offline, the outcome
     * depends on whether first-time setup was completed for the current AppApiKey.
     */
    public void getXML() {
        Progress.setVisibility(View.VISIBLE);
        ConnectionDetector cd = new ConnectionDetector(this.getApplicationContext());
        if (cd.isConnectingToInternet()) {
            new splashscreen.DownloadFilesTask().execute( );
        } else {
            //check Checklist
            if (settings.getInt("checklist"+settings.getString("AppApiKey",""), 0) != 20) {
                Progress.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("No Internet Connection available,the App will close. Please try again later.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Internet Error");
                alert.show();
            }
        }
    }


    /**
     * Reads lists of file names from the content database and the CMS database, then fetches each
     * file into dataPath. It has no onPostExecute, so its "success" or "error" result goes unused.
     * The first exception from any query or download ends all remaining downloads.
     */
    class downloadImages extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... burl) {

            // "error" remains the result unless every list and download call below completes
            // without throwing.
            String s = "error";

            try {

                DownloadManager dm = new DownloadManager();

                dbCon = new DataBaseHelperContent(splashscreen.this , settings.getString("dataPath", "none"));
                dbCon.openDataBase();
                // The content database holds names relative to the images folder next to
                // content.sqlite on the server.
                String info[] = dbCon.getImages();

                dbCon.close();

                int r = 0;
                for (; r < info.length; r++) {
                    // Names that could leave dataPath are skipped, and the loop moves on to the
                    // next one.
                    if (!staysInDataFolder(info[r])) {
                        continue;
                    }
                    // Downloading
                    File file = new File(settings.getString("dataPath", "none") + info[r]);

                    // The test is a substring match, so a name such as "planet.png" counts through
                    // "plan". Matching files are deleted and fetched again on every run, which
                    // keeps them current; other files are fetched only when missing. CONTENT_URL
                    // is CMS_URL plus "/content/content.sqlite", so the replace gives CMS_URL +
                    // "/images/" + name.
                    if (info[r].contains("agenda") || info[r].contains("plan") || info[r].contains("xml") || info[r].contains("css") || info[r].contains("html")) {
                        if (file.exists()) {
                            file.delete();
                        }
                        String url = settings.getString("CONTENT_URL", "none").replace("/content/content.sqlite", "/images/") + info[r];
                        dm.DownloadFromUrl(url, info[r], splashscreen.this);
                    }

                    // Covers files never downloaded. It also requests a forced file again if it is
                    // still absent after the download above.
                    if (!file.exists()) {
                        String url = settings.getString("CONTENT_URL", "none").replace("/content/content.sqlite", "/images/") + info[r];
                        dm.DownloadFromUrl(url, info[r], splashscreen.this);
                    }
                }

                // Lists in the CMS database are stored as server paths beginning with "/uploads/".
                // For example, "/uploads/logo.png" is saved locally as "logo.png" and fetched from
                // CMS_URL + "/uploads/logo.png".
                dbNEW = new DataBaseHelperNEW(splashscreen.this , settings.getString("dataPath", "none"));
                dbNEW.openDataBase();
                String info2[] = dbNEW.getUserImages();



                // Every "/uploads/" occurrence is removed, not just the leading one, and the check
                // for ".." runs on the resulting local name.
                for(r=0;r<info2.length;r++) {

                    // Downloading
                    String filename = info2[r].replace("/uploads/","");
                    if (!staysInDataFolder(filename)) {
                        continue;
                    }
                    File file = new File(settings.getString("dataPath", "none") + filename);
                    // Existing files are never refreshed here; a changed image on the server needs
                    // a new file name to be picked up.
                    if (!file.exists()) {
                        String url = settings.getString("CMS_URL", "none") + info2[r];
                        dm.DownloadFromUrl(url,filename,splashscreen.this);
                    }
                }


                // Page images follow the same rules: strip the prefix, check the path, and
                // download only when missing.
                info2 = dbNEW.getPageImages();

                for(r=0;r<info2.length;r++) {

                    // Downloading
                    String filename = info2[r].replace("/uploads/","");
                    if (!staysInDataFolder(filename)) {
                        continue;
                    }
                    File file = new File(settings.getString("dataPath", "none") + filename);
                    if (!file.exists()) {
                        String url = settings.getString("CMS_URL", "none") + info2[r];
                        dm.DownloadFromUrl(url,filename,splashscreen.this);
                    }
                }

                // Background graphics follow the same local naming and URL rules.
                info2 = dbNEW.getBackgroundGraphics();

                for(r=0;r<info2.length;r++) {

                    // Downloading
                    String filename = info2[r].replace("/uploads/","");
                    if (!staysInDataFolder(filename)) {
                        continue;
                    }
                    File file = new File(settings.getString("dataPath", "none") + filename);
                    if (!file.exists()) {
                        String url = settings.getString("CMS_URL", "none") + info2[r];
                        dm.DownloadFromUrl(url,filename,splashscreen.this);
                    }
                }

                // Item images, handled like the user images above.
                info2 = dbNEW.getItemImages();

                for(r=0;r<info2.length;r++) {
                    // Downloading
                    String filename = info2[r].replace("/uploads/","");
                    if (!staysInDataFolder(filename)) {
                        continue;
                    }
                    File file = new File(settings.getString("dataPath", "none") + filename);
                    if (!file.exists()) {
                        String url = settings.getString("CMS_URL", "none") + info2[r];
                        dm.DownloadFromUrl(url,filename,splashscreen.this);
                    }
                }
                // Item icon images, handled in the same way.
                info2 = dbNEW.getItemIconImages();

                for(r=0;r<info2.length;r++) {

                    // Downloading
                    String filename = info2[r].replace("/uploads/","");
                    if (!staysInDataFolder(filename)) {
                        continue;
                    }
                    File file = new File(settings.getString("dataPath", "none") + filename);
                    if (!file.exists()) {
                        String url = settings.getString("CMS_URL", "none") + info2[r];
                        dm.DownloadFromUrl(url,filename,splashscreen.this);
                    }
                }

                //mLogos
                info2 = dbNEW.getImageLogoImages();

                // Logo images; each missing one is fetched from CMS_URL plus its stored path.
                for(r=0;r<info2.length;r++) {

                    // Downloading
                    String filename = info2[r].replace("/uploads/","");
                    if (!staysInDataFolder(filename)) {
                        continue;
                    }
                    File file = new File(settings.getString("dataPath", "none") + filename);
                    if (!file.exists()) {
                        String url = settings.getString("CMS_URL", "none") + info2[r];
                        dm.DownloadFromUrl(url,filename,splashscreen.this);
                    }
                }

                //get Submitted Abstracts
                info2 = dbNEW.getAbstractPDFs();

                // Submitted abstract PDFs; the same existence check means a replaced PDF under an
                // old name is not fetched again.
                for(r=0;r<info2.length;r++) {

                    // Downloading
                    String filename = info2[r].replace("/uploads/","");
                    if (!staysInDataFolder(filename)) {
                        continue;
                    }
                    File file = new File(settings.getString("dataPath", "none") + filename);
                    if (!file.exists()) {
                        String url = settings.getString("CMS_URL", "none") + info2[r];
                        dm.DownloadFromUrl(url,filename,splashscreen.this);
                    }
                }

                // Reached only when every list was processed without an exception.
                dbNEW.close();


                s = "success";

            } catch (Exception e) {

            }

            return s;
        }

    }


    /**
     * Checks the server's release number and downloads the databases when it differs from the
     * number stored for the current AppApiKey. onPostExecute then loads the languages, starts the
     * image download and opens the next screen.
     */
    private class DownloadFilesTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String s = "error";
            try {
                // Reset so that a failure before the parse does not leave a number from an earlier
                // run.
                releaseNo = 0;

                //check release number
                DataLoader dl = new DataLoader();
                // Endpoint that returns the current release as plain text; the request is made
                // through DataLoader.secureLoadData.
                String url = settings.getString("CMS_URL", "") + "/device/api/release";
                HttpResponse response = dl.secureLoadData(url);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                StringBuffer sb = new StringBuffer("");
                String line = "";
                String NL = System.getProperty("line.separator");
                while ((line = in.readLine()) != null) {
                    sb.append(line + NL);
                }
                in.close();

                // The reader joins lines with the platform separator and this replace removes
                // "\n". A body of "42" plus a newline becomes "42". Text that is not a number
                // throws NumberFormatException, and the catch turns that into "error".
                String result = sb.toString().replace("\n", "");
                Log.d("My Response :: ", result);

                releaseNo = Integer.parseInt(result);

                // Data is downloaded when the release changed or the server reports 0. With 41
                // stored and 42 returned, it downloads; with 42 in both, it skips the download but
                // still returns "success".
                if ((releaseNo != settings.getInt("releaseVersion"+settings.getString("AppApiKey",""), 0)) || releaseNo == 0) {
                    DownloadManager dm = new DownloadManager();
                    // Downloads the main database from the public folder named in the
                    // configuration under the CMS URL.
                    dm.DownloadFromUrl(settings.getString("CMS_URL", "") + "/" +settings.getString("PUBLIC_FOLDER", "") + "/database-download.sqlite", "database-download.sqlite", splashscreen.this);

                    //content database
                    dm.DownloadFromUrl(settings.getString("CONTENT_URL", ""), "content.sqlite", splashscreen.this);

                    // The checklist preference file is named per AppApiKey, like the release and
                    // checklist keys in settings.
                    checklistSettings = getSharedPreferences("checklist"+settings.getString("AppApiKey",""), MODE_PRIVATE);

                    //set release
                    SharedPreferences.Editor prefEditor = settings.edit();
                    // The release is stored under a key that includes AppApiKey, so each app key
                    // tracks its own release. The event is reset to 1 after a new download.
                    prefEditor.putInt("releaseVersion"+settings.getString("AppApiKey",""), releaseNo);
                    prefEditor.putInt("first", 1);
                    prefEditor.putInt("eventID", 1);
                    prefEditor.commit();

                    // First-time setup for this AppApiKey: it sets the flag to 20, resets the
                    // agenda, app and event IDs and downloads conferenceInfo.sqlite. Later
                    // releases skip this block.
                    if (settings.getInt("checklist"+settings.getString("AppApiKey",""), 0) != 20) {
                        prefEditor = settings.edit();
                        prefEditor.putInt("checklist"+settings.getString("AppApiKey",""), 20);
                        prefEditor.putInt("agendaID", -1);
                        prefEditor.putInt("appID", 1);
                        prefEditor.putInt("eventID", 1);
                        prefEditor.commit();
                        dm.DownloadFromUrl(settings.getString("CONFERENCE_URL", ""), "conferenceInfo.sqlite", splashscreen.this);

                    }

                    dm.DownloadFromUrl(settings.getString("CONTENT_URL", ""), "content.sqlite", splashscreen.this);

                }

                // Also reached when the release is unchanged and nothing was downloaded.
                s = "success";
            } catch (Exception e) {

            }

            return s;

        }


        /**
         * Connectivity is checked again because it can change while the downloads run.
         */
        @Override
        protected void onPostExecute(final String result) {
            ConnectionDetector cd = new ConnectionDetector(splashscreen.this.getApplicationContext());
            if (cd.isConnectingToInternet()) {

                // Languages are read from the freshly downloaded database before any screen opens.
                // The image download only starts here; the routing below runs at once without
                // waiting for it.
                if (result == "success") {

                    //set all Languages

                    setLanguages();

                    //now download all of the images
                    new splashscreen.downloadImages().execute();
                } else {
                    //display error alert
                    if (!settings.getString("registered", "no").equals("yes")) {
                        // Only unregistered users see this dialog. Registered users fall through
                        // to the routing below with whatever data they already have.
                        AlertDialog.Builder builder = new AlertDialog.Builder(splashscreen.this);
                        builder.setMessage("There was a fault downloading the data. Please re-try.")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        finish();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setTitle("Data Download Error");
                        alert.show();
                    }
                }

                // Routing uses the same rules as an offline start in onCreate: the checklist
                // access value first, then welcome element 10.
                Progress.setVisibility(View.GONE);

                //checkIfDataExists
                DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(splashscreen.this , settings.getString("dataPath", ""));
                // If no checklist database exists, which can happen after a failed first download,
                // this open is where the flow stops.
                dbCheck.openDataBase();
                Integer access = dbCheck.getConference(settings.getInt("eventID", 1));
                dbCheck.close();

                if (access > 0) {
                    //go to wecome
                    DataBaseHelperNEW db = new DataBaseHelperNEW(splashscreen.this , settings.getString("dataPath", ""));
                    db.openDataBase();
                    // if there's a welcome message from the device CMS
                    if (db.getWelcomeInfo(settings.getInt("eventID", 1))[10].length() > 0) {
                        Intent myIntent = new Intent(splashscreen.this, Welcome.class);
                        startActivity(myIntent);
                    } else {
                        Intent myIntent = new Intent(splashscreen.this, MainActivity.class);
                        startActivity(myIntent);
                    }
                    db.close();
                } else {

                    //go to welcome
                    Intent myIntent = new Intent(splashscreen.this, Welcome.class);
                    startActivity(myIntent);

                }

            } else {
                // Offline after the task finished: the same routing, but without loading languages
                // or images.
                Progress.setVisibility(View.GONE);

                //checkIfDataExists
                DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(splashscreen.this , settings.getString("dataPath", ""));
                dbCheck.openDataBase();
                Integer access = dbCheck.getConference(settings.getInt("eventID", 1));
                dbCheck.close();

                if (access > 0) {
                    //go to wecome
                    DataBaseHelperNEW db = new DataBaseHelperNEW(splashscreen.this , settings.getString("dataPath", ""));
                    db.openDataBase();
                    // if there's a welcome message from the device CMS
                    if (db.getWelcomeInfo(settings.getInt("eventID", 1))[10].length() > 0) {
                        Intent myIntent = new Intent(splashscreen.this, Welcome.class);
                        startActivity(myIntent);
                    } else {
                        Intent myIntent = new Intent(splashscreen.this, MainActivity.class);
                        startActivity(myIntent);
                    }
                    db.close();
                } else {

                    //go to welcome
                    Intent myIntent = new Intent(splashscreen.this, Welcome.class);
                    startActivity(myIntent);

                }
            }
        }
    }


    /**
     * Downloads skin.zip from the CMS uploads folder only when it is missing, waits for the
     * download to finish, then hands over to getXML.
     */
    private class DownloadSkinTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String s = "error";
            try {
                DownloadManager dm = new DownloadManager();

                //check if skin exists
                File file = new File(settings.getString("dataPath", "none") + "skin.zip" );
                // An existing skin is never re-downloaded, so a changed skin on the server needs
                // skin.zip removed locally first.
                if (!file.exists()) {
                    dm.DownloadFromUrl(settings.getString("CMS_URL", "") + "/uploads/skin.zip", "skin.zip", splashscreen.this);
                } else {
                    downloadCompleted = true;
                }

                // Repeats the completion check with no pause until DownloadManager reports true.
                // An exception from that call ends the wait with "error".
                if (!downloadCompleted) {
                    do {
                        downloadCompleted = dm.downloadComplete();
                    } while (downloadCompleted == false);
                }

                s = "success";
            } catch (Exception e) {

            }
            return s;
        }

        @Override
        protected void onPostExecute(final String result) {
            // getXML runs whatever the result, so a failed skin download does not stop the
            // database download.
            getXML();
        }
    }


    /**
     * Async Class Used To Check App Number
     */
    private class getAppInfoAsync extends AsyncTask<String, Void, String> {
        /**
         * Reads the whole response with HttpURLConnection and joins lines without separators. An
         * IOException, which includes ClientProtocolException, yields "error". Other runtime
         * exceptions are not caught here.
         */
        @Override
        protected String doInBackground(String... params) {
            String webUrl = params[0];
            String result = "error";
            try {
                URL url = new URL(webUrl);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));

                StringBuilder builder = new StringBuilder();

                String inputString;
                while ((inputString = bufferedReader.readLine()) != null) {
                    builder.append(inputString);
                }

                bufferedReader.close();

                result = builder.toString().replace("\n", "");

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;

        }

        @Override
        protected void onPostExecute(String resultString) {
            // A body containing "CMS_URL" is treated as configuration JSON. "error" or any other
            // body hides the progress bar and shows the closing dialog.
            if (resultString.contains("CMS_URL")){
                try {
                    loginData = new JSONObject(resultString);

                    //set all variables
                    SharedPreferences.Editor prefEditor = settings.edit();
                    // The conference and content database URLs, and IMAGEPATH below, are all
                    // derived from the single CMS_URL value.
                    prefEditor.putString("CONFERENCE_URL", loginData.getString("CMS_URL") + "/uploads/conferenceInfo.sqlite");
                    prefEditor.putString("CHAT_PREFIX", loginData.getString("CHAT_PREFIX"));

                    prefEditor.putString("CONTENT_URL", loginData.getString("CMS_URL") + "/content/content.sqlite");

                    prefEditor.putString("CMS_URL", loginData.getString("CMS_URL"));
                    // The stored AppApiKey gets a resource prefix, while getDir and dataPath use
                    // the raw key from the JSON. getDir creates "app_" plus the key in the app's
                    // private storage, matching the "app_" + key + "/" suffix of dataPath.
                    prefEditor.putString("AppApiKey", getString(R.string.app_secret) + loginData.getString("AppApiKey"));

                    getDir(loginData.getString("AppApiKey") , MODE_PRIVATE);

                    // PUBLIC_FOLDER is stored with a resource prefix; DownloadFilesTask joins it
                    // to CMS_URL to locate the main database.
                    prefEditor.putString("PUBLIC_FOLDER", getString(R.string.public_secret) +  loginData.getString("PUBLIC_FOLDER"));
                    prefEditor.putString("IMAGEPATH", loginData.getString("CMS_URL") + "/uploads/");
                    prefEditor.putString("EventApiKey", loginData.getString("EventApiKey"));

                    // The same event key is stored under two spellings, so readers that use either
                    // key find it.
                    prefEditor.putString("eventAPIKey", loginData.getString("EventApiKey"));

                    prefEditor.putString("mainColor", loginData.getString("FONTCOLOR"));
                    prefEditor.putString("altColor", loginData.getString("ALTCOLOR"));
                    prefEditor.putString("headerColor", loginData.getString("HEADERCOLOR"));
                    prefEditor.putString("sideColor", loginData.getString("SIDECOLOR"));
                    // Font file names are fixed here rather than taken from the configuration.
                    prefEditor.putString("mainFont", "Futura Book font.ttf");
                    prefEditor.putString("mainBold", "Futura Heavy font.ttf");
                    prefEditor.putString("mainMedium", "futura medium bt.ttf");
                    prefEditor.putString("mainItalic", "Futura Medium Italic font.ttf");
                    prefEditor.putString("dataPath", getString(R.string.dataPath) + "app_" + loginData.getString("AppApiKey") + "/");

                    // The theme is fixed to one identifier. It takes effect on the next launch,
                    // because onCreate applies the theme before the view exists.
                    prefEditor.putInt("appTheme", getThemeID("Allergan"));

                    // Committed before any task starts, because every later step reads these
                    // values from settings. A JSONException on any key skips this commit, so none
                    // of the values read above are saved.
                    prefEditor.commit();
                    // The token refresh runs alongside the skin and database chain and does not
                    // affect it.
                    sendDeviceToken();

                    ConnectionDetector cd = new ConnectionDetector(splashscreen.this.getApplicationContext());
                    if (cd.isConnectingToInternet())  {

                        // Posts the skin download to the main thread after one second instead of
                        // starting it immediately.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //get ready to download skin
                                getSkin();
                            }
                        }, 1000);

                    } else {
                        //check Checklist
                        //checkIfDataExists
                        DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(splashscreen.this , settings.getString("dataPath", ""));
                        // Connectivity was lost between the request and its response, so routing
                        // falls back to stored data as in onCreate.
                        dbCheck.openDataBase();
                        Integer access = dbCheck.getConference(settings.getInt("eventID", 1));
                        dbCheck.close();

                        if (access > 0) {
                            //go to wecome
                            DataBaseHelperNEW db = new DataBaseHelperNEW(splashscreen.this , settings.getString("dataPath", ""));
                            db.openDataBase();
                            // if there's a welcome message from the device CMS
                            if (db.getWelcomeInfo(settings.getInt("eventID", 1))[10].length() > 0) {
                                Intent myIntent = new Intent(splashscreen.this, Welcome.class);
                                startActivity(myIntent);
                            } else {
                                Intent myIntent = new Intent(splashscreen.this, MainActivity.class);
                                startActivity(myIntent);
                            }
                            db.close();
                        } else {
                            // The dialog appears only when first-time setup never completed.
                            // Otherwise no screen is opened here and the splash stays visible.
                            if (settings.getInt("checklist"+settings.getString("AppApiKey",""), 0) != 20) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(splashscreen.this);
                                builder.setMessage("No Internet Connection available,the App will close. Please try again later.")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                finish();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.setTitle("Internet Error");
                                alert.show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing key ends processing at that point, and the progress bar stays
                    // visible.
                    e.printStackTrace();
                }
            } else {
                // Hidden before the dialog so the spinner does not stay behind it.
                Progress.setVisibility(View.GONE);
                showInternetError();
            }
        }
    }

    /**
     * Send Token
     */
    class sendDeviceTokenAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Calls DeviceToken.onTokenRefresh on the background thread. Any exception is only
         * printed, and the method returns null.
         */
        @Override
        protected String doInBackground(String... aurl) {
            try {

                DeviceToken dt = new DeviceToken(splashscreen.this);

                dt.onTokenRefresh();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        /**
         * Nothing runs on the UI thread after the token refresh.
         */
        @Override
        protected void onPostExecute(String result) {


        }

    }
}
