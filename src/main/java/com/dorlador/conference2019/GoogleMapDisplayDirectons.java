package com.dorlador.conference2019;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The route to the venue picked in GoogleMapListing: its marker, and a button (by car or on foot, as
 * picked) that hands the route from the user's position to the device's maps app.
 */
public class GoogleMapDisplayDirectons extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Set in onCreate and read later by onMapReady, the directions button and onBackPressed.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        // The theme has to be applied before super.onCreate to take effect.
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mappagelayout);
        // GoogleMapListing puts "title", "subtitle", "lat" and "long" as Strings and int "mapID" and "mode".
        extras = getIntent().getExtras();

        ImageButton logoButton = findViewById(R.id.logo);
        logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarAndroid.png"));

        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Mode 1 is by car and mode 2 walking.
        final boolean byCar = extras.getInt("mode") == 1;
        Button directionsButton = (Button) findViewById(R.id.directions);
        directionsButton.setText(byCar ? "By Car" : "By Foot");
        directionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no origin in the URL, the route starts at the user's position. For example,
                // lat 52.5 and long 13.4 by car give destination=52.5,13.4&travelmode=driving.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination="
                        + extras.getString("lat") + "," + extras.getString("long") + "&travelmode=" + (byCar ? "driving" : "walking"))));
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The coordinates arrive as Strings, and parseDouble throws on a missing or non-numeric
        // value.
        LatLng pos = new LatLng(Double.parseDouble(extras.getString("lat")), Double.parseDouble(extras.getString("long")));
        map.addMarker(new MarkerOptions().position(pos).title(extras.getString("title")).snippet(extras.getString("subtitle")));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, (float) 10.0));
    }

    /**
     * Reopens the venue list for the same map id, because that screen finished itself when it
     * opened this one.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, GoogleMapListing.class);
        // Without mapID, the list could not reload this map's venues.
        intent.putExtra("mapID", extras.getInt("mapID"));
        startActivity(intent);
        // Finishes, so this screen does not stay underneath the reopened list.
        finish();
    }
}
