/*
 * Checks that, with the config server unreachable, install fails and logs so, and that a later
 * login answers Lua with "2".
 */
package com.obterex.loe;

import static org.junit.Assert.assertEquals;

import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.obterex.start.Host;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WoloInstallTest {

    @Test
    public void installFailsWithoutConfigServerAndLoginAnswersTwo() throws Exception {
        // Points the config endpoint at a closed URL before the activity is built, so install's
        // config load fails.
        RuntimeConstantsUtils.update(Collections.singletonMap("config_endpoint", WoloTest.closedUrl("/config")));

        Robolectric.buildActivity(Wolo.class).setup();
        Host.runUntil(() -> ShadowLog.getLogsForTag("fpsdk").stream()
                .anyMatch(item -> item.msg.equals("Install ObterexSdk failed")));

        Wolo.login(1);
        Host.idle();
        // Function id 1 was passed to login, so its answer is read back under id 1.
        assertEquals("2", Cocos2dxLuaJavaBridge.lastString(1));
    }
}
