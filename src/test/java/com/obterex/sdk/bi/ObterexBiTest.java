/*
 * Tests the BI module's event queue as it sends to the server's /log path. withBiThreshold swaps
 * in a queue with a chosen threshold, so the tests can count events and requests. Events stay
 * queued until the threshold is reached or flush is called, and are then sent in requests of at
 * most 99. A failed request puts its events back at the front of the queue, ahead of later ones,
 * in the same order. Constructing a BiEventQueue rewrites the shared settings, so a test can point
 * sending at a closed port and back again.
 */
package com.obterex.sdk.bi;

import static org.junit.Assert.assertEquals;

import com.obterex.loe.Wolo;
import com.obterex.loe.WoloTest;
import com.obterex.start.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ObterexBiTest extends WoloTest {

    @Test
    public void flushSendsEventsBelowTheThreshold() throws Exception {
        // A module not initialized yet has nothing to flush.
        new ObterexBi().flush();
        login();
        Host.settle();
        // With a threshold of 10, two events stay queued until flush is called.
        withBiThreshold(10, () -> {
            int before = server.events.size();
            Wolo.traceEvent("quest_done", "{\"quest\":1}");
            Wolo.traceEvent("quest_done", "{\"quest\":2}");
            Host.settle();
            assertEquals(before, server.events.size());

            ObterexBi.getInstance().flush();
            Host.runUntil(() -> server.events.size() == before + 2);
        });
    }

    @Test
    public void transactionsAndRawEventsReachTheLogServer() throws Exception {
        login();
        // The fourth argument, "500", is the spent amount; it appears as m_currency_spent.
        ObterexBi.getInstance().traceTransaction("gem", "10", "gold", "500", "exchange", "shop", "sword", "");
        ObterexBi.getInstance().traceRawEvent(new JSONObject().put("event", "raw_thing").put("x", 1));

        // Transactions go to the "wolo.finance" stream as a "transaction" event.
        Host.runUntil(() -> server.events.stream().anyMatch(e -> e[0].equals("wolo.finance")
                && e[1].contains("\"event\":\"transaction\"") && e[1].contains("\"m_currency_spent\":\"500\"")));
        // Raw events go to "wolo.custom", with the body exactly as it was traced.
        Host.runUntil(() -> server.events.stream().anyMatch(e -> e[0].equals("wolo.custom")
                && e[1].equals("{\"event\":\"raw_thing\",\"x\":1}")));
    }

    private static void raw(int n) throws Exception {
        ObterexBi.getInstance().traceRawEvent(new JSONObject().put("event", "e" + n));
    }

    @Test
    public void theNthEventSendsTheBatchInOneRequest() throws Exception {
        login();
        Host.settle();
        // Threshold 3: two events wait, and the third sends all three in one request.
        withBiThreshold(3, () -> {
            int events = server.events.size();
            raw(1);
            raw(2);
            Host.settle();
            assertEquals(events, server.events.size());
            int requests = server.requestCount();
            raw(3);
            Host.runUntil(() -> server.events.size() == events + 3);
            assertEquals(requests + 1, server.requestCount());
        });
    }

    @Test
    public void moreThan99EventsGoInRequestsOf99AndTheRest() throws Exception {
        login();
        Host.settle();
        // 250 events are sent in three requests: 99 + 99 + 52 = 250.
        withBiThreshold(250, () -> {
            int events = server.events.size();
            int requests = server.requestCount();
            for (int i = 0; i < 250; i++) {
                raw(i);
            }
            Host.runUntil(() -> server.events.size() == events + 250);
            assertEquals(requests + 3, server.requestCount());
        });
    }

    @Test
    public void failedRequestPutsItsEventsBackFirstInOrder() throws Exception {
        login();
        Host.settle();
        withBiThreshold(3, () -> {
            // Points the shared settings at a closed port, so the send that the third event
            // triggers fails.
            new BiEventQueue("wolo", "wolo-bi-key", "1.0", closedUrl("/log"), 3);
            int events = server.events.size();
            raw(1);
            raw(2);
            raw(3);
            raw(4);
            // The queue installed by withBiThreshold, read through reflection to watch its custom
            // events.
            Deque<?> custom = ReflectionHelpers.getField(ReflectionHelpers.getField(ObterexBi.getInstance(), "eventQueue"),
                    "customEventDeque");
            // The three failed events went back into the queue and the fourth joined them, giving
            // 4.
            Host.runUntil(() -> custom.size() == 4);
            // Points sending back at the server with threshold 10, so nothing goes out until
            // flush.
            new BiEventQueue("wolo", "wolo-bi-key", "1.0", server.url() + "/log", 10);

            ObterexBi.getInstance().flush();
            Host.runUntil(() -> server.events.size() == events + 4);
            List<String> sent = new ArrayList<>();
            for (String[] event : server.events.subList(events, events + 4)) {
                sent.add(event[1]);
            }
            // e1 to e3 came back ahead of e4 and kept their order.
            assertEquals(Arrays.asList("{\"event\":\"e1\"}", "{\"event\":\"e2\"}", "{\"event\":\"e3\"}",
                    "{\"event\":\"e4\"}"), sent);
        });
    }
}
