/*
 * Lists the locations of one map, taken from the "mapID" extra, and lets the user choose a route
 * mode for a tapped location. onCreate reads the extras, sets up the scaled logo and labels, and
 * fills the list through GetSearchResults. Tapping a row opens a dialog whose two buttons start
 * GoogleMapDisplayDirectons with the location's name, company, coordinates, the map ID and a mode
 * number. The tapped row is held in the fullObject field between the row click and the dialog
 * button. Back reopens GoogleMapDisplay for the same map ID rather than just closing.
 */
package com.dorlador.conference2019;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class GoogleMapListing extends ListActivity {
    private static String[][] checklist;
    String[] listContent;
    ListView myList;
    String identifier;
    SharedPreferences settings;
    private ImageButton doneButton;
    Bundle extras;

    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.googlemaplisting);

        // Must be set before GetSearchResults and the dialog buttons run, since they all take
        // mapID from it; a missing mapID reads as 0.
        extras = getIntent().getExtras();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final ImageButton logoButton = findViewById(R.id.logo);
        logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarAndroid.png"));
        float widthFactor = (float) dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth();
        logoButton.getLayoutParams().width = dm.widthPixels;
        // Example of the width scaling: a 720×90 drawable on a 1440-pixel screen ends up 1440×180.
        logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * widthFactor);

        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GoogleMapListing.this, MainActivity.class);
                // Clearing the task means MainActivity starts with nothing behind it on the back
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        final TextView headingLabel = (TextView) findViewById(R.id.HeadingLabel);
        headingLabel.setText("Map Listing:");

        final TextView infoLabel = (TextView) findViewById(R.id.infoLabel);
        infoLabel.setText("Please find here the selected locations. Select an item to view the route information.");

        ArrayList<GoogleMapListingSearch> search = GetSearchResults();
        final ListView lv1 = (ListView) findViewById(android.R.id.list);
        lv1.setAdapter(new MyMapAdapter(GoogleMapListing.this, search));
        lv1.setClickable(true);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object o = lv1.getItemAtPosition(position);
                // Stored in a field because the dialog listeners run later and read it then;
                // tapping another row before choosing replaces it.
                fullObject = (GoogleMapListingSearch) o;

                AlertDialog.Builder alert = new AlertDialog.Builder(GoogleMapListing.this);

                alert.setTitle("Get Directions");
                alert.setIcon(R.drawable.icon);
                alert.setMessage("Please choose from the following route options:");

                // The positive button means walking (mode 2) and the negative button means driving
                // (mode 1).
                alert.setPositiveButton("By Foot", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(GoogleMapListing.this, GoogleMapDisplayDirectons.class);
                        intent.putExtra("origin", "main");
                        intent.putExtra("title", fullObject.getName());
                        intent.putExtra("subtitle", fullObject.getCompany());
                        // GoogleMapListingSearch holds the latitude in its image field and the
                        // longitude in its position field, so "lat" and "long" are strings taken
                        // from columns 3 and 2.
                        intent.putExtra("lat", fullObject.getImage());
                        intent.putExtra("long", fullObject.getPosition());
                        intent.putExtra("mapID", extras.getInt("mapID"));
                        intent.putExtra("mode", 2);//1=car
                        //2=walking
                        startActivity(intent);
                        // The listing finishes once the directions screen starts, which gets
                        // origin "main".
                        finish();
                    }
                });

                alert.setNegativeButton("By Car", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(GoogleMapListing.this, GoogleMapDisplayDirectons.class);
                        intent.putExtra("origin", "main");
                        intent.putExtra("title", fullObject.getName());
                        intent.putExtra("subtitle", fullObject.getCompany());
                        intent.putExtra("lat", fullObject.getImage());
                        intent.putExtra("long", fullObject.getPosition());
                        intent.putExtra("mapID", extras.getInt("mapID"));
                        intent.putExtra("mode", 1);
                        startActivity(intent);
                        finish();
                    }
                });

                alert.show();
            }
        });

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        backButton.getLayoutParams().width = (int) (dm.widthPixels * .2);
        backButton.setTransformationMethod(null);

        // The label is looked up in preferences under "Back" and falls back to the literal word.
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setTypeface(custom_font);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Row chosen by the last tap; null until a row has been tapped.
     */
    GoogleMapListingSearch fullObject;

    /**
     * Starts a new GoogleMapDisplay for this map ID and finishes, because GoogleMapDisplay
     * finished itself when it opened this list.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, GoogleMapDisplay.class);
        intent.putExtra("mapID", extras.getInt("mapID"));
        startActivity(intent);
        finish();
    }

    private ArrayList<GoogleMapListingSearch> GetSearchResults() {
        ArrayList<GoogleMapListingSearch> results = new ArrayList<GoogleMapListingSearch>();
        GoogleMapListingSearch sr1 = new GoogleMapListingSearch();

        DataBaseHelperNEW db = new DataBaseHelperNEW(GoogleMapListing.this, settings.getString("dataPath", ""));
        db.openDataBase();
        // Same getMaps rows as GoogleMapDisplay: column 0 is the name, 1 the company, 2 the
        // longitude, 3 the latitude and 4 the contact ID.
        checklist = db.getMaps(extras.getInt("mapID"));
        db.close();

        for (int r = 0; r < checklist.length; r++) {
            // Precondition: column 4 holds a decimal integer; otherwise parseInt throws.
            sr1.setContactID(Integer.parseInt(checklist[r][4]));
            sr1.setName(checklist[r][0]);
            sr1.setCompany(checklist[r][1]);
            sr1.setImage(checklist[r][3]);//image is used for the latitude
            sr1.setPosition(checklist[r][2]);
            results.add(sr1);
            // A new object for each row keeps every list entry separate.
            sr1 = new GoogleMapListingSearch();
        }
        // A map with no rows gives an empty list, since no header rows are added here.
        return results;
    }
}
