/*
 * Singleton module that owns the BI event queue and turns SDK lifecycle callbacks, login, logout
 * and payment notifications into BI events. initialize must run first: until it creates the queue,
 * trace, flush, save and restore calls do nothing, and events traced before then are dropped.
 * Events reach the queue by calling trace() on an event object, which calls back into
 * traceEvent(BiBaseEvent). onPause saves queued events to local storage and onResume reloads them.
 */
package com.obterex.sdk.bi;

import android.util.Log;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.bi.events.BiBaseEvent;
import com.obterex.sdk.bi.events.BiCustomEvent;
import com.obterex.sdk.bi.events.BiFinancePaymentEvent;
import com.obterex.sdk.bi.events.BiFinanceTransactionEvent;
import com.obterex.sdk.bi.events.BiKpiNewUserEvent;
import com.obterex.sdk.bi.events.BiKpiPaymentEvent;
import com.obterex.sdk.bi.events.BiKpiSessionEndEvent;
import com.obterex.sdk.bi.events.BiKpiSessionStartEvent;
import com.obterex.sdk.bi.events.EventTag;
import com.obterex.sdk.utils.ContextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obterex BI management class.
 */
public class ObterexBi extends BaseModule {

    private static final String LOG_TAG = ObterexBi.class.getSimpleName();

    /**
     * Created eagerly, so getInstance never returns null; the BI event classes reach the queue
     * through it.
     */
    private static final ObterexBi instance = new ObterexBi();

    private BiEventQueue eventQueue;

    /**
     * Held only in memory and read by event constructors, so events built before setInstallSource
     * carry no install_source key.
     */
    private String installSource;

    public static ObterexBi getInstance() {
        return instance;
    }

    public void setInstallSource(String source) {
        this.installSource = source;
    }

    @Override
    public void initialize(JSONObject configObject) throws Exception {
        // A second initialize call is ignored, so a later config cannot replace the queue.
        if (!isModuleInitialized()) {

            // getString throws JSONException for a missing key; it propagates out of initialize
            // before anything is set, leaving the module uninitialized.
            String appTag = configObject.getString("bi_app_tag");
            String appKey = configObject.getString("bi_app_key");
            String dataVersion = configObject.getString("data_version");
            String logServerUrl = configObject.getString("log_server_url");

            // Optional attribute
            int cacheThreshold = 1;
            // With the default of 1, every added event is sent at once; a larger cache_threshold
            // lets that many events collect before a send.
            if (configObject.has("cache_threshold")) {
                cacheThreshold = configObject.getInt("cache_threshold");
            }

            // The queue stores the tag, key, version and endpoint in static fields that event
            // constructors read, so events built before this line carry no app_id or data_version.
            eventQueue = new BiEventQueue(appTag, appKey, dataVersion, logServerUrl, cacheThreshold);
            moduleConfig = configObject;
            moduleInitialized = true;
        }
    }

    public void flush() {
        // Before initialization there is no queue, so nothing to send.
        if (eventQueue != null) {
            eventQueue.forceFlush();
        }
    }

    @Override
    public boolean isUserLoginRequired() {
        return true;
    }

    public String getInstallSource() {
        return installSource;
    }

    public void traceEvent(BiBaseEvent biEvent) {
        if (eventQueue != null) {
            eventQueue.add(biEvent);
        }
    }

    public void traceRawEvent(JSONObject eventObject) {
        if (eventQueue != null) {
            // Raw events bypass BiBaseEvent, so they get none of the common attributes; the
            // object's JSON text is queued as-is under the custom tag.
            eventQueue.add(EventTag.Custom, eventObject.toString());
        }
    }

    public void traceEvent(String eventName, JSONObject properties) {
        // Names other than session_start, session_end, new_user and payment become custom events
        // under the custom tag; the three KPI cases ignore properties.
        switch (eventName) {
            case "session_start":
                new BiKpiSessionStartEvent().trace();
                break;

            case "session_end":
                new BiKpiSessionEndEvent().trace();
                break;

            case "new_user":
                new BiKpiNewUserEvent().trace();
                break;

            case "payment":
                // A payment is queued twice, once in the Core deque and once in the Finance deque,
                // with the same properties.
                new BiCustomEvent(eventName, EventTag.Core, properties).trace();
                new BiCustomEvent(eventName, EventTag.Finance, properties).trace();
                break;

            default:
                new BiCustomEvent(eventName, EventTag.Custom, properties).trace();
                break;
        }
    }

    public void traceTransaction(
            String dCurrencyReceivedType,
            String mCurrencyReceived,
            String dCurrencySpentType,
            String mCurrencySpent,
            String dTransactionType,
            String dAction,
            String cItemsReceived,
            String cItemsUsed) {
        new BiFinanceTransactionEvent(
                dCurrencyReceivedType,
                mCurrencyReceived,
                dCurrencySpentType,
                mCurrencySpent,
                dTransactionType,
                dAction,
                cItemsReceived,
                cItemsUsed
        ).trace();
    }

    @Override
    public void onNewUser(String uid) {
        // A new user gets session_start queued before new_user.
        new BiKpiSessionStartEvent().trace();
        new BiKpiNewUserEvent().trace();
    }

    @Override
    public void onUserInfoUpdate(Map<String, String> userData) {

    }

    @Override
    public void onUserLogin(String uid) {
        new BiKpiSessionStartEvent().trace();
    }

    @Override
    public void onUserLogout() {
        new BiKpiSessionEndEvent().trace();
    }

    @Override
    public void onPayment(String productId, String orderId, String throughCargo, JSONObject purchaseData) {
        try {
            // All four keys are required; if any is missing, getString throws, neither payment
            // event is traced and only a log line is written.
            String realAmount = purchaseData.getString("real_amount");
            String realCurrency = purchaseData.getString("real_currency");
            String virtualCurrency = purchaseData.getString("virtual_currency");
            String paymentType = purchaseData.getString("payment_type");

            // Arguments in order: amount, currency, productId as product id, paymentType as
            // product name, productId again as product type, orderId as transaction id, fixed
            // processor "googleiap", virtualCurrency as received currency type, then empty
            // received amount and items.
            new BiKpiPaymentEvent(
                    realAmount,
                    realCurrency,
                    productId,
                    paymentType,
                    productId,
                    orderId,
                    "googleiap",
                    virtualCurrency,
                    "",
                    ""
            ).trace();

            // The finance event takes the same arguments, so the Core and Finance copies carry
            // identical payment fields.
            new BiFinancePaymentEvent(
                    realAmount,
                    realCurrency,
                    productId,
                    paymentType,
                    productId,
                    orderId,
                    "googleiap",
                    virtualCurrency,
                    "",
                    ""
            ).trace();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Failed to trace payment event");
        }
    }

    @Override
    public void onPause() {
        if (eventQueue != null) {
            // Moves all queued events to local storage and empties the deques while the app is
            // paused.
            eventQueue.saveAll();
        }
    }

    @Override
    public void onResume() {
        if (eventQueue != null) {
            // Re-queues the saved events, which may flush at once if the threshold is reached.
            eventQueue.restoreAll();
        }
    }

    @Override
    public void onDestroy() {
        // session_end is traced only while a session id exists.
        if (ContextUtils.getSessionId() != null) {
            new BiKpiSessionEndEvent().trace();
        }
    }
}
