package com.obterex.sdk.bi;

import static org.junit.Assert.assertEquals;

import com.obterex.loe.Wolo;
import com.obterex.loe.WoloTest;
import com.obterex.start.Host;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ObterexBiTest extends WoloTest {

    @Test
    public void flushSendsEventsBelowTheThreshold() throws Exception {
        login();
        Host.settle();
        ObterexBi bi = ObterexBi.getInstance();
        Object configured = ReflectionHelpers.getField(bi, "eventQueue");
        ReflectionHelpers.setField(bi, "eventQueue",
                new BiEventQueue("wolo", "wolo-bi-key", "1.0", server.url() + "/log", 10));
        try {
            int before = server.events.size();
            Wolo.traceEvent("quest_done", "{\"quest\":1}");
            Wolo.traceEvent("quest_done", "{\"quest\":2}");
            Host.settle();
            assertEquals(before, server.events.size());

            bi.flush();
            Host.runUntil(() -> server.events.size() == before + 2);
        } finally {
            ReflectionHelpers.setField(bi, "eventQueue", configured);
        }
    }
}
