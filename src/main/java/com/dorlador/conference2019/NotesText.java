/*
 * Edits one conference note. onCreate reads pageID, noteID, edit and origin from the launching
 * intent and styles the screen from the "releaseInfo" preferences; when edit is "yes" it also
 * loads the stored note text from DataBaseHelperChecklist. The Save button calls saveNotes, which
 * updates or inserts the note, marks it saved and then goes through onBackPressed. The NoteSaved
 * flag is shared by the text watcher, saveNotes and onBackPressed: typing clears it, saving sets
 * it, and leaving while it is false first asks whether to save.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NotesText extends Activity {

    /**
     * Supplies the theme, colors, font file name, data folder path, button labels and eventID used
     * throughout this screen.
     */
    SharedPreferences settings;

    EditText mEditText_message = null;
    /**
     * "yes" (in any case) means an existing note is loaded and later updated; any other value
     * means a new note is inserted.
     */
    String edit = null;
    /**
     * "Notes" (in any case) makes leaving after a save or an Ignore answer reopen the Notes
     * screen; any other value just finishes this activity.
     */
    String origin = null;
    public Integer noteID;
    public Integer pageID;
    /**
     * Stays false until a save or an Ignore answer; onBackPressed leaves without asking only when
     * this is true.
     */
    Boolean NoteSaved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo",
                Context.MODE_PRIVATE);
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // use it.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notestext);

        Bundle extras = getIntent().getExtras();
        // pageID and noteID arrive as strings and must be decimal integers, or parseInt throws and
        // the screen does not open.
        pageID = Integer.parseInt(extras.getString("pageID"));
        edit = extras.getString("edit");
        origin = extras.getString("origin");
        noteID = Integer.parseInt(extras.getString("noteID"));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        TextView tv = (TextView) findViewById(R.id.MessageLabel);
        tv.setTextColor(Color.parseColor(settings.getString("headerColor",
                "#333333")));
        tv.setTextSize(20);
        Typeface custom_font = Typeface.createFromAsset(getAssets(),
                "fonts/"+settings.getString("mainFont", "FS Albert Pro.otf"));
        tv.setTypeface(custom_font);

        // Screens wider than 1100 pixels get size 30 instead of 20: 1440 pixels wide gives 30,
        // while 1080 keeps 20.
        if (dm.widthPixels > 1100){
            tv.setTextSize(30);
        }
        mEditText_message = (EditText)findViewById(R.id.message);
        mEditText_message.setTextColor(Color.parseColor(settings.getString("mainColor",
                "#333333")));
        mEditText_message.setBackgroundColor(Color.parseColor(settings.getString("altColor",
                "#333333")));
        mEditText_message.setTypeface(custom_font);

        if (edit.equalsIgnoreCase("yes")){
            DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, settings.getString("dataPath",""));
            db.openDataBase();
            // getNote returns rows of columns, and the note text is read from column 2 of the
            // first row.
            mEditText_message.setText(db.getNote(noteID)[0][2]);
            db.close();
        }
        // The watcher is attached after the stored text is set, so loading the note is not counted
        // as an edit.
        mEditText_message.addTextChangedListener(textWatcher);

        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        logoButton.setImageDrawable(BitmapDrawable.createFromPath(
                settings.getString("dataPath", "") + "topBarHome.png"));

        float screenWidth = dm.widthPixels;
        // Scales the banner to the full screen width while keeping its aspect ratio: a 540x100
        // image on a 1080-pixel screen gives a factor of 2.0 and a height of 200.
        float factor = screenWidth / logoButton.getDrawable().getIntrinsicWidth();
        logoButton.getLayoutParams().width = dm.widthPixels;
        logoButton.getLayoutParams().height =
                (int) (logoButton.getDrawable().getIntrinsicHeight()*factor);

        logoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotesText.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes this screen and everything beneath it,
                // so MainActivity becomes the only screen in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        Button backButton = (Button)findViewById(R.id.backButton);

        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")
                + "bottomNavBarAlpha.png"));
        // The bottom bar is 6 percent of the screen height; for example, 1920 pixels gives 115.
        rl.getLayoutParams().height = (int)(dm.heightPixels*0.06);

        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")
                + "back.png"));
        backButton.getLayoutParams().width = (int)(dm.widthPixels*0.2);
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setTypeface(custom_font);
        // Clearing the transformation shows the label exactly as stored in the preferences.
        backButton.setTransformationMethod(null);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through the same unsaved-changes check as the system back key.
                onBackPressed();
            }
        });

        Button sendButton = (Button)findViewById(R.id.submitButton);

        sendButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")
                + "mid.png"));
        // The Save button is a fifth of the screen width wide and a tenth of it tall: 216 by 108
        // on a 1080-pixel screen.
        sendButton.getLayoutParams().width = (int)(dm.widthPixels*0.2);
        sendButton.getLayoutParams().height = (int)(dm.widthPixels*0.1);
        sendButton.setText(settings.getString("Save", "Save"));
        sendButton.setTypeface(custom_font);
        sendButton.setTransformationMethod(null);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveNotes();
            }
        });


    }

    public void saveNotes(){
        DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, settings.getString("dataPath",""));
        db.openDataBase();
        // Single quotes are doubled by the database helper, so the text is passed as typed.
        String noteMessage = mEditText_message.getText().toString();
        // edit decides between rewriting the row for noteID and adding a new row tied to pageID
        // and the stored eventID, which defaults to 1.
        if (edit.equalsIgnoreCase("yes")){
            db.updateNote(noteMessage, noteID);
        } else {
            db.insertNotes(noteMessage, pageID, settings.getInt("eventID", 1));
        }
        // Set before onBackPressed so that call takes the leaving branch instead of showing the
        // dialog again.
        NoteSaved = true;
        db.close();
        onBackPressed();
    }

    /**
     * Replaces the default back handling: it leaves with finish(), and in the unsaved branch it
     * does not leave at all but waits for the dialog answer.
     */
    public void onBackPressed(){
        if (NoteSaved){

            if (origin.equalsIgnoreCase("Notes")){
                Intent intent = new Intent(NotesText.this, Notes.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your latest changes have not yet been saved. Do you want to save them now?");
            builder.setTitle("Save note");
            builder.setIcon(R.drawable.icon);
            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    // saveNotes sets NoteSaved and calls onBackPressed itself, so the screen
                    // closes once the note is written.
                    saveNotes();
                }
            });
            builder.setNegativeButton("Ignore", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    // Marking the note as saved makes the repeated onBackPressed call leave
                    // without saving and without asking again.
                    NoteSaved = true;
                    onBackPressed();
                }
            });
            builder.show();
        }
    }

    /**
     * Both change callbacks clear NoteSaved, so any edit made after a save makes leaving ask
     * again.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            NoteSaved = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            NoteSaved = false;

        }
    };
}
