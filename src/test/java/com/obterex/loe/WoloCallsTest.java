/*
 * Tests the static calls Wolo exposes to Lua and its life-cycle forwarding. Results are read back
 * through answer(id), the recorded TalkingDataGA calls, the events the server receives and the
 * push buffer. Several tests log in first, because modules bound to a user only start at login.
 */
package com.obterex.loe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.igexin.sdk.PushManager;
import com.obterex.sdk.payment.googleiab.IabHelper;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.start.Host;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;

public class WoloCallsTest extends WoloTest {

    @Test
    public void getSimCountryIsoAnswersTheSimsCountry() throws Exception {
        Shadows.shadowOf((TelephonyManager) wolo.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        int id = newFunctionId();
        Wolo.getSimCountryIso(id);
        assertEquals("fr", answer(id));
    }

    @Test
    public void getGetuiCIDAnswersTheClientIdAndTurnsPushOn() throws Exception {
        // Push starts off, so this call must be what turns it on.
        assertFalse(PushManager.getInstance().isPushTurnedOn(wolo));
        int id = newFunctionId();
        Wolo.getGetuiCID(id);
        assertEquals(PushManager.getInstance().getClientid(wolo), answer(id));
        assertTrue(PushManager.getInstance().isPushTurnedOn(wolo));
        assertSame(wolo, Wolo.getJavaActivity());
    }

    @Test
    public void webViewIsInsetLoadsAndIsRemoved() {
        Wolo game = (Wolo) wolo;
        // Expects an inset of 20 per edge horizontally and 30 vertically: left 10+20=30, top
        // 20+30=50, width 400-40=360, height 300-60=240.
        game.displayWebView(10, 20, 400, 300);
        ViewGroup content = wolo.findViewById(android.R.id.content);
        // The web layout is taken to be the last child added to the content view.
        LinearLayout webLayout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        WebView webView = (WebView) webLayout.getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(Arrays.asList(30, 50, 360, 240),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

        game.updateURL("https://news.example/wolo");
        assertEquals("https://news.example/wolo", Shadows.shadowOf(webView).getLastLoadedUrl());

        game.removeWebView();
        assertEquals(0, webLayout.getChildCount());
        assertTrue(Shadows.shadowOf(webView).wasDestroyCalled());
    }

    /**
     * Builds one expected call record, name first and then arguments, which is compared by List
     * equality with the TalkingDataGA.calls entries.
     */
    private static List<Object> call(Object... call) {
        return Arrays.asList(call);
    }

    @Test
    public void talkingDataAccountCalls() {
        // Only calls recorded after this index are checked, so records left by earlier tests don't
        // matter.
        int first = TalkingDataGA.calls.size();
        Wolo.tdcInit("google_play", "s1");
        Wolo.tdcSetAccount("player-1");
        // The second account id is expected to produce no call; only player-1 appears in the
        // expected list.
        Wolo.tdcSetAccount("player-2");
        // Mappings shown by the expected list: type 2 gives REGISTERED, gender 1 gives MALE,
        // gender 2 gives FEMALE, and any other gender, such as 5, gives UNKNOW.
        Wolo.tdcSetAccountType(2);
        Wolo.tdcSetAccountName("Ana");
        Wolo.tdcSetAccountGameServer("s1");
        Wolo.tdcSetAccountLevel(7);
        Wolo.tdcSetAccountGender(1);
        Wolo.tdcSetAccountGender(2);
        Wolo.tdcSetAccountGender(5);

        assertEquals(Arrays.asList(call("init", "google_play", "s1"), call("setAccount", "player-1"),
                call("setAccountType", TDGAAccount.AccountType.REGISTERED), call("setAccountName", "Ana"),
                call("setGameServer", "s1"), call("setLevel", 7), call("setGender", TDGAAccount.Gender.MALE),
                call("setGender", TDGAAccount.Gender.FEMALE), call("setGender", TDGAAccount.Gender.UNKNOW)),
                TalkingDataGA.calls.subList(first, TalkingDataGA.calls.size()));
    }

    @Test
    public void talkingDataMissionItemCurrencyAndEventCalls() {
        int first = TalkingDataGA.calls.size();
        // A null mission id is expected to be dropped, so the expected list starts with onBegin
        // for m1.
        Wolo.tdcOnBegin(null);
        Wolo.tdcOnBegin("m1");
        Wolo.tdcOnCompleted("m1");
        Wolo.tdcOnFailed("m2", "boss");
        Wolo.tdcOnPurchase("sword", 2, 30.5);
        // The int reward is expected to reach the recorder as the double 100.0.
        Wolo.tdcOnReward(100, "daily");
        Wolo.tdcOnChargeSuccess("order-9");
        // The label splits on "|" into pairs split on commas. "c" has no value and is dropped,
        // "d,4,x" keeps only d to 4, and an empty label gives a null map rather than an empty one.
        Wolo.tdcOnEvent("ev", "a,1|b,2|c|d,4,x");
        Wolo.tdcOnEvent("ev2", "");

        Map<String, Object> label = new HashMap<>();
        label.put("a", "1");
        label.put("b", "2");
        label.put("d", "4");
        assertEquals(Arrays.asList(call("onBegin", "m1"), call("onCompleted", "m1"), call("onFailed", "m2", "boss"),
                call("onPurchase", "sword", 2, 30.5), call("onReward", 100.0, "daily"),
                call("onChargeSuccess", "order-9"), call("onEvent", "ev", label), call("onEvent", "ev2", null)),
                TalkingDataGA.calls.subList(first, TalkingDataGA.calls.size()));
    }

    @Test
    public void pauseAndResumeReachTheModules() throws Exception {
        login();
        Host.settle();
        // Inside this block, an event traced before pause must be in local storage under "Custom"
        // once paused. The user center must be gone while paused and back after resume.
        withBiThreshold(2, () -> {
            int before = server.events.size();
            Wolo.traceEvent("chest_opened", "{\"chest\":1}");
            Wolo.showUserCenter(newFunctionId());
            Host.idle();

            controller.pause();
            assertTrue(LocalStorageUtils.retrieve("Custom", "").contains("chest_opened"));
            assertEquals(null, Host.find(wolo, "fp__account_close_button"));
            Wolo.traceEvent("chest_opened", "{\"chest\":2}");
            controller.resume();

            // Waits for the two traced events to reach the server after resume.
            Host.runUntil(() -> server.events.size() == before + 2);
            Host.runUntil(() -> Host.find(wolo, "fp__account_close_button") != null);
        });
    }

    @Test
    public void activityResultsReachTheModules() throws Exception {
        login();
        ((Wolo) wolo).onActivityResult(4242, Activity.RESULT_OK, new Intent());
        assertEquals(Integer.valueOf(4242), IabHelper.activityResults.get(IabHelper.activityResults.size() - 1));
    }

    @Test
    public void destroyClearsThePushBufferAndEndsTheSession() throws Exception {
        login();
        PushReceiver.payloadData.append("earlier payload");

        // Walks the full teardown so that Wolo's onDestroy runs.
        controller.pause().stop().destroy();

        assertEquals(0, PushReceiver.payloadData.length());
        // Destroy must also end the session, which shows up as a session_end event on the server.
        Host.runUntil(() -> server.events.stream().anyMatch(e -> e[1].contains("\"session_end\"")));
    }

    @Test
    public void pushBroadcastPayloadIsBuffered() {
        // Cleared first because the buffer is static and keeps whatever earlier tests appended.
        PushReceiver.payloadData.setLength(0);
        // Sent to the app's own package with the push action, carrying the payload as bytes, the
        // form PushReceiver reads.
        wolo.sendBroadcast(new Intent("com.igexin.sdk.action.com.obterex.loe")
                .setPackage(wolo.getPackageName()).putExtra("payload", "{\"gift\":5}".getBytes()));
        Host.idle();
        assertEquals("{\"gift\":5}", PushReceiver.payloadData.toString());
    }
}
