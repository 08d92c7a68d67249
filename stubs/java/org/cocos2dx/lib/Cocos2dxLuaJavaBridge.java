// Stand-in for the cocos2d-x bridge to the game's Lua scripts: it keeps each string handed to a
// Lua function, in order, so that the start can print them and tests can read them.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    private static final List<Object[]> calls = new ArrayList<>();

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        calls.add(new Object[]{luaFunctionId, value});
        return 0;
    }

    /**
     * The engine releases the Lua function here; this does nothing, so lastString still answers
     * for that id.
     */
    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        return 0;
    }

    /** Every call so far, each as {function id, string}. */
    public static synchronized List<Object[]> calls() {
        return new ArrayList<>(calls);
    }

    /** The last string handed to the function, or null. */
    public static synchronized String lastString(int luaFunctionId) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if ((Integer) calls.get(i)[0] == luaFunctionId) {
                return (String) calls.get(i)[1];
            }
        }
        return null;
    }
}
