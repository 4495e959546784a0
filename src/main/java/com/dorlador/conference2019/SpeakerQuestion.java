package com.dorlador.conference2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A form for sending a question to the CMS question API. The user's stored name and email are
 * prefilled where available.
 */
public class SpeakerQuestion extends Activity {

    EditText mEditText_comp = null;
    EditText mEditText_question = null;
    EditText mEditText_name = null;
    EditText mEditText_to = null;
    String pageID = null;
    Bundle extras;
    SharedPreferences settings;
    Typeface custom_font;
    Typeface custom_font_bold;
    /**
     * This flag is only ever set to true, so after one successful send it stays true for the life
     * of this activity.
     */
    Boolean submitted = false;

    public void onCreate(Bundle savedInstanceState) {

        settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        setTheme(settings.getInt("appTheme",R.style.Theme_MyConference_Default));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.speakerquestion);
        InputMethodManager imm = (InputMethodManager) getSystemService(	Context.INPUT_METHOD_SERVICE);

        // Font files are looked up under assets/fonts by the names stored in settings. A missing
        // file makes createFromAsset throw.
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
        custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));

        //SET MAIN HEADER COLOR
        TextView header = (TextView)findViewById(R.id.Header);
        header.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        header.setTypeface(custom_font_bold);

        header.setText(settings.getString("myAgendaQuestion", ""));

        TextView SubHeader = (TextView)findViewById(R.id.SubHeader);
        SubHeader.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        SubHeader.setTypeface(custom_font);
        SubHeader.setText(settings.getString("Question", ""));

        TextView nameLBL = (TextView)findViewById(R.id.nameLBL);
        nameLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        nameLBL.setTypeface(custom_font_bold);
        nameLBL.setText(settings.getString("Qname", ""));

        TextView compLBL = (TextView)findViewById(R.id.compLBL);
        compLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        compLBL.setTypeface(custom_font_bold);
        compLBL.setText(settings.getString("Qcomp", ""));

        TextView qToLBL = (TextView)findViewById(R.id.qToLBL);
        qToLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        qToLBL.setTypeface(custom_font_bold);
        qToLBL.setText(settings.getString("Qemail", ""));

        TextView messageLBL = (TextView)findViewById(R.id.MessageLBL);
        messageLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333333")));
        messageLBL.setTypeface(custom_font_bold);
        messageLBL.setText(settings.getString("Qquestin", ""));

        mEditText_comp = (EditText) findViewById(R.id.comp);
        mEditText_comp.setTextColor(Color.parseColor(settings.getString("altColor", "#333333")));
        mEditText_comp.setTypeface(custom_font);
        // The keyboard is hidden at start so the form opens without an input field claiming the
        // screen.
        imm.hideSoftInputFromWindow(mEditText_comp.getWindowToken(), 0);

        // Each field hides the keyboard when it loses focus. The same listener pattern is repeated
        // for every field below.
        mEditText_comp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    hideKeyboard(v);
                }
            }
        });

        mEditText_name = (EditText) findViewById(R.id.name);
        mEditText_name.setText(settings.getString("userName", ""));
        mEditText_name.setTextColor(Color.parseColor(settings.getString("altColor", "#333333")));
        mEditText_name.setTypeface(custom_font);
        mEditText_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    hideKeyboard(v);
                }
            }
        });
        imm.hideSoftInputFromWindow(mEditText_name.getWindowToken(), 0);

        mEditText_to = (EditText) findViewById(R.id.qTo);
        mEditText_to.setTextColor(Color.parseColor(settings.getString("altColor", "#333333")));
        mEditText_to.setTypeface(custom_font);

        // A stored email containing "fakeemail" is not shown, which leaves the field empty for the
        // user to fill in.
        if(!settings.getString("userEmail", "").contains("fakeemail")){mEditText_to.setText(settings.getString("userEmail", ""));}

        mEditText_to.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    hideKeyboard(v);
                }
            }
        });
        imm.hideSoftInputFromWindow(mEditText_to.getWindowToken(), 0);

        mEditText_question = (EditText) findViewById(R.id.message);
        mEditText_question.setTextColor(Color.parseColor(settings.getString("altColor", "#333333")));
        mEditText_question.setTypeface(custom_font_bold);

        imm.hideSoftInputFromWindow(mEditText_question.getWindowToken(), 0);

        mEditText_question.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    hideKeyboard(v);
                }
            }
        });

        extras = getIntent().getExtras();
        // The pageID extra identifies what the question is about and is sent unchanged in the
        // request. The intent must carry extras or this call fails.
        pageID = extras.getString("pageID");

        ScrollView scrollview = (ScrollView) findViewById(R.id.ScrollView01);
        scrollview.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus == false)
                {
                    hideKeyboard(v);
                }
            }
        });

        ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
        final DisplayMetrics dm =  getResources().getDisplayMetrics();
        final Drawable objexternal = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "topBarHome.png");

        logoButton.setImageDrawable(objexternal);
        logoButton.getLayoutParams().width = dm.widthPixels;
        
        // The logo scales to full width keeping its aspect ratio. A 720x120 image on a 1440 px
        // screen, for example, becomes 240 px tall.
        final float Scale = (float) dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth();
        logoButton.getLayoutParams().height = (int)(logoButton.getDrawable().getIntrinsicHeight() * Scale);

        logoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(SpeakerQuestion.this, MainActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
            }
        });

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        Button backButton = (Button) findViewById(R.id.backButton);
        final Drawable objexternalrl = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png");rl.setBackground(objexternalrl);
        rl.getLayoutParams().height = (int) (dm.heightPixels*0.06);

        final Drawable objexternalbackButton = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png");
        backButton.setBackground(objexternalbackButton);
        backButton.getLayoutParams().width =(int) (dm.widthPixels*0.2);
        backButton.setText(settings.getString("Back", "Back"));
        backButton.setTypeface(custom_font);
        backButton.setTransformationMethod(null);
        // Back closes the form without sending. Any typed text is discarded.
        backButton.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {finish();}});

        Button submitButton = (Button) findViewById(R.id.submitButton);
        final Drawable objexternalsubmitButton = BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "mid.png");
        submitButton.setBackground(objexternalsubmitButton);
        submitButton.getLayoutParams().width =(int) (dm.widthPixels*0.2);
        submitButton.setText(settings.getString("Send", "Send"));
        submitButton.setTypeface(custom_font);
        submitButton.setTransformationMethod(null);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the question text is required. Name, company and email may be empty and are
                // sent as empty parameters.
                if (mEditText_question.length() > 0){
                    sendQuestion();
                }else{
                    Toast.makeText(SpeakerQuestion.this, "Please enter a question and the person you ask it to.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void sendQuestion(){
        // The network request runs on a background thread because Android does not allow network
        // calls on the main thread.
        new sendQuestionAsync().execute("");
    }

    class sendQuestionAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {

            DefaultHttpClient httpclient = new DefaultHttpClient();

            // Everything is sent as a GET query string. The user-typed values are passed through
            // Uri.encode so spaces, "&" and "=" do not break the parameters. The API keys and
            // pageID are appended as they are.
            String url = settings.getString("CMS_URL", "") + "/device/api/question-api?" ;
            url = url + "eventAPIKey=" + settings.getString("EventApiKey", "");
            url = url + "&pageID=" + pageID;
            url = url + "&questionText=" + Uri.encode(mEditText_question.getText().toString());
            url = url + "&userCompany=" + Uri.encode(mEditText_comp.getText().toString());
            url = url + "&userName=" + Uri.encode(mEditText_name.getText().toString());
            url = url + "&userEmail=" + Uri.encode(mEditText_to.getText().toString());
            url = url + "&userIP=0";
            // bcID defaults to 0 when no user id has been stored.
            url = url + "&userID="+ settings.getInt("bcID", 0);

            HttpGet httpget = new HttpGet(url);

            // Execute HTTP Get Request
            try {

                HttpResponse response = httpclient.execute(httpget);
                final BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                final StringBuffer sb = new StringBuffer("");
                String line = "";
                final String NL = System.getProperty("line.separator");
                while ((line = in.readLine()) != null) {
                    sb.append(line + NL);
                }

                in.close();
                String result = sb.toString();
                Log.v("My Response :: ", result);
                // Success is recorded once a response body has been fully read, whatever the HTTP
                // status. Exceptions leave the flag unchanged.
                submitted = true;

            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // The result value is not used. onPostExecute relies on the submitted flag instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the UI thread. On success the form closes. On failure it stays open
            // with the typed text kept, so the user can retry.
            if(submitted){
                Toast.makeText(SpeakerQuestion.this, "Your question has been submitted.",Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(SpeakerQuestion.this, "There was a problem submitting your question. Please check your internet connection and try again.",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
