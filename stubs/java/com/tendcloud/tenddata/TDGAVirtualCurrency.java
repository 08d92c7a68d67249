// Stand-in for TalkingData's virtual currency: it records every call it gets (see TalkingDataGA).
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {

    public static void onReward(double virtualCurrencyAmount, String reason) {
        TalkingDataGA.record("onReward", virtualCurrencyAmount, reason);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.record("onChargeSuccess", orderId);
    }
}
