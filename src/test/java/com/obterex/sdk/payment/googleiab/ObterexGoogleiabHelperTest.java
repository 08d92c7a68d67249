/*
 * Checks ObterexGoogleiabHelper, the singleton behind Google in-app billing. Logout must leave it
 * unable to purchase. Product details must be requested from IabHelper in groups of at most 20
 * ids. A purchase the payment server refuses must answer GoogleIabFailedToConsume and then succeed
 * at the next startHelper. The helper's private fields are swapped by reflection and restored in
 * finally blocks, since the singleton outlives each test.
 */
package com.obterex.sdk.payment.googleiab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obterex.loe.Wolo;
import com.obterex.loe.WoloTest;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.account.ObterexAccount;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ObterexGoogleiabHelperTest extends WoloTest {

    @Test
    public void logoutTearsTheHelperDown() throws Exception {
        login();
        assertTrue(ObterexGoogleiabHelper.getInstance().canMakePurchases());

        ObterexAccount.getInstance().logout();

        assertFalse(ObterexGoogleiabHelper.getInstance().canMakePurchases());
    }

    @Test
    public void productDetailsAreLoadedInBatchesOf20() throws Exception {
        login();
        ObterexGoogleiabHelper helper = ObterexGoogleiabHelper.getInstance();
        JSONArray configured = ReflectionHelpers.getField(helper, "productIds");
        JSONArray products = new JSONArray();
        // 45 ids are expected to split into 20, 20 and 5: two full batches and the remainder.
        for (int i = 0; i < 45; i++) {
            products.put("gem_" + i);
        }
        ReflectionHelpers.setField(helper, "productIds", products);
        try {
            // skuDetailsRequests is static and holds one batch size per request, so only the three
            // requests added by this startHelper are compared.
            int first = IabHelper.skuDetailsRequests.size();
            helper.startHelper();
            assertEquals(Arrays.asList(20, 20, 5), IabHelper.skuDetailsRequests.subList(first, first + 3));
        } finally {
            ReflectionHelpers.setField(helper, "productIds", configured);
        }
    }

    @Test
    public void purchaseThePaymentServerRefusesFailsAndIsSentAgainAndConsumedAtTheNextStart() throws Exception {
        login();
        ObterexGoogleiabHelper helper = ObterexGoogleiabHelper.getInstance();
        int id = newFunctionId();
        // Paid purchases are switched on while paymentAppId is not wolo, so this purchase is
        // expected to end in GoogleIabFailedToConsume.
        IabHelper.setPaid(true);
        ReflectionHelpers.setField(helper, "paymentAppId", "another-game");
        try {
            Wolo.buy(id, "gem_1200", "cargo-3");
            assertEquals(ObterexError.GoogleIabFailedToConsume.toJsonString(), answer(id));
        } finally {
            IabHelper.setPaid(false);
            ReflectionHelpers.setField(helper, "paymentAppId", "wolo");
        }

        // With paymentAppId back to wolo, restarting must deliver the pending purchase. runUntil
        // waits until the bridge gets Success|gem_1200 for the same function id.
        helper.startHelper();
        com.obterex.start.Host.runUntil(() -> "Success|gem_1200".equals(Cocos2dxLuaJavaBridge.lastString(id)));
    }
}
