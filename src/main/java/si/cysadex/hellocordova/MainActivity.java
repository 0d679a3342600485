/*
 * Starts the Cordova app screen, sets up OneSignal push notifications and loads the start page. It
 * also registers a OneSignal ids callback before initialisation. When that callback runs, it reads
 * a JSON config file and rewrites a playerid file. The file holds the OneSignal user id when the
 * config's "oneid" is "TRUE", and "0" otherwise.
 */
package si.cysadex.hellocordova;

import android.os.Bundle;
import android.util.Log;

import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Android requires an activity subclass to call the parent onCreate, so it runs before any
        // other setup here.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        // The first level applies to logcat and the second to on-screen alerts, so OneSignal logs
        // everything to logcat and shows no alert dialogs.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // OneSignal calls this handler once the ids are known, which can be after onCreate has
        // returned, so the file work below does not hold up the activity start.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                // A null registrationId only skips this log line; the config and playerid file
                // work below runs either way.
                if (registrationId != null) {
                    Log.d("debug", "das da...:" + userId);
                }

                File file = new File("/data/data/si.cysadex.hellocordova/files/mvm_mbon3.config");

                BufferedReader br = null;
                // A missing or unparseable config file ends in the catch below, which logs it,
                // so no playerid file is written on that callback.
                try {
                    br = new BufferedReader(new FileReader(file));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // Lines are joined without separators, which still gives valid text for the
                    // JSON parse that follows.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    JSONObject jsonObj = new JSONObject(sb.toString());
                    System.out.println(sb);
                    System.out.println(jsonObj);
                    // A missing "oneid" key falls through to the "0" player id below
                    String oneId = jsonObj.optString("oneid");

                    // The check is case-sensitive, so {"oneid":"TRUE"} writes the user id, while
                    // {"oneid":"true"} or {"oneid":false} (optString gives "false") takes the else
                    // branch.
                    if (jsonObj.has("oneid") && oneId.equals("TRUE")){


                        oneId = jsonObj.getString("oneid");

                        JSONObject item = new JSONObject();

                        try
                        {
                            item.put("PlayerId", userId);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        File playerIdFile = new File("/data/data/si.cysadex.hellocordova/files/files/playerid.config");
                        // Deleting first means the append-mode writer below starts from an empty
                        // file, so the file ends up holding one object such as
                        // {"PlayerId":"<userId>"}.
                        if (playerIdFile.exists())
                        {
                            playerIdFile.delete();
                        }

                        Log.d("TAG", playerIdFile.getPath());
                        FileWriter fWriter;
                        try {

                            fWriter = new FileWriter(playerIdFile, true);
                            fWriter.write(String.valueOf(item));

                            fWriter.flush();
                            fWriter.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("debug", "is it true:");
                    } else {
                        // This branch writes the fixed object {"PlayerId":"0"} to the same path,
                        // using the same delete-then-write steps.
                        JSONObject item = new JSONObject();

                        try
                        {
                            item.put("PlayerId", "0");
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        File playerIdFile = new File("/data/data/si.cysadex.hellocordova/files/files/playerid.config");
                        if (playerIdFile.exists())
                        {
                            playerIdFile.delete();
                        }

                        Log.d("TAG", playerIdFile.getPath());
                        FileWriter fWriter;
                        try {

                            fWriter = new FileWriter(playerIdFile, true);
                            fWriter.write(String.valueOf(item));

                            fWriter.flush();
                            fWriter.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("debug", "is it false:");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Any exception thrown while closing is ignored, so it cannot escape the
                        // callback.
                        br.close();
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Notifications that arrive while the app is in focus are shown as system notifications,
        // and the device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // When the launching intent sets cdvStartInBackground, the task is moved behind other
        // apps, but the page below still loads.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        // launchUrl is inherited from CordovaActivity and is loaded only after the push and
        // background setup above.
        loadUrl(launchUrl);
    }

    private void DEBUG(String debug, String s) {
    }
}
