/*
 * Firebase instance-ID service that, when the token is refreshed, reports it to a server and logs
 * the reply. The request URL is built from values in the "releaseInfo" preferences, and any
 * failure is swallowed.
 */
package com.dorlador.conference2019;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class DeviceToken extends FirebaseInstanceIdService {

    Context currentContext;
    SharedPreferences sharedPreferences;

    /**
     * Lets other code run the registration with its own context.
     */
    public DeviceToken(Context context) {
        this.currentContext = context;
    }

    /**
     * The messaging library creates the service with this constructor; the service is then its
     * own context.
     */
    public DeviceToken() { this.currentContext = this; }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("ContentValues", "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {

        HttpResponse response;

        try {

            sharedPreferences = currentContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);

            DataLoader dl = new DataLoader() ;

            // With key "k", token "t" and bcID 3 this yields CMS_URL + "/device/post/k/t/FCM/3"; a
            // missing bcID becomes 0 and missing strings become empty.
            final String url = sharedPreferences.getString("CMS_URL", "") + "/device/post/" + sharedPreferences.getString("AppApiKey", "") + "/" + refreshedToken + "/FCM/" + sharedPreferences.getInt("bcID", 0);

            response = dl.secureLoadData(url) ;

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");

            // Lines are rejoined with the platform separator, and the "\n" characters are then
            // stripped, so the logged body is one line on platforms whose separator is "\n".
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }

            in.close();


            String result = sb.toString().replace("\n", "");
            Log.d("My Response :: ", result);



        } catch (Exception e) {

        }

    }
}
