/*
 * Offers two fixed event choices in place of a list from the database. Each button writes a
 * hard-coded event ID and API keys into the "releaseInfo" preferences and opens Welcome. The
 * layout "into" must contain the eventOne and eventTwo buttons, or findViewById returns null.
 */
package com.dorlador.conference2019;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

public class EventSelectionStatic extends Activity {
    String[] listContent;
    ListView myList;
    Integer num;
    Boolean flag = false;
    private static String[][] checklist;

    SharedPreferences settings;
    private DataBaseHelperNEW db;

    public void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        setTheme(settings.getInt("appTheme", R.style.Theme_MyConference_Default));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.into);

        Button eventOne = (Button) findViewById(R.id.eventOne);
        eventOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Writes event 1 with its key under both spellings, plus the app key. commit
                // finishes before Welcome can read them.
                SharedPreferences.Editor prefEditor = settings.edit();
                prefEditor.putInt("eventID", 1);
                prefEditor.putString("eventAPIKey", "<EVENT_ONE_API_KEY>");
                prefEditor.putString("EventApiKey", "<EVENT_ONE_API_KEY>");
                prefEditor.putString("AppApiKey", "<APP_API_KEY>");
                prefEditor.commit();
                Intent intent = new Intent(EventSelectionStatic.this, Welcome.class);
                startActivity(intent);
                // finish drops the selector from the back stack, so back from Welcome does not
                // return here.
                finish();
            }
        });

        Button eventTwo = (Button) findViewById(R.id.eventTwo);
        eventTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor prefEditor = settings.edit();
                // Same steps as the first button, for event 2 and its own key; the app key is the
                // same.
                prefEditor.putInt("eventID", 2);
                prefEditor.putString("eventAPIKey", "<EVENT_TWO_API_KEY>");
                prefEditor.putString("EventApiKey", "<EVENT_TWO_API_KEY>");
                prefEditor.putString("AppApiKey", "<APP_API_KEY>");
                prefEditor.commit();
                Intent intent = new Intent(EventSelectionStatic.this, Welcome.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
