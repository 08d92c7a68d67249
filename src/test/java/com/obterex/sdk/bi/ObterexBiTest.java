package com.obterex.sdk.bi;

import static org.junit.Assert.assertEquals;

import com.obterex.loe.Wolo;
import com.obterex.loe.WoloTest;
import com.obterex.start.Host;

import org.junit.Test;

public class ObterexBiTest extends WoloTest {

    @Test
    public void flushSendsEventsBelowTheThreshold() throws Exception {
        login();
        Host.settle();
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
}
