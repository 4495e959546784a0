/*
 * Shows map markers for one map ID on a Google Map, with a header logo, a bottom bar holding Back
 * and Directions buttons, and the user's location when permission allows. onCreate builds these
 * controls from images in the stored data folder and asks the MapFragment for the map
 * asynchronously. onMapReady then loads the rows for the intent's "mapID", places one marker per
 * row and centres the camera on the last one. If location permission is missing, it is requested,
 * and onRequestPermissionsResult turns on the location layer once it is granted. Directions passes
 * the same map ID on to GoogleMapListing, whose back handler reopens this screen.
 */
package com.dorlador.conference2019;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapDisplay extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Rows from getMaps: column 0 is the marker title, 1 the snippet, 2 the longitude and 3 the
     * latitude.
     */
    String[][] maps;
    /**
     * Null until onMapReady runs; the permission callback relies on it having been set.
     */
    private GoogleMap map;
    private ImageButton backButton, exhibition;
    Bundle extras;
    SharedPreferences settings;
    private ImageButton first;
    private ImageButton second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mappagelayout);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final ImageButton logoButton = findViewById(R.id.logo);
        // The logo image is loaded from the data folder and then scaled to the screen width with
        // its aspect ratio kept.
        logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarAndroid.png"));
        float widthFactor = (float) dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth();
        logoButton.getLayoutParams().width = dm.widthPixels;
        logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * widthFactor);

        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GoogleMapDisplay.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the whole task before MainActivity
                // starts, so back cannot reach any earlier screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // If the layout has no fragment with id map, onMapReady is never called and no markers
        // appear.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
        // The bottom bar is 6% of the screen height; a 2000-pixel screen gives 120 pixels.
        rl.getLayoutParams().height = (int) (dm.heightPixels * .06);
        // The font file name comes from preferences, with a bundled default, and is loaded from
        // assets/fonts.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        // Back takes 20% of the screen width and Directions takes 40%, so a 1080-pixel screen
        // gives 216 and 432.
        backButton.getLayoutParams().width = (int) (dm.widthPixels * .2);
        // Clearing the transformation method stops a theme's all-caps setting from changing the
        // label.
        backButton.setTransformationMethod(null);
        backButton.setTypeface(custom_font);
        backButton.setText(settings.getString("Back", "Back"));

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button directionsButton = (Button) findViewById(R.id.directions);
        directionsButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "long.png"));
        directionsButton.getLayoutParams().width = (int) (dm.widthPixels * .4);
        directionsButton.setTransformationMethod(null);
        directionsButton.setTypeface(custom_font);
        directionsButton.setText(settings.getString("Directions", "Directions"));

        directionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GoogleMapDisplay.this, GoogleMapListing.class);
                // Read from the intent itself: extras is only set in onMapReady, which may not have
                // run yet.
                intent.putExtra("mapID", getIntent().getIntExtra("mapID", 0));
                startActivity(intent);
                // This map screen finishes, leaving GoogleMapListing to reopen it with the map ID
                // when the user goes back.
                finish();
            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        extras = getIntent().getExtras();

        DataBaseHelperNEW db = new DataBaseHelperNEW(GoogleMapDisplay.this, settings.getString("dataPath", ""));
        db.openDataBase();
        // getInt returns 0 when mapID is absent from the extras.
        maps = db.getMaps(extras.getInt("mapID"));
        db.close();

        LatLng pos = null;
        for (int r = 0; r < maps.length; r++) {
            // Column 3 is read as latitude and column 2 as longitude; each must parse as a double,
            // or parseDouble throws.
            pos = new LatLng(Double.parseDouble(maps[r][3]), Double.parseDouble(maps[r][2]));

            map.addMarker(new MarkerOptions()
                    .position(pos)
                    .title(maps[r][0])
                    .snippet(maps[r][1])
                    .visible(true));
        }

        // The camera centres on the last marker; with no rows pos stays null and the camera stays put.
        if (pos != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, (float) 10.0));
        }
        // Runs even when there are no markers, animating the zoom to level 10 over 2000 ms around
        // the current centre.
        map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

        // Both fine and coarse location must be granted before the location layer and its button
        // are turned on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            UiSettings mapSettings = map.getUiSettings();
            mapSettings.setMyLocationButtonEnabled(true);
        } else {
            // Permission is missing and must be requested.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION);
        }
    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_LOCATION = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. A denial, or a result array of any length other than
        // two, leaves the location layer off.
        if (requestCode != REQUEST_LOCATION) {
        } else if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                // A fine grant brings coarse with it; the catch absorbs a SecurityException if
                // the check still fails.
                map.setMyLocationEnabled(true);
                UiSettings mapSettings = map.getUiSettings();
                mapSettings.setMyLocationButtonEnabled(true);
            } catch (SecurityException ignored) {
            }
        }
    }


    /**
     * Back only finishes this screen, returning to whichever activity started it.
     */
    public void onBackPressed() {
        finish();
    }
}
