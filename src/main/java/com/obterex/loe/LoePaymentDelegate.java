/*
 * Receives Google in-app billing helper callbacks: initialization only sets a static flag, while
 * purchase results become a string passed to a registered Lua function on the GL thread. All state
 * is static and shared across instances; setLuaFuncId registers the receiving function and
 * setContext supplies the activity the call is queued on.
 */
package com.obterex.loe;

import android.util.Log;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.payment.googleiab.ObterexGoogleiabHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;

public class LoePaymentDelegate implements ObterexGoogleiabHelper.Delegate{

    private static boolean paymentInitSuccess = false;//是否支付初始化成功

    private static int _payCallFuncId = 0;
    private static String _payArgu;
    private static Cocos2dxActivity payContext = null;


    public void onInitializeError(ObterexError obterexError) {
        // Only the latest init callback counts; nothing is sent to Lua for init.
        paymentInitSuccess = false;
    }

    public void onInitializeSuccess(JSONArray jsonArray) {
        paymentInitSuccess = true;
        Log.i("loe", jsonArray.toString());
    }

    public void onPurchaseError(ObterexError obterexError) {
        // Failures send the SDK error as JSON text, unlike the pipe form on success, e.g.
        // "Success|gems_100".
        LoePaymentDelegate._payArgu = obterexError.toJsonString();
        Log.e("loe", obterexError.getErrorMsg());
        callLuaCallback();

    }

    public void onPurchaseSuccess(String productId, String throughCargo) {
        LoePaymentDelegate._payArgu = "Success|" + productId;
        // throughCargo is only logged and not passed to Lua.
        Log.i("loe","onPurchaseSuccess! productId = " + productId + ", throughCargo = "+ throughCargo);
        //支付成功回调
        callLuaCallback();

    }

    public boolean isInitSuccess(){
        return LoePaymentDelegate.paymentInitSuccess;
    }

    public void setContext(Cocos2dxActivity context){
        LoePaymentDelegate.payContext = context;
    }

    public void setLuaFuncId(int funcId){
        LoePaymentDelegate._payCallFuncId = funcId;
        LoePaymentDelegate._payArgu = "";
    }

    private static void callLuaCallback(){
        // Taken when queued, so a second result before the runnable runs doesn't overwrite this one.
        final int funcId = LoePaymentDelegate._payCallFuncId;
        final String argu = LoePaymentDelegate._payArgu;
        // payContext starts null; setContext must run before any purchase result.
        LoePaymentDelegate.payContext.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, argu);
                // Freed after one call; the next purchase needs setLuaFuncId again.
                Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
            }});
    }

}
