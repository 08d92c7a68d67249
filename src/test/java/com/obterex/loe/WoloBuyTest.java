/*
 * Tests Wolo.buy end to end. When the billing helper is told to pay, Lua gets "Success|" plus the
 * product id and the purchase is traced. Otherwise Lua gets the buy error's JSON.
 */
package com.obterex.loe;

import static org.junit.Assert.assertEquals;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.payment.googleiab.IabHelper;
import com.obterex.start.Host;

import org.junit.Test;

public class WoloBuyTest extends WoloTest {

    @Test
    public void paidPurchaseIsVerifiedConsumedAndTraced() throws Exception {
        login();
        int id = newFunctionId();
        IabHelper.setPaid(true);
        try {
            Wolo.buy(id, "gem_550", "cargo-7");
            assertEquals("Success|gem_550", answer(id));
        } finally {
            // Reset in finally so that a failed assertion can't leave later tests paying.
            IabHelper.setPaid(false);
        }
        // Waits until the recorded events for this product at 4.99 have exactly two distinct first
        // fields.
        Host.runUntil(() -> server.events.stream().filter(e -> e[1].contains("\"iap_product_id\":\"gem_550\"")
                && e[1].contains("\"amount\":\"4.99\"")).map(e -> e[0]).distinct().count() == 2);
    }

    @Test
    public void unpaidPurchaseAnswersTheErrorJson() throws Exception {
        login();
        int id = newFunctionId();
        Wolo.buy(id, "gem_100", "cargo-8");
        assertEquals(ObterexError.GoogleIabFailedToBuy.toJsonString(), answer(id));
    }
}
