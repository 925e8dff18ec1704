/*
 * Reads the calls file line by line, skipping blank and # lines, and turns each wait into
 * simulated time on the main looper. Other lines pick a public method by name and plain-argument
 * count, fetch the singleton when that method is not static, build the arguments from the line and
 * the activity, and print what the call returned.
 */
package com.pribenia.americano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part: starts the game's activity, then makes each call of the calls file (system property
 * unity.calls) as AndroidJavaObject does, by name on the singleton or the static method. Lines:
 * "<Class> <method> [args...]" and "wait <seconds>". Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.calls")))) {
            String[] words = line.trim().split("\\s+");
            if (line.isBlank() || words[0].startsWith("#")) {
                continue;
            }
            if (words[0].equals("wait")) {
                // Seconds become milliseconds, so wait 1.5 runs whatever the main looper has due
                // within the next 1500 ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
                continue;
            }
            Class<?> type = Class.forName("com.pribenia.americano." + words[0]);
            // The first two words are class and method, so the rest count as given arguments:
            // AmericanoMusicManager AmericanoLoadAndPostMusicPath 42 gives one.
            Method method = find(type, words[1], words.length - 2);
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                Method singleton;
                // getInstance is tried first, then instance; if neither exists the
                // NoSuchMethodException ends the run.
                try {
                    singleton = type.getMethod("getInstance");
                } catch (NoSuchMethodException e) {
                    singleton = type.getMethod("instance");
                }
                target = singleton.invoke(null);
            }
            Class<?>[] parameters = method.getParameterTypes();
            Object[] args = new Object[parameters.length];
            // i walks the parameters while word walks the line from its third word, and only
            // String, int and boolean parameters use up a word, matching the count find()
            // compared.
            for (int i = 0, word = 2; i < parameters.length; i++) {
                if (Context.class.isAssignableFrom(parameters[i])) {
                    args[i] = activity;
                } else if (parameters[i] == AmericanoMediationManager.ADInitListener.class) {
                    args[i] = (AmericanoMediationManager.ADInitListener) () -> System.out.println("onAdInitSuccess");
                } else if (parameters[i] == View.class) {
                    args[i] = null;
                } else if (parameters[i] == int.class) {
                    args[i] = Integer.parseInt(words[word++]);
                } else if (parameters[i] == boolean.class) {
                    // parseBoolean gives false for any word other than true in any case, so a
                    // misspelled true is read as false.
                    args[i] = Boolean.parseBoolean(words[word++]);
                } else {
                    args[i] = words[word++];
                }
            }
            // A void method's invoke gives null, which prints as null.
            System.out.println("call " + line.trim() + " -> " + method.invoke(target, args));
        }
    }

    // The public method of that name that takes as many text, int and boolean arguments as the line gives
    private static Method find(Class<?> type, String name, int given) {
        // If several public methods share the name and the count, the first one getMethods lists
        // is used.
        for (Method method : type.getMethods()) {
            int plain = 0;
            for (Class<?> parameter : method.getParameterTypes()) {
                // Context, listener and View parameters are left out of the count because run()
                // supplies them itself.
                if (parameter == String.class || parameter == int.class || parameter == boolean.class) {
                    plain++;
                }
            }
            if (method.getName().equals(name) && plain == given) {
                return method;
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + given + " arguments in " + type.getName());
    }
}
