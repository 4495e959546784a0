/*
 * Keeps one chat session open. connect reads the chat id, login and key from the releaseInfo
 * preferences and logs in. It then wires two broadcast paths: incoming chat messages go out to the
 * app, and the app's send requests go into the chat. Each message in either direction is also
 * written to the history database through keepHistory. The connection state lives in
 * RoosterConnectionService's static field, which connect and the two closing callbacks update.
 * connect must succeed before disconnect or any send, since both use the connection it creates.
 */
package com.dorlador.conference2019;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's chat connection (XMPP): logs in as chatIDLogin at the domain of chatIDComplete with the key the
 * CMS gave at login, sends what ChatActivity broadcasts, broadcasts what arrives, and keeps both in the history.
 */
public class RoosterConnection implements ConnectionListener {

    private static final String TAG = "RoosterConnection";

    public enum ConnectionState {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    private final Context mApplicationContext;
    private final SharedPreferences settings;
    private XMPPTCPConnection mConnection;
    private BroadcastReceiver uiThreadMessageReceiver;

    public RoosterConnection(Context context) {
        mApplicationContext = context.getApplicationContext();
        // Every setting that connect and keepHistory read comes from this releaseInfo file.
        settings = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
    }

    public void connect() throws Exception {
        String domain = settings.getString("chatIDComplete", "").split("@")[1];
        // The server is the host the chat domain names, on the XMPP client port
        XMPPTCPConnectionConfiguration conf = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(domain)
                .setHost(domain)
                .setUsernameAndPassword(settings.getString("chatIDLogin", ""), settings.getString("bcToken", ""))
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                .build();
        mConnection = new XMPPTCPConnection(conf);
        // Registering this object lets connectionClosed and connectionClosedOnError update the
        // shared state.
        mConnection.addConnectionListener(this);
        // Listening before the login also catches the messages the server kept while the user was away
        ChatManager.getInstanceFor(mConnection).addIncomingListener(new IncomingChatMessageListener() {
            @Override
            public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
                // For incoming rows the contact and the sender are both the sender's jid;
                // sendMessage records "You" as the sender instead.
                keepHistory(from.toString(), message.getBody(), from.toString());
                Intent intent = new Intent("com.dorlador.conference2019.newmessage");
                intent.putExtra("b_from", from.toString());
                intent.putExtra("b_body", message.getBody());
                mApplicationContext.sendBroadcast(intent);
            }
        });
        // If connect or login throws, the state stays CONNECTING here and the exception reaches
        // the caller, which is left to reset it.
        RoosterConnectionService.sConnectionState = ConnectionState.CONNECTING;
        mConnection.connect().login();
        RoosterConnectionService.sConnectionState = ConnectionState.CONNECTED;

        // Registered only after a successful login, so a failed connect leaves no receiver and
        // disconnect's null check skips unregistering.
        uiThreadMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sendMessage(intent.getStringExtra("b_body"), intent.getStringExtra("b_to"));
            }
        };
        mApplicationContext.registerReceiver(uiThreadMessageReceiver, new IntentFilter("com.dorlador.conference2019.sendmessage"));
    }

    public void disconnect() {
        if (uiThreadMessageReceiver != null) {
            mApplicationContext.unregisterReceiver(uiThreadMessageReceiver);
        }
        // Closing fires connectionClosed, which marks the state DISCONNECTED.
        mConnection.disconnect();
    }

    private void sendMessage(String body, String toJid) {
        try {
            ChatManager.getInstanceFor(mConnection).chatWith(JidCreate.entityBareFrom(toJid)).send(body);
            // Written only after send returns, so a failed send leaves a log entry but no history
            // row.
            keepHistory(toJid, body, "You");
        } catch (Exception e) {
            Log.e(TAG, "Message not sent to " + toJid, e);
        }
    }

    /** One row of the conversation with contactJid, under the contact's users.id as ChatActivity reads it back. */
    private void keepHistory(String contactJid, String body, String fromUser) {
        DataBaseHelperChecklist db = new DataBaseHelperChecklist(mApplicationContext, settings.getString("dataPath", ""));
        db.openDataBase();
        db.insertHistory(new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.UK).format(new Date()), body, contactJid,
                fromUser, Integer.parseInt(contactJid.split("-")[1].split("@")[0]));
        db.close();
    }

    @Override
    public void connectionClosed() {
        RoosterConnectionService.sConnectionState = ConnectionState.DISCONNECTED;
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        RoosterConnectionService.sConnectionState = ConnectionState.DISCONNECTED;
    }
}
