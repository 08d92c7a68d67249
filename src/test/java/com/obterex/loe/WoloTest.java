/*
 * Base class for the Robolectric tests: it starts Wolo through Host before each test and gives the
 * subclasses helpers that act as Lua and as the user would. Each test drives the UI with Host.tap,
 * Host.type and Host.settle, then reads what Lua got from Cocos2dxLuaJavaBridge by function id.
 * The helpers build on one another: openLoginWindow logs in and then switches account, and
 * switchAccount opens the user center first. Because of that, luaId always holds the id of the
 * user center that was opened last. The SDK singletons, the fields swapped through reflection, and
 * the static counters are shared by every test in the run.
 */
package com.obterex.loe;

import android.app.Activity;

import com.obterex.sdk.account.ObterexSession;
import com.obterex.sdk.account.views.WindowManager;
import com.obterex.sdk.bi.BiEventQueue;
import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.start.GameServer;
import com.obterex.start.Host;

import com.facebook.login.LoginManager;

import java.net.ServerSocket;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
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
    /**
     * Counter behind newFunctionId. Pre-incrementing makes the first id 1001, and ids never repeat
     * within a run.
     */
    private static int lastFunctionId = 1000;

    /**
     * The server that Host serves, which tests check through passportCalls, events and
     * requestCount.
     */
    protected GameServer server;
    protected ActivityController<Wolo> controller;
    protected Activity wolo;

    @Before
    public void startWolo() throws Exception {
        // Host hands out the server and the activity controller. server.url() must be valid before
        // any test points a BI queue at it.
        server = Host.server();
        controller = Host.startWolo();
        wolo = controller.get();
    }

    /**
     * Singletons outlive the test, so they are reset here in the order a new process would find
     * them: no windows, no open session, no Facebook user.
     */
    @After
    public void endProcess() throws Exception {
        // Queued work left by the test runs out first, so it does not land after the session and
        // windows are dropped.
        Host.settle();
        WindowManager.getInstance().onLogout();
        ObterexSession.getInstance().close();
        // Clears the user that facebookUser signed in with, so the next test starts with no
        // Facebook account.
        LoginManager.getInstance().signInAs(null, null);
        LoginManager.getInstance().logOut();
    }

    /** The Facebook account that the user signs in with, with one friend. */
    protected static JSONObject facebookUser(String id, String name) throws Exception {
        JSONObject user = new JSONObject().put("id", id).put("name", name).put("email", id + "@fb.example");
        // The single friend gets the user's id with "0" appended, e.g. "7001" gives friend id
        // "70010".
        LoginManager.getInstance().signInAs(user,
                new JSONArray().put(new JSONObject().put("id", id + "0").put("name", "Friend of " + name)));
        return user;
    }

    /**
     * Gives ObterexSession what a new process gives it: the session saved in storage, read back
     * closed and marked as cached, as its static initializer does.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void restartSession() throws Exception {
        // Reads back the session that was written under the "session" key, as a restarted process
        // would.
        ObterexSession cached = (ObterexSession) LocalStorageUtils.readObject("session");
        // Replaces the singleton, so from now on ObterexSession.getInstance() returns the
        // read-back copy.
        ReflectionHelpers.setStaticField(ObterexSession.class, "instance", cached);
        ReflectionHelpers.setField(cached, "isFromCache", true);
        // State is a nested enum that the test cannot name directly, so it is loaded by name and
        // Closed is set through a raw Enum.valueOf; the raw type is why the warnings are
        // suppressed.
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
        // The queue the module was configured with, kept so the finally block can put it back.
        Object configured = ReflectionHelpers.getField(bi, "eventQueue");
        // The new queue sends to the server's /log path, and only once threshold events have built
        // up.
        ReflectionHelpers.setField(bi, "eventQueue", new BiEventQueue("wolo", "wolo-bi-key", "1.0", server.url() + "/log", threshold));
        try {
            body.run();
        } finally {
            // Constructing a queue with threshold 1 sets the shared settings back to the server's
            // /log path. The instance itself is discarded; only the settings it writes matter.
            new BiEventQueue("wolo", "wolo-bi-key", "1.0", server.url() + "/log", 1);
            ReflectionHelpers.setField(bi, "eventQueue", configured);
        }
    }

    /** A Lua function id that no other call used. */
    protected static int newFunctionId() {
        return ++lastFunctionId;
    }

    /**
     * Counter behind newEmail. It starts at 0, so the first address is "player1.…".
     */
    private static int lastEmail;

    protected static String newEmail() {
        // The counter alone would repeat the same addresses on every run; the nanoTime part makes
        // them differ between runs as well.
        return "player" + (++lastEmail) + "." + System.nanoTime() + "@mail.example";
    }

    /** The Lua function that the account delegate answers now. */
    protected int luaId;

    /** Opens the user center as Lua does. */
    protected void openUserCenter() throws Exception {
        // Each opening gets a fresh id, so answers given to a user center opened earlier cannot be
        // confused with this one.
        luaId = newFunctionId();
        Wolo.showUserCenter(luaId);
        Host.idle();
    }

    /** Switches account from the user center: the session is dropped and the login window opens. */
    protected void switchAccount() throws Exception {
        openUserCenter();
        // The first tap opens a confirmation window whose confirm button has the same id; the
        // second tap confirms it.
        Host.tap(wolo, "fp__account_switch_account_button");
        Host.tap(wolo, "fp__account_switch_account_button");
        Host.settle();
    }

    /** Logs in, then switches account: the login window opens. */
    protected void openLoginWindow() throws Exception {
        login();
        switchAccount();
    }

    /** Fills the email, password and confirmation of the window on screen, then taps the button. */
    protected void submitEmail(String email, String button) throws Exception {
        Host.type(wolo, "fp__account_email_field", email);
        Host.type(wolo, "fp__account_password_field", "secret12");
        Host.type(wolo, "fp__account_confirm_password_field", "secret12");
        Host.tap(wolo, button);
        Host.settle();
    }

    /** Registers from the login window; returns what Lua got. */
    protected String register(String email) throws Exception {
        Host.tap(wolo, "fp__account_register_clickable");
        submitEmail(email, "fp__account_register_button");
        return Cocos2dxLuaJavaBridge.lastString(luaId);
    }

    /** A loopback address where nothing listens. */
    protected static String closedUrl(String path) throws Exception {
        // Port 0 makes the system pick a free port. The socket closes when the try block ends, so
        // nothing listens there unless something else takes the port later.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + path;
        }
    }

    /** Calls Wolo.login as Lua does and returns what Lua got. */
    protected static String login() throws Exception {
        int id = newFunctionId();
        Wolo.login(id);
        return answer(id);
    }

    /** Waits for the string Lua gets for the function id. */
    protected static String answer(int functionId) throws Exception {
        // Ids come from newFunctionId, so lastString stays null until this call has been answered.
        Host.runUntil(() -> Cocos2dxLuaJavaBridge.lastString(functionId) != null);
        return Cocos2dxLuaJavaBridge.lastString(functionId);
    }
}
