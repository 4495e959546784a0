/*
 * Shows one push notification stored in the local database. It reads the notification ID from the
 * launching intent, loads that notification's title and HTML body, and renders them in the shared
 * info layout, with theme and colours taken from the "releaseInfo" preferences. Banner and button
 * images are loaded from files under the saved "dataPath" directory. Tapping the top logo restarts
 * the main activity in a cleared task, while the back button and system back just finish this
 * screen.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PushDisplay extends Activity {
    SharedPreferences settings;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        // The theme must be applied before super.onCreate so that the layout inflated below picks
        // it up; the default theme is used when no theme has been saved.
        setTheme(settings.getInt("appTheme",  R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        Bundle extras = getIntent().getExtras();
        // The database is opened, queried once and closed before any view is touched, so no
        // connection outlives onCreate.
        DataBaseHelperNEW db = new DataBaseHelperNEW(this, this.settings.getString("dataPath", ""));
        db.openDataBase();
        // A missing "notificationID" extra falls back to 0; the result is read as index 0 for the
        // title and index 1 for the body, and the intent is expected to carry extras.
        String[] welcomeText = db.getPushNotification(extras.getInt("notificationID", 0));
        db.close();

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(welcomeText[0]);
        // Color.parseColor throws IllegalArgumentException for a stored value it cannot parse;
        // "#333333" is used only when the key is absent.
        title.setTextColor(Color.parseColor(this.settings.getString("mainColor", "#333333")));


        TextView text = (TextView) findViewById(R.id.text);
        text.setText(Html.fromHtml(welcomeText[1]));
        text.setTextColor(Color.parseColor(this.settings.getString("mainColor", "#333333")));

        DisplayMetrics dm = getResources().getDisplayMetrics();


        ImageButton profileButton = (ImageButton) findViewById(R.id.profileImage);
        profileButton.setVisibility(View.GONE);

        ImageButton logo = (ImageButton) findViewById(R.id.logo);
        logo.setImageDrawable(BitmapDrawable.createFromPath(this.settings.getString("dataPath", "") + "topBarHome.png"));
        // Stretches the banner to the full screen width while keeping its aspect ratio: a 540x100
        // image on a 1080-pixel-wide screen gives scale 2.0 and a height of 200.
        float logoscale = (float) dm.widthPixels / (float) logo.getDrawable().getIntrinsicWidth();
        logo.getLayoutParams().width = dm.widthPixels;
        logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight() * logoscale);

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PushDisplay.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK starts MainActivity in a task with no earlier
                // activities beneath it; finish() then ends this screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        Button backButton = (Button) findViewById(R.id.backButton);
        rl.setBackground(BitmapDrawable.createFromPath(this.settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
        backButton.setBackground(BitmapDrawable.createFromPath(this.settings.getString("dataPath", "") + "back.png"));
        // The back button gets 20% of the screen width, for example 216 pixels on a 1080-pixel
        // screen.
        backButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
        backButton.setText(this.settings.getString("Back", "Back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button splashBT = (Button) findViewById(R.id.switchApp);
        splashBT.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
