/*
 * Finance-tagged payment event that adds the current user's game server, level and VIP level, OS
 * details, external IP, language, install time and install source, followed by the payment fields
 * passed in. ObterexBi.onPayment builds it alongside a Core payment event with the same arguments,
 * and trace() queues it in the finance deque.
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
 * Payment trace event for finance.
 */
public class BiFinancePaymentEvent extends BiBaseEvent {

    public BiFinancePaymentEvent(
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
        // Shares the name payment with the Core payment event; only the tag separates them in the
        // queue.
        super("payment", EventTag.Finance);

        Activity activity = ContextUtils.getCurrentActivity();
        UserInfo currentUser = ContextUtils.getCurrentUser();
        // Joins version name and code with a dot; name 2.1 and code 15 give 2.1.15.
        String appVersion = DeviceUtils.getGameVersionName(activity) + "." + DeviceUtils.getGameVersionCode(activity);

        try {
            properties.put("app_version", appVersion);
            // currentUser is dereferenced directly, so construction needs a logged-in user.
            properties.put("gameserver_id", currentUser.getGameServerId());
            properties.put("os", DeviceUtils.getOsName());
            properties.put("os_version", DeviceUtils.getOsVersion());
            properties.put("ip", ContextUtils.getExternalIp());
            properties.put("lang", DeviceUtils.getLanguage(Locale.getDefault()));
            properties.put("level", currentUser.getLevel());
            properties.put("vip_level", currentUser.getVipLevel());
            // The first-launch timestamp is converted to a string before it is stored.
            properties.put("install_ts", LocalStorageUtils.getFirstLaunchTs() + "");
            properties.put("install_source", ObterexBi.getInstance().getInstallSource());
            properties.put("amount", amount);
            properties.put("currency", currency);
            properties.put("iap_product_id", iapProductId);
            properties.put("iap_product_name", iapProductName);
            properties.put("iap_product_type", iapProductType);
            properties.put("transaction_id", transactionId);
            properties.put("payment_processor", paymentProcessor);
            properties.put("d_currency_received_type", dCurrencyReceivedType);
            properties.put("m_currency_received", mCurrencyReceived);
            properties.put("c_items_received", cItemsReceived);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
