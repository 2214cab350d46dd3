package com.obtazo.snmd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the Unity game's part: launches UnityPlayerActivity, inits the bridges with it, then makes
 * each call of the file given by -Dcalls, one a line, as "Class method arg..." (a class of
 * com.obtazo.snmd by its bare name, any other in full; null passes null, "" the empty string) or
 * "broadcast ACTION". Each line is printed with its return value and what Unity received. Run:
 * mvn -q test -Dtest=UnityHostExample -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        CallMethod.init(activity);
        RewardVideo.init(activity);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            if (line.isBlank() || words[0].startsWith("#")) {
                continue;
            }
            ShadowLog.clear();
            System.out.println("> " + line.trim());
            if (words[0].equals("broadcast")) {
                activity.sendBroadcast(new Intent(words[1]));
            } else {
                call(activity, words);
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
                System.out.println("  Unity " + item.msg);
            }
        }
        controller.pause().stop().destroy();
    }

    private static void call(Context activity, String[] words) throws Exception {
        String className = words[0].contains(".") ? words[0] : "com.obtazo.snmd." + words[0];
        for (Method method : Class.forName(className).getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            List<Object> args = new ArrayList<Object>();
            int next = 2;
            for (Class<?> type : types) {
                if (type == Context.class) {
                    args.add(activity);
                } else if (next < words.length) {
                    String word = words[next++];
                    String arg = word.equals("null") ? null : word.equals("\"\"") ? "" : word;
                    args.add(type == File.class ? new File(arg) : arg);
                }
            }
            if (!method.getName().equals(words[1]) || args.size() != types.length || next != words.length) {
                continue;
            }
            try {
                Object result = method.invoke(null, args.toArray());
                if (method.getReturnType() != void.class) {
                    System.out.println("  returns " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println("  throws " + e.getCause());
            }
            return;
        }
        System.out.println("  no such call");
    }
}
