/*
 * Core-tagged payment event with the same user, device and install properties as the other KPI
 * events, plus the payment arguments passed in. ObterexBi.onPayment creates it together with a
 * finance copy built from identical arguments, so each payment is queued in both the Core and
 * Finance deques.
 */
package com.obterex.sdk.bi.events;

import android.app.Activity;

import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LocalStorageUtils;

import java.util.Locale;

import org.json.JSONException;

/**
 * Payment trace event.
 */
public class BiKpiPaymentEvent extends BiBaseEvent {

    public BiKpiPaymentEvent(
            String amount,
            String currency,
            String iapProductId,
            String iapProductName,
            String iapProductType,
            String transactionId,
            String paymentProcessor,
            String dCurrencyReceivedType,
            String mCurrencyReceived,
            String cItemsReceived
    ) {
        // Same name as the finance payment event; EventTag.Core places it in the Core deque.
        super("payment", EventTag.Core);

        Activity activity = ContextUtils.getCurrentActivity();
        UserInfo currentUser = ContextUtils.getCurrentUser();
        // Name 2.1 and code 15 give 2.1.15.
        String appVersion = DeviceUtils.getGameVersionName(activity) + "." + DeviceUtils.getGameVersionCode(activity);

        try {
            properties.put("app_version", appVersion);
            // A current user must exist, since its fields are read without a null check.
            properties.put("gameserver_id", currentUser.getGameServerId());
            properties.put("os", DeviceUtils.getOsName());
            properties.put("os_version", DeviceUtils.getOsVersion());
            properties.put("ip", ContextUtils.getExternalIp());
            properties.put("lang", DeviceUtils.getLanguage(Locale.getDefault()));
            properties.put("level", currentUser.getLevel());
            properties.put("vip_level", currentUser.getVipLevel());
            properties.put("install_ts", LocalStorageUtils.getFirstLaunchTs() + "");
            properties.put("install_source", ObterexBi.getInstance().getInstallSource());
            properties.put("amount", amount);
            properties.put("currency", currency);
            properties.put("iap_product_id", iapProductId);
            properties.put("iap_product_name", iapProductName);
            properties.put("iap_product_type", iapProductType);
            properties.put("transaction_id", transactionId);
            // Stored as passed; onPayment always passes "googleiap".
            properties.put("payment_processor", paymentProcessor);
            properties.put("d_currency_received_type", dCurrencyReceivedType);
            properties.put("m_currency_received", mCurrencyReceived);
            properties.put("c_items_received", cItemsReceived);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
