package com.obterex.loe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.obterex.sdk.utils.RuntimeConstantsUtils;

import java.net.ServerSocket;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WoloInstallTest {

    @Test
    public void installFailsWithoutConfigServerAndLoginAnswersTwo() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RuntimeConstantsUtils.update(Collections.singletonMap("config_endpoint",
                "http://127.0.0.1:" + closedPort + "/config"));

        Robolectric.buildActivity(Wolo.class).setup();
        long end = System.currentTimeMillis() + 10000;
        while (!installFailureLogged() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(installFailureLogged());

        Wolo.login(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", Cocos2dxLuaJavaBridge.lastString(1));
    }

    private static boolean installFailureLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fpsdk")) {
            if (item.msg.equals("Install ObterexSdk failed")) {
                return true;
            }
        }
        return false;
    }
}
