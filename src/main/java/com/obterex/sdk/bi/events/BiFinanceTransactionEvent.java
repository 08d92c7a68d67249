/*
 * Finance-tagged event describing an in-game currency or item exchange. It adds the same user,
 * device and install fields as the payment events, then the received and spent currency types and
 * amounts, transaction type, action, and received and used items, all as the given strings.
 * ObterexBi.traceTransaction builds and traces it.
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
 * Event for each in-game transaction.
 */
public class BiFinanceTransactionEvent extends BiBaseEvent {

    public BiFinanceTransactionEvent(
            String dCurrencyReceivedType,
            String mCurrencyReceived,
            String dCurrencySpentType,
            String mCurrencySpent,
            String dTransactionType,
            String dAction,
            String cItemsReceived,
            String cItemsUsed
    ) {
        // Queued in the finance deque, the same deque as finance payment events.
        super("transaction", EventTag.Finance);

        Activity activity = ContextUtils.getCurrentActivity();
        UserInfo currentUser = ContextUtils.getCurrentUser();
        // Name and code joined by a dot, so name 3.0 and code 7 give 3.0.7.
        String appVersion = DeviceUtils.getGameVersionName(activity) + "." + DeviceUtils.getGameVersionCode(activity);

        try {
            properties.put("app_version", appVersion);
            // The current user is read without a check, so a user must be logged in when this
            // runs.
            properties.put("gameserver_id", currentUser.getGameServerId());
            properties.put("os", DeviceUtils.getOsName());
            properties.put("os_version", DeviceUtils.getOsVersion());
            properties.put("ip", ContextUtils.getExternalIp());
            properties.put("lang", DeviceUtils.getLanguage(Locale.getDefault()));
            properties.put("level", currentUser.getLevel());
            properties.put("vip_level", currentUser.getVipLevel());
            properties.put("install_ts", LocalStorageUtils.getFirstLaunchTs() + "");
            properties.put("install_source", ObterexBi.getInstance().getInstallSource());
            // Values are stored unchanged; a null argument leaves its key out of the JSON.
            properties.put("d_currency_received_type", dCurrencyReceivedType);
            properties.put("m_currency_received", mCurrencyReceived);
            properties.put("d_currency_spent_type", dCurrencySpentType);
            properties.put("m_currency_spent", mCurrencySpent);
            properties.put("d_transaction_type", dTransactionType);
            properties.put("d_action", dAction);
            properties.put("c_items_received", cItemsReceived);
            properties.put("c_items_used", cItemsUsed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
