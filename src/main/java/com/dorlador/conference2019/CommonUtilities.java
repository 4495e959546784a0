/*
 * Checks a user's login against the CMS server and, on success, copies the user's profile into
 * shared preferences and seeds the local personal agenda. The constructor loads the event's
 * welcome record, whose column 15 picks the login mode. checkAuth starts a background task that
 * builds the matching auth-check URL and reads the reply. If the reply holds "userAPIKey", the
 * task stores the user's fields, copies their agenda sessions into the checklist database and
 * starts a second request that reports registration status. The caller learns the outcome by
 * polling authenticationResponse: "notset" while the check runs, then "success" or "failed".
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtilities {

    /**
     * Google API project id registered to use GCM.
     */
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Reused for each agenda session; holds the page text rows of the session being copied.
     */
    private static String[][] info;
    JSONObject loginData = null;
    String emailString;
    String pwString;
    final SharedPreferences settings;
    final Context ctxt;
    String[] welcomeText;
    /**
     * Opened in the constructor for the welcome record and opened again by the login task.
     */
    final DataBaseHelperNEW db;

    public CommonUtilities(SharedPreferences settings, Context ctxt, String emailString, String pwString) {

        this.settings = settings;
        this.ctxt = ctxt;
        this.emailString = emailString;
        this.pwString = pwString;

        db = new DataBaseHelperNEW(ctxt, settings.getString("dataPath", ""));
        db.openDataBase();
        // The event ID falls back to 1 when none is stored; the record is read once here and
        // reused by every checkAuth call.
        welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1));
        db.close();

    }

    /**
     * Returns whatever access value the checklist database holds for the event, opening and
     * closing the database around the query.
     */
    public static Integer checkAuthentication(Integer eventID, Context ctxt, String dataPath) {
        DataBaseHelperChecklist dbCheck = new DataBaseHelperChecklist(ctxt, dataPath);
        dbCheck.openDataBase();
        Integer access = dbCheck.getConference(eventID);
        dbCheck.close();
        return access;
    }

    public void checkAuth() {
        new sendNotesAsync().execute(settings.getString("CMS_URL", ""));
    }

    /**
     * Form-encodes a query value, e.g. "a b&c" becomes "a+b%26c". UTF-8 is always supported, so
     * the checked exception is only rethrown unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Volatile so a poller on the UI thread sees the value the background task writes.
     */
    volatile String responseValue = "notset";

    public String authenticationResponse() {
        return responseValue;
    }


    //register the user in the chat
    private void registerChat() {
        // Starts the registration-status request on its own background task.
        new removeChatAsync().execute("");

    }

    class removeChatAsync extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {

            try {

                DefaultHttpClient httpclient = new DefaultHttpClient();
                // Built from bcID and bcToken, which the login task commits before calling
                // registerChat; bcID 42 with token t gives
                // ".../device/user/update/42/t/registrationStatus/1".
                String urlString = settings.getString("CMS_URL", "") + "/device/user/update/" + settings.getInt("bcID", 0) + "/"
                        + settings.getString("bcToken", "none") + "/registrationStatus/1";
                HttpGet httpget = new HttpGet(urlString);
                HttpResponse response = httpclient.execute(httpget);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                StringBuffer sb = new StringBuffer("");
                String line = "";

                String NL = System.getProperty("line.separator");
                // The body is gathered line by line with the platform line separator and is only
                // logged.
                while ((line = in.readLine()) != null) {
                    sb.append(line + NL);
                }
                in.close();

                String result = sb.toString();
                Log.v("My Response :: ", result);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Always yields null; network errors are only printed.
            return null;

        }

        protected void onPostExecute(String result) {

        }

    }


    class sendNotesAsync extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            DefaultHttpClient httpclient2;
            String urlToTake = "";
            String resultString;

            httpclient2 = new DefaultHttpClient();
            // Column 15 of the welcome record selects one of seven modes, compared
            // case-insensitively. emailString carries the identifier in every mode, whether an
            // email, username, code or password; pwString is sent only in the two password modes.
            // An unrecognised mode leaves urlToTake empty.
            if (welcomeText[15].equalsIgnoreCase("email&password")) {
                urlToTake = settings.getString("CMS_URL", "off") + "/device/api/auth-check/?eventAPIKey=" + settings.getString("EventApiKey", "off") + "&email=" + encodeParam(emailString.trim()) + "&password=" + encodeParam(pwString.trim());
            } else if (welcomeText[15].equalsIgnoreCase("email")) {
                urlToTake = settings.getString("CMS_URL", "off") + "/device/api/auth-check/email/?eventAPIKey=" + settings.getString("EventApiKey", "off") + "&email=" + encodeParam(emailString.trim());
            } else if (welcomeText[15].equalsIgnoreCase("username")) {
                urlToTake = settings.getString("CMS_URL", "off") + "/device/api/auth-check/username?eventAPIKey=" + settings.getString("EventApiKey", "off") + "&username=" + encodeParam(emailString.trim());
            } else if (welcomeText[15].equalsIgnoreCase("username&password")) {
                urlToTake = settings.getString("CMS_URL", "bsmoff") + "/device/api/auth-check/username?eventAPIKey=" + settings.getString("EventApiKey", "off") + "&username=" + encodeParam(emailString.trim()) + "&password=" + encodeParam(pwString.trim());
            } else if (welcomeText[15].equalsIgnoreCase("code")) {
                urlToTake = settings.getString("CMS_URL", "off") + "/device/api/auth-check/code?eventAPIKey=" + settings.getString("EventApiKey", "off") + "&code=" + encodeParam(emailString.trim());
            } else if (welcomeText[15].equalsIgnoreCase("eventPassword")) {
                urlToTake = settings.getString("CMS_URL", "off") + "/device/api/auth-check/eventPassword?eventAPIKey=" + settings.getString("EventApiKey", "off") + "&eventPassword=" + encodeParam(emailString.trim());
            } else if (welcomeText[15].equalsIgnoreCase("userPassword")) {
                urlToTake = settings.getString("CMS_URL", "off") + "/device/api/auth-check/userPassword?eventAPIKey=" + settings.getString("EventApiKey", "off") + "&userPassword=" + encodeParam(emailString.trim());
            }

            HttpGet httpget = new HttpGet(urlToTake);
            try {
                HttpResponse response = httpclient2.execute(httpget);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                StringBuffer sb = new StringBuffer("");
                String line = "";

                String NL = System.getProperty("line.separator");
                while ((line = in.readLine()) != null) {
                    sb.append(line + NL);
                }
                in.close();

                resultString = sb.toString();
                // The response may carry the user's API key, so only its size is logged
                Log.v("My Response :: ", "received " + resultString.length() + " chars");
                // Success is judged by the substring appearing anywhere in the reply, before any
                // JSON parsing.
                if (resultString.contains("userAPIKey")) {

                    db.openDataBase();

                    try {
                        loginData = new JSONObject(resultString);
                        // The server's userID is parsed to an int and used to look up the local
                        // user row; the code reads columns 0, 1, 2, 4, 5, 7, 10 and 15 of it.
                        String[] userInfo = db.getUserLoginInfo(Integer.parseInt(loginData.getString("userID")));

                        SharedPreferences.Editor prefEditor = settings.edit();
                        prefEditor.putString("userName", userInfo[0] + " " + userInfo[1]);
                        prefEditor.putString("firstname", userInfo[0]);
                        prefEditor.putString("lastname", userInfo[1]);
                        prefEditor.putString("userEmail", userInfo[2]);
                        prefEditor.putString("userLogin", userInfo[5]);
                        prefEditor.putString("bcToken", loginData.getString("userAPIKey"));
                        prefEditor.putString("chatIDComplete", userInfo[4]);
                        prefEditor.putString("userType", userInfo[10]);
                        prefEditor.putInt("bcID", Integer.parseInt(loginData.getString("userID")));
                        // The chat login is the part of the full chat ID before '@', so
                        // "anna@chat" gives "anna".
                        prefEditor.putString("chatIDLogin", userInfo[4].split("@")[0]);
                        prefEditor.putString("memberID", "yes");
                        prefEditor.putString("chatAdd", "no");
                        prefEditor.putString("bookAdd", "no");
                        // This later put overrides the one above, so chatAdd is stored as "yes";
                        // bookAdd stays "no" unless column 15 equals 1.
                        prefEditor.putString("chatAdd", "yes");
                        if (Integer.parseInt(userInfo[15]) == 1) {
                            prefEditor.putString("bookAdd", "yes");
                        }
                        prefEditor.putString("registered", "yes");
                        prefEditor.putInt("delegateID", Integer.parseInt(userInfo[7]));
                        // commit writes synchronously, so the bcID read below already sees the new
                        // value.
                        prefEditor.commit();

                    } catch (JSONException e) {
                        // A malformed reply is only printed; the agenda copy and the success
                        // result still follow.
                        e.printStackTrace();
                    }

                    // Returns the session IDs in this user's personal agenda.
                    String[] result = db.getPersonalAgenda(settings.getInt("bcID", 0));

                    DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(ctxt, settings.getString("dataPath", ""));
                    dbC.openDataBase();
                    dbC.insertConference(settings.getInt("eventID", 0), settings.getInt("bcID", 0));
                    for (int r = 0; r < result.length; r++) {

                        // This local db hides the field and is opened and closed once per session.
                        DataBaseHelperNEW db = new DataBaseHelperNEW(ctxt, settings.getString("dataPath", ""));
                        db.openDataBase();
                        info = db.getPageText(Integer.parseInt(result[r]));
                        db.close();

                        String dateString = "";

                        String inputPattern = "yyyy-MM-dd HH:mm:ss";
                        String outputPattern = "EEEE dd MMM yyyy";
                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
                        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
                        Date date;
                        try {
                            // Column 13 is in yyyy-MM-dd HH:mm:ss and is rewritten as weekday,
                            // day, month and year; on a parse error dateString stays empty.
                            date = inputFormat.parse(info[0][13]);
                            dateString = outputFormat.format(date);
                        } catch (Exception e) {
                        }

                        // add the session to the local personal agenda
                        if (info[0] != null) {
                            // Characters 11 to 15 of that format are the HH:mm part, e.g. "...
                            // 14:30:00" gives "14:30"; column 14's time is passed before column
                            // 13's.
                            dbC.insertAgenda(Integer.parseInt(result[r]), info[0][14].substring(11, 16).trim(), info[0][13].substring(11, 16).trim(), dateString, "session", info[0][3], info[0][13], "prepopulated", "", Integer.parseInt(info[0][26]));
                        }


                    }
                    dbC.close();
                    // Closes the field db opened before the JSON parse.
                    db.close();

                    SharedPreferences.Editor prefEditor2 = settings.edit();
                    prefEditor2.putString("opening", "yes");
                    prefEditor2.commit();


                    registerChat();
                    // Set only after all local writes, so a poller that sees "success" finds the
                    // data already stored.
                    responseValue = "success";
                    return resultString;
                } else {
                    // Any reply lacking "userAPIKey" counts as a refused login.
                    responseValue = "failed";
                    return resultString;
                }


            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A request that failed (server unreachable) answers as a refused login does.
            responseValue = "failed";
            return null;

        }

        protected void onPostExecute(String resultString) {

        }

    }

}
