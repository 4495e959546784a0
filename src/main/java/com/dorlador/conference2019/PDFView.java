/*
 * Shows a downloaded PDF one page at a time as a bitmap and offers actions on it. onCreate reads
 * the document URL and abstract id from the intent, opens the local copy under the stored data
 * path, and sets up swipe paging through showPage, a related-content button chosen by database
 * lookups, and an info button that opens an option list. The option list's choice comes back
 * through onActivityResult, which saves or un-saves the document, starts a note, or, after a
 * storage permission check, makes a second copy on external storage for an outside viewer or mail
 * app. The inner download task fetches that copy, and the volatile completedDoc flag links it to
 * the caller waiting for it.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFView extends Activity {
    TouchImageView imgView;
    TextView pdfText;
    File file;
    ImageButton logoButton;
    /**
     * Zero-based index of the page on screen; the swipe handlers wrap it at both ends.
     */
    int pageIndex = 0;
    /**
     * Number of pages, read by showPage on its first call; zero means it has not been read yet.
     */
    int pageCount = 0;
    public String filename,url;
    int abstractID=0;
    Bundle extras;
    private static final String TAG = "1000";
    /**
     * Set false before the download task starts and true when it ends; volatile so the write from
     * the background thread is seen by the thread spinning on it.
     */
    volatile Boolean completedDoc = false;
    SharedPreferences settings;
    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // The theme must be set before super.onCreate so that the views built afterwards use it.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfview);
        extras = getIntent().getExtras();
        url= extras.getString("url");
        abstractID= extras.getInt("abstractID");
        // The file name is the text after the last slash of the URL, so a URL ending in
        // docs/report.pdf gives report.pdf; the same name is used for the local copy and the
        // external copy.
        filename = url.substring(url.lastIndexOf('/') + 1);
        imgView = (TouchImageView) findViewById(R.id.floorplanImage);
        pdfText = (TextView) findViewById(R.id.docInfo);
        logoButton=(ImageButton)findViewById(R.id.logo);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Both the screen name and the event carry the URL prefixed with web-, so views of each
        // document can be told apart.
        mFirebaseAnalytics.setCurrentScreen(this, "web-"+url, this.getClass().getSimpleName());
        Bundle paramsFIR = new Bundle();
        paramsFIR.putString("text_only", url);
        paramsFIR.putString("text_withID", "web-"+url);
        mFirebaseAnalytics.logEvent("app_screenviews", paramsFIR);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // create a file object for the downloaded document

        file = new File(settings.getString("dataPath", "") + filename);
        // The local file is dataPath plus filename with no separator added, so the stored path
        // must end in one; when the file exists the first page is drawn at once.
        if (file.exists()) {
            showPage(pageIndex);
        }
        else{
            // file not downloaded yet: tell the user and go back
            Toast.makeText(this, "The file has not yet been downloaded, please try again", Toast.LENGTH_LONG).show();
            // Finishing here does not stop the rest of onCreate, which still builds the buttons
            // before the activity closes.
            onBackPressed();

        }
        imgView.setOnTouchListener(new OnSwipeTouchListener(PDFView.this) {
            @Override
            public void onSwipeRight() {
                // Swiping right goes back a page and wraps from the first page to the last: with 5
                // pages, index 0 becomes -1 and then 4.
                pageIndex--;
                if (pageIndex == -1) pageIndex = pageCount - 1;
                showPage(pageIndex);
            }

            @Override
            public void onSwipeLeft() {
                // Swiping left goes forward and wraps from the last page to the first: with 5
                // pages, index 5 becomes 0.
                pageIndex++;
                if (pageIndex == pageCount) pageIndex = 0;
                showPage(pageIndex);
            }
        });
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        Button backButton = (Button) findViewById(R.id.backButton);
        Button briefcaseButton=(Button) findViewById(R.id.addBriefcaseButton);
        Button noteButton=(Button) findViewById(R.id.addNoteButton);

        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
        // The bottom bar is 6% of the screen height, for example 115 px on a screen 1920 px tall.
        rl.getLayoutParams().height = (int) (dm.heightPixels * 0.06);


        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));

        // The width is 20% of the shorter screen side, so it stays the same in both orientations:
        // 216 px on a 1080 x 1920 screen.
        if (dm.widthPixels > dm.heightPixels) backButton.getLayoutParams().width = (int) (dm.heightPixels * 0.2);
        else backButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        db.openDataBase();
        briefcaseButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"long.png"));
        briefcaseButton.setVisibility(View.GONE);
        noteButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"long.png"));
        // The sessions and authors linked to this abstract decide what the related-content button
        // does.
        final Integer sessionIds[] = db.getAbstractToPages(abstractID);
        final Integer authorIds[] = db.getAbstractToUsers(abstractID);
        noteButton.getLayoutParams().width = (int) (dm.widthPixels * 0.27);
        noteButton.setText(settings.getString("relatedcontent","Related content"));
        // Exactly one link opens that page directly, either a session page or an author page
        // sorted by last name; more than one link opens the document listing for the abstract; no
        // links hide the button.
        if (sessionIds.length+authorIds.length==1) {
            noteButton.setVisibility(View.VISIBLE);
            if (sessionIds.length == 1) {
                noteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(PDFView.this, PageLayoutFull.class);
                        intent.putExtra("parentID", "0");
                        intent.putExtra("pageID", sessionIds[0].toString());
                        intent.putExtra("source", 1);
                        startActivity(intent);
                    }
                });

            } else {
                noteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(PDFView.this, PageLayoutFullSpeaker.class);
                        intent.putExtra("parentID", "0");
                        intent.putExtra("pageID", authorIds[0].toString());
                        intent.putExtra("userSort", "lastName");
                        intent.putExtra("source", 1);
                        startActivity(intent);
                    }
                });
            }
        }
        else if (sessionIds.length+authorIds.length>1) {
            noteButton.setVisibility(View.VISIBLE);
            noteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(PDFView.this, DocListing.class);
                    intent.putExtra("abstractID", abstractID);
                    startActivity(intent);
                }
            });
        }
        else{
            noteButton.setVisibility(View.GONE);
        }
        ImageButton webButton = (ImageButton) findViewById(R.id.webButton);
        String[][] info = db.getAbstractID(Integer.valueOf(abstractID), "");
        // The info button is hidden when column 5 of the first abstract row is 0 and stays visible
        // otherwise.
        if (Integer.parseInt(info[0][5]) == 0) webButton.setVisibility(View.GONE);
        db.close();
        webButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "infoButton.png"));
        if (dm.widthPixels > dm.heightPixels)
            webButton.getLayoutParams().width = (int) (dm.heightPixels * 0.1);
        else webButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);


        // info button opens the document options list
        webButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new helper is opened on each click because the one from onCreate has already
                // been closed.
                DataBaseHelperNEW db = new DataBaseHelperNEW(PDFView.this, settings.getString("dataPath", ""));
                db.openDataBase();
                Intent intent;
                // The notes activation for the current event picks which option list opens; both
                // lists return the chosen row through onActivityResult with request code 1.
                if (db.getNotesActivation(settings.getInt("eventID", 1)) == 0)
                    intent = new Intent(PDFView.this, PDFOptionList.class);
                else intent = new Intent(PDFView.this, PDFOptionListNotes.class);
                intent.putExtra("abstractID", abstractID);
                db.close();
                startActivityForResult(intent, 1);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The position is the chosen row: 0 opens the PDF in another app, 1 mails it, 2
                // toggles its saved state and 3 starts a note; any other value does nothing.
                Integer position = data.getIntExtra("position", 0);
                if (position == 0) {
                    // Viewing and mailing write a copy to external storage, so they first need
                    // write permission; without it, a permission request with code 1 is sent.
                    if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG, "Permission is granted");
                        showPdf();
                    } else {
                        Log.v(TAG, "Permission is revoked");
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else if (position == 1) {
                    if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG, "Permission is granted");
                        sendEmail();
                    } else {
                        Log.v(TAG, "Permission is revoked");
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }

                } else if (position == 2) saveDoc();
                else if (position == 3) addNote();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the permission is granted, the option list opens again so the user picks the action
        // once more; a denial leaves the screen as it is.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
            db.openDataBase();
            Intent intent;
            if (db.getNotesActivation(settings.getInt("eventID", 1)) == 0)
                intent = new Intent(this, PDFOptionList.class);
            else intent = new Intent(this, PDFOptionListNotes.class);
            intent.putExtra("abstractID", abstractID);
            db.close();
            startActivityForResult(intent, 1);

        }
    }


    public void addNote() {
        Intent intent = new Intent(PDFView.this, NotesText.class);
        // The note's page id is the abstract id negated, so abstract 42 gives "-42".
        intent.putExtra("pageID", String.valueOf(-abstractID));
        intent.putExtra("edit", "no");
        intent.putExtra("noteID", "0");
        intent.putExtra("origin", "doc");
        startActivity(intent);
    }


    /**
     * Toggles the document in the saved list: if any row for this abstract exists it is deleted,
     * otherwise one is inserted for the current event, which is 1 when none is stored.
     */
    public void saveDoc() {
        DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
        db.openDataBase();
        Integer test[] = db.getAbstract(abstractID);
        if (test.length > 0) {
            db.deleteBriefcase(abstractID);
            Toast toast = Toast.makeText(this, "This document has been removed from your saved documents.", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            db.insertBriefcase(abstractID, settings.getInt("eventID", 1));
            Toast toast = Toast.makeText(PDFView.this, "This entry has been added to your saved documents", Toast.LENGTH_SHORT);
            toast.show();

        }
        db.close();
    }


    public void sendEmail() {
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        // Mailing uses its own copy in a pdfInsight2 folder on external storage, downloaded again
        // from the URL when missing, not the file shown on screen.
        File folder = new File(extStorageDirectory, "pdfInsight2");
        folder.mkdir();
        File filePDF = new File(folder, filename);
        if (!filePDF.exists()) {
            completedDoc = false;
            new downloadPDF4Email().execute(this);
            // This loop spins on the calling thread until the download task ends and sets
            // completedDoc, whether the download worked or not.
            while (!completedDoc) {    }
        }

        // A FileProvider URI with read and write grants lets the receiving app open the file
        // without storage permission of its own.
        Uri path = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), filePDF);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        emailIntent.setType("vnd.android.cursor.dir/email");
        // The recipient list holds one empty address and the subject is empty, so the user fills
        // in both in the mail app.
        String to[] = {""};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        startActivity(Intent.createChooser(emailIntent, "Emailing document.."));

    }


    /**
     * Uses the same copy and download steps as sendEmail, then hands the file to an app that views
     * PDFs.
     */
    public void showPdf() {
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        File folder = new File(extStorageDirectory, "pdfInsight2");
        folder.mkdir();
        File filePDF = new File(folder, filename);
        if (!filePDF.exists()) {
            completedDoc = false;
            new downloadPDF4Email().execute(this);
            while (!completedDoc) {    }
        }
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);

        Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), filePDF);
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        viewIntent.setDataAndType(uri, "application/pdf");
        startActivity(viewIntent);

    }

    /**
     * Opens the file, draws the page at index into the image view and closes everything again, so
     * each swipe reopens the PDF.
     */
    private void showPage(int index) {
        try {
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(
                    file, ParcelFileDescriptor.MODE_READ_ONLY);
            // Create a new renderer
            PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);

            // on first render, show the swipe hint for multi-page documents or hide it
            if (pageCount==0) { pageCount = pdfRenderer.getPageCount();
                if (pageCount>1){
                    pdfText.setText("Please swipe left and right to see further pages");
                }
                else pdfText.setVisibility(View.GONE);
            }
            PdfRenderer.Page rendererPage=pdfRenderer.openPage(index);
            // The page is drawn at a fixed width of 1000 px with its height kept in proportion: a
            // 612 x 792 point page gives a factor of about 1.634 and a height of 1294 px.
            int rendererPageWidth = 1000;
            float fac = rendererPageWidth/(float)rendererPage.getWidth();
            int rendererPageHeight = (int)(rendererPage.getHeight()*fac);
            Bitmap bitmap = Bitmap.createBitmap(rendererPageWidth,  rendererPageHeight, Bitmap.Config.ARGB_8888);
            // A null clip and a null transform draw the whole page scaled to fill the bitmap.
            rendererPage.render(bitmap, null, null,PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            imgView.setImageBitmap(bitmap);
            // The page is closed before the renderer, because the renderer keeps only one page
            // open at a time.
            rendererPage.close();

            pdfRenderer.close();

            // all done here, close the file
            fileDescriptor.close();

        }
        catch (IOException e) {
            // An I/O failure leaves the image view showing whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back only finishes the activity and does nothing else.
        finish();
    }


    /**
     * Downloads the URL into the external pdfInsight2 folder on a background thread and sets
     * completedDoc whether or not the download works.
     */
    class downloadPDF4Email extends AsyncTask<Context, Void, String> {
        @Override
        protected String doInBackground(Context... params) {

            InputStream is = null;
            File filePDF = null;

            try {
                String extStorageDirectory = Environment
                        .getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "pdfInsight2");
                folder.mkdir();
                filePDF = new File(folder, filename);

                // An existing file is never overwritten; a failed download deletes what it wrote,
                // so only a whole copy is ever reused.
                if (!filePDF.exists()) {
                    filePDF.createNewFile();
                    FileOutputStream fos = new FileOutputStream(filePDF);

                    URL url1 = new URL(url);
                    HttpURLConnection httpConn = (HttpURLConnection) url1
                            .openConnection();
                    httpConn.setRequestMethod("GET");
                    httpConn.connect();

                    httpConn.getResponseCode();

                    is = httpConn.getInputStream();

                    // Copies the response in 1 KB chunks until read returns -1 at the end of the
                    // stream.
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0; //used to store a temporary size of the buffer

                    while ((bufferLength = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, bufferLength);
                    }

                    fos.close();
                    // Setting this flag releases the busy-wait in sendEmail or showPdf.
                    completedDoc = true;

                    // Both exits return "success", so callers go by the file and the flag, not by
                    // the result.
                    return "success";
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (filePDF != null) filePDF.delete();
            }
            completedDoc = true;
            return "success";
        }

    }

}
