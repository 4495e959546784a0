/*
 * Shows the current event's name and description, both in the theme's main colour, above the usual
 * banner and bottom bar. onCreate reads getEventInfo for the prefs eventID once, closes the
 * database, then fills the title and HTML text and hides the two views this screen does not use.
 * The banner opens MainActivity on a cleared task and Back simply finishes.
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

/**
 * The event's information: its name and description, on the layout PushDisplay shares.
 */
public class Info extends Activity {

    SharedPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
        db.openDataBase();
        // Element 0 is the title and element 1 HTML; eventID defaults to 1 when prefs hold none.
        String[] welcomeText = db.getEventInfo(settings.getInt("eventID", 1));
        db.close();

        // parseColor throws IllegalArgumentException on a malformed string; with no stored value
        // the grey #333333 is used.
        int mainColor = Color.parseColor(settings.getString("mainColor", "#333333"));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(welcomeText[0]);
        title.setTextColor(mainColor);
        TextView text = (TextView) findViewById(R.id.text);
        // fromHtml turns the markup into styled text instead of showing the tags.
        text.setText(Html.fromHtml(welcomeText[1]));
        text.setTextColor(mainColor);

        findViewById(R.id.profileImage).setVisibility(View.GONE);
        findViewById(R.id.switchApp).setVisibility(View.GONE);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        ImageButton logo = (ImageButton) findViewById(R.id.logo);
        logo.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png"));
        // Width ratio for the banner: a 360-pixel-wide image on a 1080-pixel screen gives 3.0, and
        // the height is tripled to match.
        float logoscale = (float) dm.widthPixels / (float) logo.getDrawable().getIntrinsicWidth();
        logo.getLayoutParams().width = dm.widthPixels;
        logo.getLayoutParams().height = (int) (logo.getDrawable().getIntrinsicHeight() * logoscale);
        logo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Info.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                // Also finishes this screen, though clearing the task removes it as well.
                finish();
            }
        });

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
        Button backButton = (Button) findViewById(R.id.backButton);
        backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
        // A fifth of the screen width, truncated: 1080 gives 216.
        backButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
