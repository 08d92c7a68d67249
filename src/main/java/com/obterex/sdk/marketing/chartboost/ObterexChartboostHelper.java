/*
 * Starts Chartboost with an app id and signature from the JSON config and forwards the activity
 * lifecycle callbacks to it. Each callback passes the activity that ContextUtils reports as
 * current at that moment, so the helper keeps no activity reference of its own.
 */
package com.obterex.sdk.marketing.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.obterex.sdk.marketing.BaseMarketingHelper;
import com.obterex.sdk.utils.ContextUtils;

import org.json.JSONObject;

public class ObterexChartboostHelper extends BaseMarketingHelper {

    private static final ObterexChartboostHelper instance = new ObterexChartboostHelper();

    private String appId;
    private String appSig;

    public static ObterexChartboostHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        // Repeated initialize calls are no-ops once the flag below is set.
        if (!isHelperInitialized()) {

            appId = config.getString("app_id");
            appSig = config.getString("app_sig");

            Activity activity = ContextUtils.getCurrentActivity();
            // The app id and signature are registered before onCreate is forwarded, and both calls
            // use the same activity.
            Chartboost.startWithAppId(activity, appId, appSig);
            Chartboost.onCreate(activity);

            // Set only after both Chartboost calls return, so an exception leaves the helper
            // retryable.
            helperConfig = config;
            helperInitialized = true;
        }
    }

    @Override
    public void onStart() {
        Chartboost.onStart(ContextUtils.getCurrentActivity());
    }

    @Override
    public void onStop() {
        Chartboost.onStop(ContextUtils.getCurrentActivity());
    }

    @Override
    public void onPause() {
        Chartboost.onPause(ContextUtils.getCurrentActivity());
    }

    @Override
    public void onResume() {
        Chartboost.onResume(ContextUtils.getCurrentActivity());
    }
}
