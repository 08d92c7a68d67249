/*
 * Checks the push path under Robolectric, each test after WoloTest's login(). Login starts
 * ObterexRegisterIntentService, and running that service stores the InstanceID token in
 * Helpshift's Core before it tries the push server. Bundles handed to ObterexGcmListenerService
 * become system notifications, except one whose origin is helpshift, which goes to Core.pushes
 * instead. The helpshift.showConversation API call opens Support's conversation screen with the
 * user's metadata.
 */
package com.obterex.sdk.caffeine.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.helpshift.Core;
import com.helpshift.support.Support;
import com.obterex.loe.WoloTest;
import com.obterex.sdk.ObterexSdk;
import com.obterex.start.Host;
import com.google.android.gms.iid.InstanceID;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** Push registration and messages, and the Helpshift module they reach. */
public class GcmTest extends WoloTest {

    @Test
    public void loginRegistersThePushTokenWithHelpshiftAndThePushServer() throws Exception {
        login();
        // Robolectric only records started services, so the intent is taken from the queue and run
        // by hand on the next line.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ObterexRegisterIntentService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildIntentService(ObterexRegisterIntentService.class, started).create().handleIntent();

        // The expected token comes from InstanceID with the same sender id and scope, so
        // Core.deviceToken is compared against a real lookup rather than a fixed string.
        assertEquals(InstanceID.getInstance(wolo).getToken("100000000002", "GCM", null), Core.deviceToken);
        // The expected outcome here is the logged failure to send. runUntil keeps the loop going
        // until that entry appears under the service's tag.
        Host.runUntil(() -> ShadowLog.getLogsForTag("ObterexRegisterIntentService").stream()
                .anyMatch(log -> log.msg.equals("Failed to send registration token to server")));
    }

    @Test
    public void messageGivesANotificationAndHelpshiftGetsItsOwn() throws Exception {
        login();
        ObterexGcmListenerService service = Robolectric.buildService(ObterexGcmListenerService.class).create().get();
        Bundle message = new Bundle();
        message.putString("message", "Your energy is full");
        Bundle support = new Bundle();
        support.putString("message", "An agent replied");
        support.putString("origin", "helpshift");

        // The helpshift bundle is handed over last, so it must be the last entry in Core.pushes.
        service.onMessageReceived("100000000002", message);
        service.onMessageReceived("100000000002", support);

        NotificationManager manager = (NotificationManager) wolo.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = Shadows.shadowOf(manager).getAllNotifications();
        // There must be one notification, not two: the helpshift bundle must not post its own.
        assertEquals(1, notifications.size());
        assertEquals("Your energy is full", notifications.get(0).extras.getString(Notification.EXTRA_TEXT));
        // assertSame checks identity, so the very Bundle passed in must reach Core.
        assertSame(support, Core.pushes.get(Core.pushes.size() - 1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void helpshiftConversationCarriesTheUsersMetadata() throws Exception {
        login();
        ObterexSdk.callApi("helpshift.showConversation", null);

        assertEquals("conversation", Support.shownScreen);
        // The cast is unchecked, which is why the method carries @SuppressWarnings.
        assertEquals("not-paid", ((Map<String, String>) Support.shownConfig.get("hs-custom-metadata")).get("user_type"));
    }
}
