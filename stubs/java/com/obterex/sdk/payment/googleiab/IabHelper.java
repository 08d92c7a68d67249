// Stand-in for Google Play in-app billing: the IabHelper sample class and the Play store behind
// it. The store answers unpaid (the user cancels) unless a test's own call to setPaid says the user
// pays; a paid purchase stays owned until it is consumed.
package com.obterex.sdk.payment.googleiab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paid;

    /** Number of products asked for in each product details request. */
    public static final List<Integer> skuDetailsRequests = new ArrayList<>();

    /** Request codes of the activity results handed to the helper. */
    public static final List<Integer> activityResults = new ArrayList<>();

    public BillingService mService;
    private final Context context;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Only a test's own call sets this; the store otherwise answers unpaid. */
    public static void setPaid(boolean paid) {
        IabHelper.paid = paid;
    }

    /**
     * The sample keeps this key to check each purchase's signature; here the key is ignored.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        mService = new BillingService();
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void flagEndAsync() {
    }

    /**
     * The sample queries on a background thread; here the listener runs inside the call.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(new ArrayList<>(owned)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // The sample reports a cancel from handleActivityResult with its own code -1005; here
        // response 1 comes at once.
        if (!paid) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", context.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("developerPayload", extraData);
            json.put("purchaseToken", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Purchase purchase = new Purchase(json);
        owned.add(purchase);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (owned.remove(purchase)) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume"));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
        }
    }

    /** The store answers purchases at once, so no result handed on here is a purchase's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        activityResults.add(requestCode);
        return false;
    }

    public void dispose() {
        mService = null;
    }

    /** The store's product details: every product asked for is sold, as an in-app product. */
    public static class BillingService {
        /**
         * Play's billing service takes at most 20 products a call; this one takes any number.
         */
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
                throws JSONException {
            ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
            skuDetailsRequests.add(skus.size());
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skus) {
                details.add(new JSONObject().put("productId", sku).put("type", type).put("title", sku).toString());
            }
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            response.putStringArrayList("DETAILS_LIST", details);
            return response;
        }
    }
}
