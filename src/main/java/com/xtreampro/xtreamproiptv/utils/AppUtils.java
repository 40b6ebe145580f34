/*
 * Keeps the stream store in step with the panel and tears down a login. reloadData runs fetch once
 * per wanted type on a new thread, parses each answer as a JSON list, hands all the lists to
 * StreamDatabase in one call, and posts the outcome to the main thread. fetch reads the login from
 * UserInfo's preferences on each call. logout empties both the login preferences and the stream
 * table.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fedicapou2105.R;

import iptv.app.main.data.StreamDatabase;
import iptv.app.main.data.UserInfo;
import iptv.app.main.interfaces.callbacks.ReloadDataCallback;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public final class AppUtils {
    // Each stored stream type and the panel's action that lists it
    private static final String[][] ACTIONS = {{"live", "get_live_streams"}, {"movie", "get_vod_streams"}, {"series", "get_series"}};

    private AppUtils() {
    }

    /**
     * Fetches the streams of the given type ("all" for every type) from the saved server off the
     * main thread and stores them in place of the old ones; then tells the callback on the main
     * thread. A refused login or an unreachable server changes nothing.
     */
    public static void reloadData(Context context, final String type, final ReloadDataCallback callback) {
        // Strings and the database are reached through the application context, which lives as
        // long as the process.
        final Context appContext = context.getApplicationContext();
        // Bound to the main looper, so the callback runs on the UI thread whatever thread called
        // reloadData.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // Every list is fetched and parsed before anything is written, so a failure on
                    // the second type leaves the store untouched.
                    Map<String, JSONArray> streams = new HashMap<>();
                    for (String[] action : ACTIONS) {
                        // Example: type "movie" fetches only get_vod_streams, while "all" makes
                        // three requests, one per row of ACTIONS.
                        if (type.equals("all") || type.equals(action[0])) {
                            streams.put(action[0], new JSONArray(AppUtils.fetch(action[1])));
                        }
                    }
                    // Reached only once every list has parsed. replaceStreams can still throw
                    // JSONException for a bad entry, and that gives the same invalid-login
                    // message.
                    new StreamDatabase(appContext).replaceStreams(type, streams);
                } catch (JSONException e) {
                    // The panel answers a refused login with an object instead of a list.
                    error = appContext.getString(R.string.invalid_login);
                } catch (IOException e) {
                    error = appContext.getString(R.string.server_unreachable);
                }
                // Copied into a final local so the posted runnable can read it.
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            callback.onSuccess();
                        } else {
                            callback.onError(message);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds server_url + "/player_api.php" with username, password and action as encoded query
     * parameters, and returns the whole body as one string. The \A delimiter matches only at the
     * start of input, so next() yields everything. An empty saved server_url leaves a URL with no
     * scheme, which new URL rejects with an IOException.
     */
    private static String fetch(String action) throws IOException {
        SharedPreferences login = UserInfo.INSTANCE.getPrefs();
        String url = Uri.parse(login.getString("server_url", "") + "/player_api.php").buildUpon()
                .appendQueryParameter("username", login.getString("username", ""))
                .appendQueryParameter("password", login.getString("password", ""))
                .appendQueryParameter("action", action)
                .build().toString();
        InputStream in = new URL(url).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            // Closed in finally so that a failed read does not leave the connection stream open.
            in.close();
        }
    }

    /**
     * Forgets the saved login and the stored streams, and closes the app's screens. The parental
     * password and the settings stay.
     */
    public static void logout(Context context) {
        // clear() removes every key of the login file, so AppPreferences.getLoginType also returns
        // null afterwards.
        UserInfo.INSTANCE.getPrefs().edit().clear().apply();
        new StreamDatabase(context).clear();
        // finishAffinity needs an Activity. With any other context the data is still cleared, but
        // no screen closes.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
