/*
 * Shows a one-to-one chat with the contact whose JID arrives in the launching intent. onCreate
 * styles the toolbar from image files under the stored data path, then loads the stored history
 * for that JID and adds each row to the ChatView as a sent or received message. Typed messages
 * leave as a broadcast only while the connection service reports CONNECTED. onResume registers a
 * receiver that shows incoming-message broadcasts from the same JID, and onPause unregisters it,
 * so the two must stay paired. contactJid is set once in onCreate and shared by the send listener,
 * the receiver and onBackPressed.
 */
package com.dorlador.conference2019;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.intentservice.chatui.ChatView;
import co.intentservice.chatui.models.ChatMessage;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatActivity extends AppCompatActivity {

    private ChatView mChatView;
    SharedPreferences settings;
    private BroadcastReceiver mBroadcastReceiver;
    private String contactJid;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = "ChatActivity";

    /**
     * History rows of string columns: column 1 is a time in "dd MMM yyyy HH:mm", column 2 the
     * text, column 4 the sender. Being static, it is replaced on every onCreate.
     */
    private static String[][] chatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate because it supplies the data path, labels and colours used
        // throughout onCreate.
        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Set current screen
        mFirebaseAnalytics.setCurrentScreen(this, "Chat", this.getClass().getSimpleName());
        // This will capture text only and text identifier:
        Bundle paramsFIR = new Bundle();
        paramsFIR.putString("text_only", "Chat");
        paramsFIR.putString("text_withID", "Chat");
        mFirebaseAnalytics.logEvent("app_screenviews", paramsFIR);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // FIND TOOLBAR
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        // dataPath is joined directly to the file name, so the stored path needs a trailing
        // separator.
        Drawable myBgImage = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png");
        rl.setBackground(myBgImage);

        ViewGroup.LayoutParams params = rl.getLayoutParams();
        // Toolbar height is 6% of the screen height, e.g. 1920 px gives (int) 115.2 = 115 px.
        params.height = (int) (dm.heightPixels * 0.06);

        // FIND TOOLBAR BACK BUTTON
        final Button backButton = (Button) findViewById(R.id.backButton);
        Drawable myBack = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png");
        backButton.setBackground(myBack);
        ViewGroup.LayoutParams backparams = backButton.getLayoutParams();
        // Back button width is 20% of the screen width, e.g. 1080 px gives 216 px.
        backparams.width = (int) (dm.widthPixels * 0.2);
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setTextColor(Color.parseColor(settings.getString("sideColor", "#333333")));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Find chatView from layout
        mChatView = (ChatView) findViewById(R.id.chat_view);
        mChatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning false leaves the touch to ChatView's own handling; the keyboard is
                // just hidden on every touch.
                return false;
            }
        });
        // Send typed messages to the contact through the connection service
        mChatView.setOnSentMessageListener(new ChatView.OnSentMessageListener() {
            @Override
            public boolean sendMessage(final ChatMessage chatMessage) {
                if (RoosterConnectionService.getState().equals(RoosterConnection.ConnectionState.CONNECTED)) {
                    Log.d(TAG, "The client is connected to the server,Sending Message");
                    //Send the message to the server
                    Intent intent = new Intent("com.dorlador.conference2019.sendmessage");
                    // The body is read from the input field rather than from the chatMessage
                    // argument.
                    intent.putExtra("b_body", mChatView.getTypedMessage());
                    intent.putExtra("b_to", contactJid);
                    sendBroadcast(intent);
                } else {

                    Toast.makeText(getApplicationContext(), "Client not connected to server ,Message not sent!", Toast.LENGTH_LONG).show();
                }
                // The same true is returned whether or not the broadcast went out.
                return true;
            }


        });
//Retrieve the contact information
        Intent intent = getIntent();

        // Must be set before the history query below and before any send, receive or back press
        // uses it.
        contactJid = intent.getStringExtra("EXTRA_CONTACT_JID");
        setTitle(intent.getStringExtra("EXTRA_CONTACT_TITLE"));


        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
        dbC.openDataBase();
        // The database is opened only around this one query and closed at once.
        chatList = dbC.getHistory(contactJid);
        dbC.close();
        Date date = null;
        String inputPattern = "dd MMM yyyy HH:mm";
        String outputPattern = "dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

        for (int i = 0; i < chatList.length; i++) {
            try {
                // A row whose time does not parse keeps the date left by the row before it.
                date = inputFormat.parse(chatList[i][1]);
                outputFormat.format(date);

            } catch (Exception e) {
            }
            // A sender column equal to "You", in any case, marks the user's own message; anything
            // else is shown as received.
            if (chatList[i][4].equalsIgnoreCase("You")) {
                ChatMessage chatMessage = new ChatMessage(chatList[i][2], date.getTime(), ChatMessage.Type.SENT);
                mChatView.addMessage(chatMessage);
            } else {
                ChatMessage chatMessage = new ChatMessage(chatList[i][2], date.getTime(), ChatMessage.Type.RECEIVED);
                mChatView.addMessage(chatMessage);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        //Unregister the message receiver
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // The user ID is the text between the first '-' and the following '@', so "user-42@host"
        // gives 42; a JID without that shape throws here.
        String contactUserID = contactJid.split("-")[1].split("@")[0];
        DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
        db.openDataBase();
        // Messages from this contact are marked read before the screen closes.
        db.updateRead(Integer.parseInt(contactUserID));
        db.close();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is built on each resume, replacing the one unregistered in onPause.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "com.dorlador.conference2019.newmessage":
                        //Extract the message so its contents can be checked
                        String from = intent.getStringExtra("b_from");
                        String message = intent.getStringExtra("b_body");
                        //Add the message to the list of messages if and only if the from is the same as the contact we are currently chatting to
                        if (from.equals(contactJid)) {
                            ChatMessage chatMessage = new ChatMessage(message, System.currentTimeMillis(), ChatMessage.Type.RECEIVED);
                            mChatView.addMessage(chatMessage);
                        } else {
                            //Means we are getting a message from another jid other than the one we are currently chatting to
                            Log.d(TAG, "Got a message from jid :" + from);
                        }

                        break;
                    default:
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter("com.dorlador.conference2019.newmessage");

        // Registering here and unregistering in onPause limit live updates to while the screen is
        // in the foreground.
        registerReceiver(mBroadcastReceiver, filter);
    }
}
