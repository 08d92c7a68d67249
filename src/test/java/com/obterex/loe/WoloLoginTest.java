/*
 * Tests login through Wolo. It covers Lua's answer string, the saved session and the events logged
 * at start. It also covers revalidation of a cached session on the next open, the user center's
 * answer on close, and the error code when the passport server is unreachable.
 */
package com.obterex.loe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.obterex.start.Host;

import java.util.Collections;

import org.junit.Test;

public class WoloLoginTest extends WoloTest {

    @Test
    public void loginAnswersLuaSavesSessionLogsStartAndWelcomes() throws Exception {
        // Removes the stored first_login_millis entry before logging in; a new_user event is
        // expected below.
        LocalStorageUtils.wipe("first_login_millis");
        String answer = login();

        ObterexSession session = ObterexSession.getInstance();
        // Expected answer format is "0|", then the fpid, the session key, and "express|".
        assertEquals("0|" + session.getFpid() + "|" + session.getSessionKey() + "|express|", answer);
        // The session must also be persisted, which is checked through its key.
        ObterexSession saved = (ObterexSession) LocalStorageUtils.readObject("session");
        assertEquals(session.getSessionKey(), saved.getSessionKey());
        Host.runUntil(() -> server.events.stream().anyMatch(e -> e[1].contains("\"session_start\"")
                && e[1].contains("\"user_id\":\"" + session.getFpid() + "\"")));
        Host.runUntil(() -> server.events.stream().anyMatch(e -> e[1].contains("\"new_user\"")
                && e[1].contains("\"user_id\":\"" + session.getFpid() + "\"")));
        TextView welcome = (TextView) Host.find(wolo, "fp__account_login_welcome_msg");
        assertEquals("Welcome, " + session.getFpid() + "!", welcome.getText().toString());
    }

    @Test
    public void nextOpenRevalidatesTheCachedSession() throws Exception {
        login();
        String fpid = ObterexSession.getInstance().getFpid();
        int checks = Collections.frequency(server.passportCalls, "check_session");

        // After a restart, the cached session must be revalidated with exactly one more
        // check_session passport call, and the same fpid must come back.
        restartSession();
        String answer = login();

        assertEquals(checks + 1, Collections.frequency(server.passportCalls, "check_session"));
        assertTrue(answer, answer.startsWith("0|" + fpid + "|"));
    }

    @Test
    public void closingTheUserCenterAnswersLua() throws Exception {
        login();
        ObterexSession session = ObterexSession.getInstance();
        int id = newFunctionId();
        Wolo.showUserCenter(id);
        Host.idle();
        TextView fpid = (TextView) Host.find(wolo, "fp__account_fpid");
        // The fpid label wraps the id in braces.
        assertEquals("ID: {" + session.getFpid() + "}", fpid.getText().toString());

        Host.tap(wolo, "fp__account_close_button");
        // Closing the center answers with the same string login gave.
        assertEquals("0|" + session.getFpid() + "|" + session.getSessionKey() + "|express|", answer(id));
    }

    @Test
    public void loginErrorAnswersEleven() throws Exception {
        // A closed passport endpoint makes login answer "11"; the finally restores the server's
        // settings for later tests.
        RuntimeConstantsUtils.update(Collections.singletonMap("passport_client_api_endpoint",
                closedUrl("/passport/client_api.php")));
        try {
            assertEquals("11", login());
        } finally {
            RuntimeConstantsUtils.update(server.settings());
        }
    }
}
