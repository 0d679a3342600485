/*
 * Robolectric tests that start MainActivity, then check which URL its WebView last loaded, whether
 * the task moved to the back, and what playerid.config holds after start for a given
 * mvm_mbon3.config. Each test begins with neither file present, because cleanFiles deletes both
 * first. playerIdFor writes the config, starts the activity and reads back the result.
 */
package si.cysadex.hellocordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private static final String PAGE = "file:///android_asset/www/index.html";
    private static final File CONFIG = new File("/data/data/si.cysadex.hellocordova/files/mvm_mbon3.config");
    private static final File PLAYER_ID = new File("/data/data/si.cysadex.hellocordova/files/files/playerid.config");

    @Before
    public void cleanFiles()
    {
        // Files.writeString in the tests does not create folders, so the nested files/files folder
        // must exist before any write.
        PLAYER_ID.getParentFile().mkdirs(); // the web part's folder
        CONFIG.delete();
        PLAYER_ID.delete();
    }

    private static MainActivity start(Intent intent)
    {
        // setup() runs the lifecycle through resume, so the WebView has been added and told to
        // load before this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String loadedUrl(MainActivity activity)
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // This relies on the WebView being the first child of the content view.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    /** Starts the app with this config (null: none); gives the playerid.config written (null: none). */
    private static String playerIdFor(String config) throws Exception
    {
        // Deleting first means a null result shows this start wrote nothing, even across repeated
        // calls in one test.
        PLAYER_ID.delete();
        if (config != null) {
            Files.writeString(CONFIG.toPath(), config);
        }
        start(null);
        return PLAYER_ID.exists() ? Files.readString(PLAYER_ID.toPath()) : null;
    }

    @Test
    public void launchLoadsTheConfiguredPageInFront()
    {
        MainActivity activity = start(null);
        assertEquals(PAGE, loadedUrl(activity));
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void backgroundStartMovesTaskBackAndStillLoads()
    {
        MainActivity activity = start(new Intent().putExtra("cdvStartInBackground", true));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(PAGE, loadedUrl(activity));
    }

    @Test
    public void oneIdTrueHandsThePlayerIdOver() throws Exception
    {
        Files.writeString(PLAYER_ID.toPath(), "{\"PlayerId\":\"older\"}");
        Files.writeString(CONFIG.toPath(), "{\n\"oneid\": \"TRUE\"\n}");
        start(null);
        // The expected id comes from the first "debug" log after its prefix, and it must replace
        // the "older" content.
        String userId = ShadowLog.getLogsForTag("debug").get(0).msg.substring("das da...:".length());
        assertEquals("{\"PlayerId\":\"" + userId + "\"}", Files.readString(PLAYER_ID.toPath()));
    }

    @Test
    public void playerIdRules() throws Exception
    {
        // The rules asserted are that lowercase "true" and a missing oneid key both give player id
        // "0".
        assertEquals("{\"PlayerId\":\"0\"}", playerIdFor("{\"oneid\":\"true\"}"));
        assertEquals("{\"PlayerId\":\"0\"}", playerIdFor("{\"other\":\"TRUE\"}"));
        assertNull("unparseable", playerIdFor("not json"));
        // The config from the previous call would otherwise stay, since playerIdFor(null) writes
        // none.
        CONFIG.delete();
        assertNull("missing", playerIdFor(null));
    }
}
