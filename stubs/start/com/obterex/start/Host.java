// Part of the start (see Start): drives the host, Robolectric's Android, the way a user and the
// engine would: runs its main looper while the SDK's requests are answered, and finds, taps and
// types into the views of the window on screen.
package com.obterex.start;

import android.app.Activity;
import android.content.Context;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.obterex.loe.Wolo;
import com.obterex.sdk.utils.ConfigUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public final class Host {
    private static GameServer server;

    /** The game-server stand-in, one for the host's life, which the SDK is pointed at. */
    public static synchronized GameServer server() throws Exception {
        if (server == null) {
            server = new GameServer();
        }
        return server;
    }

    /**
     * Builds Wolo on a device with an Android id (which the host lacks by default), with the SDK
     * pointed at the game-server stand-in, and waits for the install to end.
     */
    public static ActivityController<Wolo> startWolo() throws Exception {
        RuntimeConstantsUtils.update(server().settings());
        Application application = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        ActivityController<Wolo> wolo = Robolectric.buildActivity(Wolo.class).setup();
        runUntil(() -> ConfigUtils.getConfigSet() != null || !ShadowLog.getLogsForTag("fpsdk").isEmpty());
        return wolo;
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until no request has reached the game server for half a second. */
    public static void settle() throws Exception {
        int count = server().requestCount();
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            int now = server().requestCount();
            if (now != count) {
                count = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** The shown view with that id name in the top-most window, or null. */
    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = windowManager.getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    public static void tap(Activity activity, String idName) {
        View view = find(activity, idName);
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on screen");
        }
        view.performClick();
    }

    public static void type(Activity activity, String idName, String text) {
        View view = find(activity, idName);
        if (!(view instanceof EditText)) {
            throw new IllegalStateException("no text field " + idName + " on screen");
        }
        ((EditText) view).setText(text);
    }
}
