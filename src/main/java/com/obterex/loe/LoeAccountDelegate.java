/*
 * Receives account SDK callbacks and forwards login results to a Lua function through the
 * Cocos2d-x bridge. All state is static, so every instance shares the init and auto-login flags,
 * the registered Lua function id, its argument string and the activity. setLuaFuncId registers the
 * receiving function and setContext supplies the activity, both before any callback reaches
 * callLuaCallback. When a session opens with no prior login, an Express login starts, and its
 * success starts the billing helper, queues the result for Lua and then initializes payments.
 */
package com.obterex.loe;

import android.util.Log;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.account.ObterexAccount;
import com.obterex.sdk.account.ObterexAccountType;
import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.payment.googleiab.ObterexGoogleiabHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LoeAccountDelegate implements ObterexAccount.Delegate{

    private static boolean accountInitSuccess = false;//是否账号初始化成功
    private static boolean accountAutoLogin = false;//是否自动登陆成功

    /**
     * Lua function handle set by setLuaFuncId, 0 until then; the bridge releases it after each
     * call, so every result needs a fresh registration.
     */
    private static int _accountCallFuncId = 0;
    /**
     * Pipe-separated result for Lua: on success code|fpid|sessionKey|type|name, e.g.
     * "0|<fpid>|<key>|express|" for an Express account; on login error just "11".
     */
    private static String _accountArgu;
    private static Cocos2dxActivity accountContext = null;


    @Override
    public void onBindAccountError(ObterexError obterexError) {

    }

    @Override
    public void onBindAccountSuccess(ObterexSession obterexSession) {

    }

    @Override
    public void onCloseUserCenter() {
        Log.i("LOE__", "onCloseUserCenter callback success!!!!");
        ObterexSession session = ObterexAccount.getInstance().getSession();
        ObterexAccountType accType = session.getAccountType();
        String uid = session.getFpid();
        String sessionKey = session.getSessionKey();
        String code = "";
        String accountType = "";

        // Facebook sends the SNS name and Email the address as the last field; every other type is
        // reported as express with that field empty.
        if (accType == ObterexAccountType.Facebook) {
            accountType = "facebook";
            code = session.getSnsName();
        }
        else if (accType == ObterexAccountType.Email){
            accountType = "email";
            code = session.getEmail();
        }
        else{
            accountType = "express";
        }
        LoeAccountDelegate._accountArgu =FPSdkError.NONE.toString() + "|" + uid + "|" + sessionKey + "|" + accountType + "|" + code;
        Log.i("loe", "onCloseUserCenter : " + uid + "|" + accountType);

        callLuaCallback();
    }

    @Override
    public void onLoginError(ObterexError obterexError) {
        Log.e("Loe", obterexError.toString());
        // Every login error maps to code "11", whatever account type was tried; the SDK error
        // itself is only logged.
        LoeAccountDelegate._accountArgu = FPSdkError.LOGIN_EXPRESS_NOT_SUCCESS.toString();
        callLuaCallback();

    }

    @Override
    public void onLoginSuccess(ObterexSession obterexSession) {
        Log.i("loe", "login success!");
        // Billing helper starts on each successful login, before Lua is notified.
        ObterexGoogleiabHelper.getInstance().startHelper();
        String sessionKey;
        String uid;
        String code = "";
        String accountType = "";
        ObterexAccountType accType = obterexSession.getAccountType();
        uid = obterexSession.getFpid();
        sessionKey = obterexSession.getSessionKey();
        if (accType == ObterexAccountType.Facebook) {
            accountType = "facebook";
            code = obterexSession.getSnsName();
        }
        else if (accType == ObterexAccountType.Email){
            accountType = "email";
            code = obterexSession.getEmail();
        }
        else{
            accountType = "express";
        }
        LoeAccountDelegate._accountArgu = FPSdkError.NONE.toString() + "|" + uid + "|" + sessionKey + "|" + accountType + "|" + code;
        Log.i("loe", uid + "|" + accountType);
        // Payment init follows the queuing, not the running, of the Lua call, which happens later
        // on the GL thread.
        callLuaCallback();
        // 初始化支付
        Wolo.initPaymentSdk();
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onOpenSession(boolean alreadyLogined) {
        // Set on every session open, already logged in or not.
        LoeAccountDelegate.accountInitSuccess = true;
        Log.i("loe", "+++++++++++ open session +++++++++++++");
        //打开session
        //自动登陆成功
        if (alreadyLogined) {
            // Nothing goes to Lua here; the result is read only through isAutoLogin.
            LoeAccountDelegate.accountAutoLogin = true;
        }
        else{
            Log.i("loe", "login Express");
            // Outcome arrives later through onLoginSuccess or onLoginError.
            ObterexAccount.getInstance().login(ObterexAccountType.Express);
        }
    }

    @Override
    public void onResetPasswordError(ObterexError obterexError) {

    }

    @Override
    public void onResetPasswordPending(String fpid) {

    }
    public void setContext(Cocos2dxActivity context){
        LoeAccountDelegate.accountContext = context;
    }

    public void setLuaFuncId(int funcId){
        LoeAccountDelegate._accountCallFuncId = funcId;
        // Clears the previous result string when a new function is registered.
        LoeAccountDelegate._accountArgu = "";
    }

    public boolean isInitSuccess(){
        return LoeAccountDelegate.accountInitSuccess;
    }

    public boolean isAutoLogin(){
        return LoeAccountDelegate.accountAutoLogin;
    }

    /**
     * Runs the Lua call on the Cocos2d-x GL thread; accountContext starts null, so setContext must
     * have been called first.
     */
    private static void callLuaCallback(){
        Log.i("luaCallback", "_accountCallFuncId=" + _accountCallFuncId);
        // Id and argument are taken when the runnable is queued, so a later callback that
        // overwrites them before it runs doesn't change what this one sends.
        final int funcId = LoeAccountDelegate._accountCallFuncId;
        final String argu = LoeAccountDelegate._accountArgu;
        LoeAccountDelegate.accountContext.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                Log.i("LUA_CALLBACK", "**********_accountCallFuncId = " + funcId);
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, argu);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
            }});
    }
}
