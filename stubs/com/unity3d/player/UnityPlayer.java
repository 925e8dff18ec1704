/*
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt here): holds the game's activity as Unity does,
 * and prints each message sent to the game on one line, keeping it in `messages` where a test can read it.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = "UnitySendMessage " + gameObject + " " + methodName + " " + message;
        System.out.println(line);
        messages.add(line);
    }
}
