/*
 * Runs Google Play in-app billing for consumable "inapp" products through an IabHelper and has a
 * payment server verify each purchase before it is consumed. initialize only stores config;
 * billing starts when startHelper sets up the IabHelper, fetches product details in batches,
 * reports them to the Delegate and then replays unconsumed purchases. A purchase moves from buy to
 * launchPurchaseFlow, then to the server in sendRequest, then to consumePurchase, and ends in
 * ObterexSdk.logPayment and onPurchaseSuccess. setDelegate must be called before startHelper or
 * buy, and activity results must be forwarded to onActivityResult for the purchase flow to finish.
 */
package com.obterex.sdk.payment.googleiab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.internal.ObterexJsonRequest;
import com.obterex.sdk.payment.BasePaymentHelper;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObterexGoogleiabHelper extends BasePaymentHelper {

    private static final String LOG_TAG = ObterexGoogleiabHelper.class.getSimpleName();
    /**
     * Request code for the purchase activity; IabHelper.handleActivityResult matches incoming
     * results against it.
     */
    private static final int RC_REQUEST = 10001;
    /**
     * Billing API version sent with each getSkuDetails call.
     */
    private static final int API_VERSION = 3;
    private static final String PRODUCT_TYPE = "inapp";

    private static final ObterexGoogleiabHelper instance = new ObterexGoogleiabHelper();

    private String base64EncodedPublicKey;
    private String paymentAppId;
    private String paymentServerUrl;
    /**
     * Product ids from the "products" array, queried in this order by getProductsInfo.
     */
    private JSONArray productIds;

    /**
     * Set only after setup and the product lookup succeed, and cleared by logout or destroy; it
     * gates buy and canMakePurchases.
     */
    private boolean helperStarted;
    private IabHelper iabHelper;

    public static ObterexGoogleiabHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        if (!isHelperInitialized()) {
            base64EncodedPublicKey = config.getString("base64_encoded_public_key");
            paymentAppId = config.getString("payment_app_id");
            paymentServerUrl = config.getString("payment_server_url");
            productIds = config.getJSONArray("products");
            helperConfig = config;
            helperInitialized = true;
        }
    }

    /**
     * Callbacks arrive from IabHelper listeners and Volley responses. throughCargo is the
     * developer payload attached to the purchase and read back from it on success.
     */
    public interface Delegate {

        public void onInitializeSuccess(JSONArray productsInfo);

        public void onInitializeError(ObterexError error);

        public void onPurchaseSuccess(String productId, String throughCargo);

        public void onPurchaseError(ObterexError error);
    }

    public boolean canMakePurchases() {
        return helperStarted;
    }

    private Delegate delegate;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds a new IabHelper each time, so it can be called again after onUserLogout or onDestroy
     * have disposed the previous one.
     */
    public void startHelper() {
        Activity currentActivity = ContextUtils.getCurrentActivity();
        iabHelper = new IabHelper(currentActivity, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(true);
        try {
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (result.isSuccess()) {
                        // Runs synchronous billing-service queries inside the setup callback. It
                        // returns null only if building the list throws; a batch whose query fails
                        // is simply left out, so success can report fewer products than were
                        // configured.
                        JSONArray productsInfo = getProductsInfo();
                        if (productsInfo == null) {
                            // Failed to retrieve products information
                            Log.e(LOG_TAG, "Could not retrieve products info, failed to start helper");
                            delegate.onInitializeError(ObterexError.InitGoogleIabFailed);
                        } else {
                            // Set before the lookups below, so it stays true even if one of them
                            // then returns null.
                            helperStarted = true;
                            Log.i(LOG_TAG, "Helper started");
                            if (getProductsInfo() == null) {
                                Log.e(LOG_TAG, "Failed to retrieve products information");
                                delegate.onInitializeError(ObterexError.InitGoogleIabFailed);
                            } else {
                                // Each getProductsInfo call queries the service again, and
                                // checkOngoingPurchases runs only after success has been reported.
                                delegate.onInitializeSuccess(getProductsInfo());
                                checkOngoingPurchases();
                            }
                        }
                    } else {
                        // Failed to start helper
                        Log.e(LOG_TAG, "Failed to start helper");
                        // An unsuccessful setup result and an exception thrown by startSetup below
                        // are both reported as InitGoogleIabFailed.
                        delegate.onInitializeError(ObterexError.InitGoogleIabFailed);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Failed to start helper");
            delegate.onInitializeError(ObterexError.InitGoogleIabFailed);
        }
    }

    private JSONArray getProductsInfo() {

        // Ids are sent in batches, e.g. 45 ids give requests of 20 and 20 inside the loop and the
        // remaining 5 after it.
        final int maxCountPerRequest = 20; // Maximum products request count in one single request
        JSONArray productsInfo;
        try {
            ArrayList<String> productsRequestList = new ArrayList<String>();
            productsInfo = new JSONArray();
            for (int i = 0; i < productIds.length(); i++) {
                productsRequestList.add(productIds.getString(i));
                // The list is cleared after each full batch and reused for the next one.
                if (productsRequestList.size() == maxCountPerRequest) {
                    getSkuDetails(productsInfo, productsRequestList);
                    productsRequestList.clear();
                }
            }
            // Skips an empty trailing batch, e.g. exactly 40 ids leave nothing to send here.
            if (productsRequestList.size() != 0) {
                // Remaining requests less than maxCountPerRequest
                getSkuDetails(productsInfo, productsRequestList);
            }

            Log.i(LOG_TAG, "Retrieved products information, count: " + productsInfo.length());
            // toString(2) can throw JSONException, which turns the whole result into null.
            Log.i(LOG_TAG, productsInfo.toString(2));
        } catch (Exception e) {
            e.printStackTrace();
            productsInfo = null;
        }
        return productsInfo;
    }

    /**
     * Appends each returned product detail to detailsList. A non-zero RESPONSE_CODE or an
     * exception is only logged, and detailsList is left unchanged.
     */
    private void getSkuDetails(JSONArray detailsList, ArrayList<String> productsRequestList) {
        String packageName = DeviceUtils.getPackageName(ContextUtils.getCurrentActivity());
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", productsRequestList);
        try {
            // Queries the billing service held by the IabHelper directly, so setup must have
            // finished first.
            Bundle detailsResponse = iabHelper.mService.getSkuDetails(API_VERSION, packageName, PRODUCT_TYPE, querySkus);
            int responseCode = detailsResponse.getInt("RESPONSE_CODE");
            // 0 is the billing API's OK response code.
            if (responseCode == 0) {
                // DETAILS_LIST holds one JSON string per product, and the list's toString joins
                // them as "[{...}, {...}]", which parses as an array of objects.
                JSONArray successDetailsList = new JSONArray(detailsResponse.get("DETAILS_LIST").toString());
                for (int i = 0; i < successDetailsList.length(); i++) {
                    detailsList.put(successDetailsList.get(i));
                }
            } else {
                Log.e(LOG_TAG, "Failed to retrieve products information.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkOngoingPurchases() {
        try {
            // Clears IabHelper's async-in-progress flag so this query is not rejected while an
            // earlier operation is still marked as running.
            iabHelper.flagEndAsync();
            iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    // A failed inventory query is only dropped; the delegate is not told.
                    if (result.isSuccess()) {
                        List<Purchase> purchases = inventory.getAllPurchases();
                        if (purchases.size() > 0) {
                            Log.i(LOG_TAG, "Unfinished purchase found, try to consume");
                            for (Purchase purchase : purchases) {
                                // Each leftover purchase goes through the server check and
                                // consumption like a new one, so success is reported with its
                                // stored payload.
                                sendRequest(purchase); // Send same request to server
                            }
                        } else {
                            Log.i(LOG_TAG, "Cool, no unfinished purchase found");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void buy(String productId, String throughCargo) {

        // Calling buy before startHelper succeeds, or after logout, fails at once through the
        // delegate.
        if (!helperStarted) {
            delegate.onPurchaseError(ObterexError.GoogleIabFailedToBuy);
        } else {

            Activity currentActivity = ContextUtils.getCurrentActivity();
            try {
                IabHelper.OnIabPurchaseFinishedListener onPurchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        if (result.isSuccess()) {
                            sendRequest(purchase);
                        } else {
                            delegate.onPurchaseError(ObterexError.GoogleIabFailedToBuy);
                        }
                    }
                };
                iabHelper.flagEndAsync();
                // The result reaches onPurchaseListener only after onActivityResult hands the
                // activity result to the IabHelper.
                iabHelper.launchPurchaseFlow(currentActivity, productId, RC_REQUEST, onPurchaseListener, throughCargo);
            } catch (Exception e) {
                delegate.onPurchaseError(ObterexError.GoogleIabFailedToBuy);
            }
        }
    }

    /**
     * Sends the purchase's signed JSON and signature to the payment server for checking. Only a
     * reply with status 1 leads to consumption; otherwise the purchase stays unconsumed and
     * checkOngoingPurchases sends it again at the next start.
     */
    private void sendRequest(final Purchase purchase) {

        String productId = purchase.getSku();
        String signature = purchase.getSignature();
        String signedData = purchase.getOriginalJson();
        String throughCargo = purchase.getDeveloperPayload();

        HashMap<String, String> parameters = new HashMap();
        parameters.put("appid", paymentAppId);
        // Needs a logged-in user, which is why ObterexPayment reports that login is required.
        parameters.put("uid", ContextUtils.getCurrentUser().getUid());
        // The quantity is fixed at 1 for each purchase.
        parameters.put("amount", "1");
        parameters.put("product_id", productId);
        parameters.put("signature", signature);
        parameters.put("signed_data", signedData);
        parameters.put("through_cargo", throughCargo);

        ObterexJsonRequest request = new ObterexJsonRequest(paymentServerUrl, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = response.getInt("status");
                    // Any other status, or a missing field that throws JSONException, is reported
                    // as GoogleIabFailedToConsume.
                    if (status == 1) { // SUCCESS
                        JSONObject originCallbackParameters = response.getJSONObject("data");
                        consumePurchase(purchase, originCallbackParameters);
                        Log.i(LOG_TAG, "Request sent, try to consume purchase");
                    } else {
                        delegate.onPurchaseError(ObterexError.GoogleIabFailedToConsume);
                        Log.e(LOG_TAG, "Failed to send request");
                    }
                } catch (JSONException e) {
                    delegate.onPurchaseError(ObterexError.GoogleIabFailedToConsume);
                    Log.e(LOG_TAG, "Failed to send request");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                delegate.onPurchaseError(ObterexError.GoogleIabFailedToConsume);
                Log.e(LOG_TAG, "Failed to send request");
            }
        });

        // Queued for asynchronous sending; the listeners above run when the reply arrives.
        NetworkUtils.add(request);
    }

    /**
     * Consuming after the server approves makes the product buyable again. Only a successful
     * consume logs the payment and reports success, carrying the server's "data" object through to
     * logPayment.
     */
    private void consumePurchase(Purchase purchase, final JSONObject originCallbackParameters) {
        try {
            iabHelper.flagEndAsync();
            iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isSuccess()) { // Consume success, call ObterexSdk.logPayment
                        String productId = purchase.getSku();
                        String throughCargo = purchase.getDeveloperPayload();
                        ObterexSdk.logPayment(purchase.getSku(), purchase.getOrderId(), purchase.getDeveloperPayload(), originCallbackParameters);
                        delegate.onPurchaseSuccess(productId, throughCargo);
                        Log.i(LOG_TAG, "Purchase consumed");
                    } else {
                        delegate.onPurchaseError(ObterexError.GoogleIabFailedToConsume);
                        Log.e(LOG_TAG, "Failed to consume purchase");
                    }
                }
            });
        } catch (Exception e) {
            delegate.onPurchaseError(ObterexError.GoogleIabFailedToConsume);
            Log.e(LOG_TAG, "Failed to consume purchase");
        }
    }

    @Override
    public void onUserLogout() {
        // dispose releases the billing connection. The null check makes a repeated logout
        // harmless, and startHelper is needed again before buying.
        if (iabHelper != null) {
            helperStarted = false;
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper != null) {
            // Does nothing before startHelper or after disposal.
            iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (iabHelper != null) {
            helperStarted = false;
            iabHelper.dispose();
            iabHelper = null;
        }
    }
}
