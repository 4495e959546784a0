/*
 * Runs a screen where the user builds a personal appointment: a date, a start and end time picked
 * through dialogs, a title and notes. The appointment is stored in the checklist database and can
 * also be handed to the device calendar. onCreate styles the views from the "releaseInfo"
 * preferences and routes the three select buttons to onClick. onClick opens a date or time picker
 * seeded from the shared Calendar cal, and the three picker listeners write their results into the
 * labels and into pickedDate, dtStart and dtEnd. saveAppointment reads the label texts back,
 * inserts a row, lowers the stored agendaID and offers the calendar export. savePressed links the
 * pickers to onBackPressed: every pick clears it, so leaving afterwards asks whether to save.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyAgendaOwnAppointment extends Activity implements View.OnClickListener {
    Button btn1, btn2, btn3;
    SharedPreferences settings;
    Bundle extras;
    DatePickerDialog.OnDateSetListener dialogpick;
    TimePickerDialog.OnTimeSetListener timepick;
    TimePickerDialog.OnTimeSetListener timepick_end;
    TextView dateLBL = null;
    TextView startLbL = null;
    TextView endLbL = null;
    EditText _title = null;
    EditText _des = null;
    /**
     * Zero-padded two-digit parts of the latest pick; Hour and Min are shared by both time
     * listeners, so they hold whichever time was set last, while dtStart and dtEnd keep "HH:mm"
     * for start and end separately.
     */
    String Month = "00", Day = "00",Hour= "00",Min= "00", dtStart="00:00",dtEnd="00:00";
    /**
     * Seeds every picker dialog and is overwritten by each pick, so a dialog opens at the value
     * chosen most recently in any picker.
     */
    Calendar cal = Calendar.getInstance();
    DateFormat dt =  DateFormat.getDateTimeInstance();
    /**
     * pickedDate stays null until a date is picked and then ends up as "yyyy-MM-dd" for saving.
     */
    String weekday = null, pickedDate=null;
    /**
     * Starts true so leaving an untouched screen goes straight back; each picker sets it false and
     * saveAppointment sets it true again.
     */
    Boolean savePressed = true;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Preferences are read before super.onCreate because setTheme only takes effect if applied
        // before the activity builds its views.
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ownappointment);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        //apply layout info
        dateLBL = (TextView) findViewById(R.id.Date);
        dateLBL.setTextSize(14);
        // Screens wider than 1100 pixels get larger text; the same threshold is used for every
        // label below.
        if (dm.widthPixels>1100){
            dateLBL.setTextSize(18);
        }
        // Color.parseColor throws IllegalArgumentException for a malformed string, so the stored
        // mainColor must be a valid colour string such as the "#333333" default.
        dateLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));

        startLbL = (TextView) findViewById(R.id.Start);
        startLbL.setTextSize(14);
        if (dm.widthPixels>1100){
            startLbL.setTextSize(18);
        }
        startLbL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));

        endLbL = (TextView) findViewById(R.id.End);
        endLbL.setTextSize(14);
        if (dm.widthPixels>1100){
            endLbL.setTextSize(18);
        }
        endLbL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));

        _title = (EditText) findViewById(R.id.TitleInput);
        _des = (EditText) findViewById(R.id.NotesInput);

        TextView HeadingLabel = (TextView) findViewById(R.id.Appointment);
        HeadingLabel.setTextSize(20);
        if (dm.widthPixels>1100){
            HeadingLabel.setTextSize(30);
        }
        HeadingLabel.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));

        TextView HeadingInfo = (TextView) findViewById(R.id.TitleLabel);
        HeadingInfo.setTextSize(14);
        if (dm.widthPixels>1100){
            HeadingInfo.setTextSize(18);
        }
        HeadingInfo.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));

        TextView NotesLabel = (TextView) findViewById(R.id.NotesLabel);
        NotesLabel.setTextSize(14);
        if (dm.widthPixels>1100){
            NotesLabel.setTextSize(18);
        }
        NotesLabel.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));

        //top nav bar
        ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
        // The image is loaded from a file under the dataPath folder rather than from app
        // resources.
        logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
        logoButton.getLayoutParams().width = dm.widthPixels;

        // Scales the height to keep the image's aspect ratio at full screen width: a 1080-pixel
        // screen and a 540 x 100 image give factor 2.0 and a height of 200.
        float factor = (float) dm.widthPixels/logoButton.getDrawable().getIntrinsicWidth();
        logoButton.getLayoutParams().height = (int)(logoButton.getDrawable().getIntrinsicHeight() * factor);
        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent(MyAgendaOwnAppointment.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the current back stack, so the home
                // screen becomes the only activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        //bottom nav bar
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
        // The bottom bar takes 6% of the screen height, e.g. 115 pixels on a 1920-pixel screen.
        rl.getLayoutParams().height = (int)(dm.heightPixels * 0.06);

        Button backButton = (Button)findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        backButton.getLayoutParams().width = (int)(dm.widthPixels * 0.2);
        backButton.setText(settings.getString("Back","Back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Going through onBackPressed means the back button also gets the unsaved-changes
                // prompt.
                MyAgendaOwnAppointment.this.onBackPressed();
            }
        });

        Button submitButton = (Button)findViewById(R.id.submitButton);
        submitButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png"));
        submitButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
        submitButton.setText(settings.getString("Save","Save"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                saveAppointment();
            }
        });

        // Each select button is 20% of screen width wide and 10% high, e.g. 216 x 108 pixels on a
        // 1080-pixel screen.
        btn1 = (Button)findViewById(R.id.btn1);
        btn1.getLayoutParams().width = (int)(dm.widthPixels * 0.2);
        btn1.getLayoutParams().height = (int)(dm.widthPixels * 0.1);
        btn1.setText(settings.getString("Select","Select"));
        btn2 = (Button)findViewById(R.id.btn2);
        btn2.getLayoutParams().width = (int)(dm.widthPixels * 0.2);
        btn2.getLayoutParams().height = (int)(dm.widthPixels * 0.1);
        btn2.setText(settings.getString("Select","Select"));
        btn3 = (Button)findViewById(R.id.btn3);
        btn3.getLayoutParams().width = (int)(dm.widthPixels * 0.2);
        btn3.getLayoutParams().height = (int)(dm.widthPixels * 0.1);
        btn3.setText(settings.getString("Select","Select"));

        // The activity itself handles all three select buttons in onClick, which tells them apart
        // by view id.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);

        // Date listener: builds a numeric "dd MM yyyy" string, turns it into the long label form
        // and the stored "yyyy-MM-dd" form, and moves cal to that date.
        dialogpick = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthofyear, int dayofmonth) {
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthofyear);
                cal.set(Calendar.DAY_OF_MONTH, dayofmonth);
                SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
                // monthofyear is zero-based as in Calendar, so one is added: June arrives as 5 and
                // becomes "06".
                if (monthofyear < 10) {
                    Month = "0" + Integer.toString(monthofyear + 1);
                }
                else {
                    Month = Integer.toString(monthofyear+1);
                }
                // Days below ten get a leading zero, e.g. 3 becomes "03".
                if (dayofmonth < 10) {
                    Day = "0" + Integer.toString(dayofmonth);
                }
                else {
                    Day = Integer.toString(dayofmonth);
                }

                // This local dtStart shadows the start-time field, which is left untouched; e.g.
                // "03 06 2019".
                String dtStart = Day + " " + Month + " " + Integer.toString(year);

                try {
                    format.parse(dtStart);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //Day of the week info
                SimpleDateFormat newformat = new SimpleDateFormat("EEEE dd MMM yyyy", Locale.UK);
                // oldformat reads the numeric string back into a Date and newformat renders it,
                // e.g. "03 06 2019" becomes "Monday 03 Jun 2019".
                SimpleDateFormat oldformat = new SimpleDateFormat("dd MM yyyy", Locale.UK);
                try {
                    Date mythisDate = oldformat.parse(dtStart);
                    pickedDate = newformat.format(mythisDate);
                    // setTime puts cal at midnight of the picked day, so the next time dialog
                    // opens at 00:00.
                    cal.setTime(mythisDate);
                    weekday = new SimpleDateFormat("EEEE").format(mythisDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The label must keep this long form, because the calendar export parses it back
                // with "EEEE dd MMM yyyy HH:mm".
                dateLBL.setText(pickedDate.toString());

                savePressed = false;

                //format to save
                SimpleDateFormat newDate = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                try {
                    Date mythisDate = oldformat.parse(dtStart);
                    // pickedDate is reused to hold "yyyy-MM-dd" for saving, after the label has
                    // already been set from the long form.
                    pickedDate = newDate.format(mythisDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            private void updateText() {
            }
        };
        // Start-time listener: pads the hour and minute into "HH:mm", shows it in the start label
        // and marks the screen unsaved.
        timepick = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourofday, int minute) {
                // Moving cal here makes the next time dialog open at this time.
                cal.set(Calendar.HOUR_OF_DAY, hourofday);
                cal.set(Calendar.MINUTE, minute);
                SimpleDateFormat format= new SimpleDateFormat("HH:mm", Locale.UK);
                // Pads single digits, so 9:05 becomes "09:05".
                if (hourofday < 10) {
                    Hour = "0" + Integer.toString(hourofday);
                }
                else {
                    Hour = Integer.toString(hourofday);
                }
                if (minute < 10) {
                    Min = "0" + Integer.toString(minute);
                }
                else {
                    Min = Integer.toString(minute);
                }

                dtStart = Hour+":"+Min;

                try {
                    format.parse(dtStart);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This label text is what saveAppointment stores and appends to the timestamp.
                startLbL.setText(dtStart);

                savePressed = false;
            }

            private void updateText() {
            }
        };

        // End-time listener, the same as the start one but writing dtEnd and the end label; it
        // reuses the shared Hour and Min fields.
        timepick_end = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourofday, int minute) {
                cal.set(Calendar.HOUR_OF_DAY, hourofday);
                cal.set(Calendar.MINUTE, minute);
                SimpleDateFormat format= new SimpleDateFormat("HH:mm", Locale.UK);
                if (hourofday < 10) {
                    Hour = "0" + Integer.toString(hourofday);
                }
                else {
                    Hour = Integer.toString(hourofday);
                }
                if (minute < 10) {
                    Min = "0" + Integer.toString(minute);
                }
                else {
                    Min = Integer.toString(minute);
                }

                dtEnd = Hour+":"+Min;
                try {
                    format.parse(dtEnd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                endLbL.setText(dtEnd);
                savePressed = false;
            }

            private void updateText() {
            }
        };
    }

    /**
     * Stores the appointment, lowers the next own-appointment id, then asks whether to export to
     * the device calendar.
     */
    public void saveAppointment(){
        // pickedDate stays null until a date is picked, and it begins the stored timestamp.
        if (pickedDate == null) {
            Toast.makeText(this, "Please select a date first.", Toast.LENGTH_SHORT).show();
            return;
        }
        //Add to DB
        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this,settings.getString("dataPath",""));
        dbC.openDataBase();
        // Values come from the label texts, so an unpicked time is saved as whatever the layout
        // shows. insertAgenda doubles single quotes itself; the combined timestamp is
        // "yyyy-MM-dd HH:mm:00", e.g. "2019-06-03 09:05:00".
        dbC.insertAgenda(settings.getInt("agendaID",-1),endLbL.getText().toString(),startLbL.getText().toString(), dateLBL.getText().toString(),"session",
                _title.getText().toString(), pickedDate+" "+startLbL.getText().toString() + ":00",_des.getText().toString(), "", settings.getInt("eventID", 1));
        dbC.close();

        //Decrease ID for the next own appointment
        SharedPreferences.Editor prefEditor = settings.edit();
        // Reads the id just used and stores one less, so own appointments get -1, -2, -3 and so
        // on, starting from the default of -1.
        prefEditor.putInt("agendaID", settings.getInt("agendaID", -1)-1);
        // commit writes synchronously, so the next save reads the lowered id.
        prefEditor.commit();

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("My Agenda");
        alert.setIcon(R.drawable.icon);
        alert.setMessage("This has been added to your personalised agenda. Would you also like to add this to your device calendar?");
        // YES builds a calendar event from the label texts and opens it in the device calendar
        // app.
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                //for adding to device cal
                Date start = null, end=null;

                SimpleDateFormat format = new SimpleDateFormat("EEEE dd MMM yyyy HH:mm", Locale.UK);
                // Rebuilds full date-times from the label texts; the format matches only the long
                // date form set by the date picker; with a label left unpicked, YES opens no calendar.
                String dtStart = dateLBL.getText().toString()+" "+startLbL.getText().toString();
                String edStart = dateLBL.getText().toString()+" "+endLbL.getText().toString();

                try {
                    // If either date-time fails to parse, the handler returns and no calendar
                    // screen opens; the database row is already stored.
                    start = format.parse(dtStart);
                    end = format.parse(edStart);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }

                // ACTION_EDIT with the event MIME type opens a calendar editor prefilled with
                // begin and end times in epoch milliseconds, a title and a description.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("beginTime", start.getTime());
                intent.putExtra("endTime", end.getTime());


                intent.putExtra("title", _title.getText().toString());
                intent.putExtra("description", _des.getText().toString());
                startActivity(intent);
            }
        });
        // NO leaves the screen; savePressed is already true by then, so onBackPressed goes
        // straight to the listing.
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                MyAgendaOwnAppointment.this.onBackPressed();
            }
        });
        alert.show();

        // show() returns before the user answers, so this runs first and either dialog button
        // finds the appointment marked as saved.
        savePressed= true;

    }

    /**
     * Returns to the agenda listing, but first asks to save if a picker was used since the last
     * save.
     */
    @Override
    public void onBackPressed(){
        if (savePressed) {
            // The listing is opened with level 1 and type 4, and this activity finishes so it is
            // not kept on the back stack.
            Intent backIntent = new Intent(MyAgendaOwnAppointment.this, MyAgendaListing.class);
            backIntent.putExtra("level", 1);
            backIntent.putExtra("type", 4);
            startActivity(backIntent);
            this.finish();


        }else {
            // Offers three choices: save, stay on the screen, or leave and discard.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Save Changes");
            alert.setIcon(R.drawable.icon);
            alert.setMessage("Your appointment has not yet been saved. Do you want to save it or leave without saving?");
            alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                   // saveAppointment shows its own dialog, whose answers decide whether to leave;
                   // without a date it only asks for one.
                   saveAppointment();
                }
            });
            // An empty handler just closes the dialog and keeps the user on the screen.
            alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            // Leaves without saving, using the same listing intent as the saved path.
            alert.setNegativeButton("Don't save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent backIntent = new Intent(MyAgendaOwnAppointment.this, MyAgendaListing.class);
                    backIntent.putExtra("level", 1);
                    backIntent.putExtra("type", 4);
                    startActivity(backIntent);
                    MyAgendaOwnAppointment.this.finish();
                }
            });
            alert.show();

        }

    }



    /**
     * Opens the picker for the tapped button, seeded from cal; the time dialogs show a 12-hour
     * clock, while their listeners still receive hours 0 to 23.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn1) {
            new DatePickerDialog(this, dialogpick, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v.getId() == R.id.btn2) {
            new TimePickerDialog(this, timepick, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show();
        } else if (v.getId() == R.id.btn3) {
            new TimePickerDialog(this, timepick_end, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show();
        }
    }
}
