// The start: runs Wolo under the host (Robolectric, through its JUnit runner) against the
// game-server stand-in, and plays the Lua scripts' part. Each line of standard input is one call:
// a public method of Wolo with its arguments (the last argument takes the rest of the line), or
// "tap <view id name>" or "type <view id name> <text>" for the window on screen. After each line
// it prints what Lua received and the BI events that reached the log server.
package com.obterex.start;

import android.app.Activity;

import com.obterex.loe.Wolo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private int luaSeen, eventsSeen;

        @Test
        public void play() throws Exception {
            GameServer server = Host.server();
            Activity wolo = Host.startWolo().get();
            System.out.println("Wolo started, game server at " + server.url());
            print(server);

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    run(wolo, line);
                    Host.settle();
                } catch (Exception e) {
                    System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
                }
                print(server);
            }
        }

        private void run(Activity wolo, String line) throws Exception {
            String[] words = line.split(" ", 3);
            if (words[0].equals("tap")) {
                Host.tap(wolo, words[1]);
                return;
            }
            if (words[0].equals("type")) {
                Host.type(wolo, words[1], words.length > 2 ? words[2] : "");
                return;
            }
            for (Method method : Wolo.class.getMethods()) {
                if (method.getName().equals(words[0]) && method.getDeclaringClass() == Wolo.class) {
                    Class<?>[] types = method.getParameterTypes();
                    String[] parts = line.split(" ", types.length + 1);
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        String part = i + 1 < parts.length ? parts[i + 1] : "";
                        values[i] = types[i] == int.class ? Integer.valueOf(part)
                                : types[i] == float.class ? Float.valueOf(part)
                                : types[i] == double.class ? Double.valueOf(part) : part;
                    }
                    Object returned = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : wolo, values);
                    if (method.getReturnType() != void.class) {
                        System.out.println("returned " + returned);
                    }
                    return;
                }
            }
            System.out.println("error: Wolo has no public method " + words[0]);
        }

        private void print(GameServer server) {
            List<Object[]> calls = Cocos2dxLuaJavaBridge.calls();
            for (; luaSeen < calls.size(); luaSeen++) {
                System.out.println("lua " + calls.get(luaSeen)[0] + " <- " + calls.get(luaSeen)[1]);
            }
            synchronized (server) {
                for (; eventsSeen < server.events.size(); eventsSeen++) {
                    String[] event = server.events.get(eventsSeen);
                    System.out.println("bi " + event[0] + " " + event[1]);
                }
            }
        }
    }
}
