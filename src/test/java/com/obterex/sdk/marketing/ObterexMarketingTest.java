/*
 * Checks that the SDK's marketing helpers reach their libraries by reading back the calls recorded
 * in the static lists and flags of Adjust, Chartboost and Localytics. A first-launch login tracks
 * the first-launch Adjust event with the session's fpid. Later launches track it again only while
 * ObterexAdjustHelper's isResendEventEnabled is set. Pausing and resuming the activity reaches
 * Chartboost and closes or opens the Localytics session. Because the lists are static and outlive
 * each test, the tests read the last entry or compare sizes instead of absolute positions.
 */
package com.obterex.sdk.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.chartboost.sdk.Chartboost;
import com.localytics.android.Localytics;
import com.obterex.loe.Wolo;
import com.obterex.loe.WoloTest;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.marketing.adjust.ObterexAdjustHelper;
import com.obterex.sdk.marketing.localytics.ObterexLocalyticsHelper;
import com.obterex.sdk.utils.ConfigUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.start.Host;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ObterexMarketingTest extends WoloTest {

    @Test
    public void adjustTracksTheFirstLaunchEventOnAFirstLaunchLogin() throws Exception {
        login();
        // trackedEvents keeps growing across tests, so the last entry is read, not index 0.
        AdjustEvent event = Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
        assertEquals("first-launch", event.eventToken);
        assertEquals(ObterexSession.getInstance().getFpid(), event.callbackParameters.get("fpid"));
    }

    @Test
    public void laterLaunchesTrackItOnlyWithResendEnabled() throws Exception {
        // Storing first_launch as false before initObterexSdk makes this start-up a later launch.
        // settle lets the start-up finish before counting.
        LocalStorageUtils.save("first_launch", false);
        Wolo.initObterexSdk();
        Host.settle();
        // This is the baseline count. Comparing sizes keeps the check valid whatever earlier tests
        // left in the list.
        int tracked = Adjust.trackedEvents.size();
        login();
        assertEquals(tracked, Adjust.trackedEvents.size());

        ObterexAdjustHelper adjust = ObterexAdjustHelper.getInstance();
        // The field is private, so it is set by reflection. It is reset in finally so that the
        // singleton does not carry it into other tests.
        ReflectionHelpers.setField(adjust, "isResendEventEnabled", true);
        try {
            // A fresh logout and Express login with the flag on must add exactly one event to the
            // baseline.
            ObterexAccount.getInstance().logout();
            ObterexAccount.getInstance().login(ObterexAccountType.Express);
            Host.settle();
            assertEquals(tracked + 1, Adjust.trackedEvents.size());
        } finally {
            ReflectionHelpers.setField(adjust, "isResendEventEnabled", false);
        }
    }

    @Test
    public void chartboostAndLocalyticsHearPauseAndResume() {
        // After pause, the last Chartboost call must be onPause and the Localytics session closed.
        // Resume must reverse both.
        controller.pause();
        assertEquals("onPause", Chartboost.calls.get(Chartboost.calls.size() - 1));
        assertFalse(Localytics.sessionOpen);

        controller.resume();
        assertEquals("onResume", Chartboost.calls.get(Chartboost.calls.size() - 1));
        assertTrue(Localytics.sessionOpen);
    }

    @Test
    public void localyticsTagEventReachesLocalytics() {
        Map<String, String> attributes = Collections.singletonMap("level", "3");
        ObterexLocalyticsHelper.getInstance().tagEvent("level_up", attributes);

        // Each entry is an array of the event name followed by its attributes map. The map is
        // compared with equals.
        Object[] tagged = Localytics.taggedEvents.get(Localytics.taggedEvents.size() - 1);
        assertEquals("level_up", tagged[0]);
        assertEquals(attributes, tagged[1]);
    }
}
