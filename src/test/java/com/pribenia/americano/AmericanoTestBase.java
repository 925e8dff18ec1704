/*
 * Subclasses get a set-up activity before each test plus helpers that read back what the plugin
 * sent to Unity and logged to analytics.
 */
package com.pribenia.americano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The game's side of each test: its activity as Unity holds it, fresh singletons, and no settings left over
@RunWith(RobolectricTestRunner.class)
public abstract class AmericanoTestBase {
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
        FirebaseAnalytics.logged.clear();
        // The mediation singleton field is set to null through reflection, while the music one is
        // assigned directly.
        Field field = AmericanoMediationManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        AmericanoMusicManager.instance = null;
    }

    @After
    public void clearSettings() {
        // stringPropertyNames returns a copy, so clearing inside the loop does not disturb it;
        // only the applovin.fill and firebase prefixes the tests set are removed.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("applovin.fill.") || name.startsWith("firebase.")) {
                System.clearProperty(name);
            }
        }
    }

    protected static void idle() {
        // Runs the tasks waiting on the main looper, such as the stub ad fills and SDK
        // initialization posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // What the plugin sent to one method of a Unity object, message only
    protected static List<String> sent(String gameObject, String method) {
        // The trailing space keeps one method name from matching a longer one; a line
        // UnitySendMessage AmericanoMusicManager level_table {"levels":9} gives {"levels":9}.
        String prefix = "UnitySendMessage " + gameObject + " " + method + " ";
        return UnityPlayer.messages.stream().filter(line -> line.startsWith(prefix))
                .map(line -> line.substring(prefix.length())).collect(Collectors.toList());
    }

    protected static List<String> events() {
        return FirebaseAnalytics.logged.stream().filter(line -> line.startsWith("logEvent "))
                .map(line -> line.substring("logEvent ".length())).collect(Collectors.toList());
    }
}
