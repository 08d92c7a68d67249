package com.obterex.loe;

import android.app.Activity;

import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.views.WindowManager;
import com.obterex.sdk.bi.BiEventQueue;
import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.start.GameServer;
import com.obterex.start.Host;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Wolo started by the host against the game-server stand-in. The host keeps the SDK's singletons
 * from test to test, so each test ends, as its process would, by dropping the session and the
 * windows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WoloTest {
    private static int lastFunctionId = 1000;

    protected GameServer server;
    protected ActivityController<Wolo> controller;
    protected Activity wolo;

    @Before
    public void startWolo() throws Exception {
        server = Host.server();
        controller = Host.startWolo();
        wolo = controller.get();
    }

    @After
    public void endProcess() throws Exception {
        Host.settle();
        WindowManager.getInstance().onLogout();
        ObterexSession.getInstance().close();
    }

    /**
     * Gives ObterexSession what a new process gives it: the session saved in storage, read back
     * closed and marked as cached, as its static initializer does.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void restartSession() throws Exception {
        ObterexSession cached = (ObterexSession) LocalStorageUtils.readObject("session");
        ReflectionHelpers.setStaticField(ObterexSession.class, "instance", cached);
        ReflectionHelpers.setField(cached, "isFromCache", true);
        Class state = Class.forName("com.obterex.sdk.account.ObterexSession$State");
        ReflectionHelpers.setField(cached, "state", Enum.valueOf(state, "Closed"));
    }

    public interface Body {
        void run() throws Exception;
    }

    /**
     * Runs the body with the BI module queuing events up to the threshold, then gives the module
     * back its configured queue (the queue's settings are shared, so they are set again too).
     */
    protected void withBiThreshold(int threshold, Body body) throws Exception {
        ObterexBi bi = ObterexBi.getInstance();
        Object configured = ReflectionHelpers.getField(bi, "eventQueue");
        ReflectionHelpers.setField(bi, "eventQueue", new BiEventQueue("wolo", "wolo-bi-key", "1.0", server.url() + "/log", threshold));
        try {
            body.run();
        } finally {
            new BiEventQueue("wolo", "wolo-bi-key", "1.0", server.url() + "/log", 1);
            ReflectionHelpers.setField(bi, "eventQueue", configured);
        }
    }

    /** A Lua function id that no other call used. */
    protected static int newFunctionId() {
        return ++lastFunctionId;
    }

    /** Calls Wolo.login as Lua does and returns what Lua got. */
    protected static String login() throws Exception {
        int id = newFunctionId();
        Wolo.login(id);
        return answer(id);
    }

    /** Waits for the string Lua gets for the function id. */
    protected static String answer(int functionId) throws Exception {
        Host.runUntil(() -> Cocos2dxLuaJavaBridge.lastString(functionId) != null);
        return Cocos2dxLuaJavaBridge.lastString(functionId);
    }
}
