/*
 * Drives each public call of ObterexFacebookHelper and writes what every listener hears, in
 * arrival order, into one list that is compared as a whole. Calls made before facebookUser
 * supplies an account fail with FacebookNotLoggedIn. Graph-backed answers (user data, friends) are
 * posted to the main looper, so they arrive only at Host.idle(), after the share and permission
 * answers. The second test checks that a declined permission, or a logout while a request is
 * pending, ends in an error.
 */
package com.obterex.sdk.social.facebook;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.facebook.login.LoginManager;
import com.obterex.loe.WoloTest;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.social.SocialUser;
import com.obterex.sdk.social.facebook.listeners.OnFacebookAskPermissionListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookGetGameFriendsListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookGetUserDataListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookSendGameRequestListener;
import com.obterex.sdk.social.facebook.listeners.OnFacebookShareListener;
import com.obterex.start.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

public class ObterexFacebookHelperTest extends WoloTest {
    /**
     * Every Listener shares this list, so it keeps the order of answers across all calls.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * A single class serves all five listener interfaces. Each answer is written as the call name
     * plus a short detail; for example, a friends array of length 1 gives "friends 1".
     */
    private class Listener implements OnFacebookAskPermissionListener, OnFacebookGetGameFriendsListener,
            OnFacebookGetUserDataListener, OnFacebookSendGameRequestListener, OnFacebookShareListener {
        private final String call;

        Listener(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess() {
            heard.add(call);
        }

        @Override
        public void onSuccess(JSONArray friends) {
            heard.add(call + " " + friends.length());
        }

        @Override
        public void onSuccess(SocialUser user) {
            heard.add(call + " " + user.getName());
        }

        @Override
        public void onSuccess(String id) {
            // Only whether an id came back is recorded, because post ids depend on how many posts
            // came before. For example, 9001_3 is written as "id".
            heard.add(call + (id == null ? " null" : " id"));
        }

        @Override
        public void onError(ObterexError error) {
            heard.add(call + " " + error);
        }
    }

    @Test
    public void helperAnswersEachListener() throws Exception {
        ObterexFacebookHelper helper = ObterexFacebookHelper.getInstance();
        // No account has been supplied yet, so this must answer FacebookNotLoggedIn and come first
        // in heard.
        helper.getUserData(new Listener("userData"));
        facebookUser("9001", "Eve");

        helper.askFriendsPermission(new Listener("friendsPermission"));
        helper.getUserData(new Listener("userData"));
        helper.getGameFriends(new Listener("friends"));
        helper.sendGameRequest("Join me", new Listener("gameRequest"));
        helper.shareLink("Wolo", "Play with me", "https://game.example", "https://game.example/a.png", new Listener("link"));
        helper.askPublishPermission(new Listener("publishPermission"));
        helper.shareImage("Look", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new Listener("image"));
        helper.shareVideo("file:///sdcard/clip.mp4", new Listener("video"));
        helper.shareOpenGraphStory("level", "Level 3", "Cleared", "clear", new Listener("story"));
        // This runs the posted graph answers, which is why "userData Eve" and "friends 1" come
        // last although they were asked for earlier.
        Host.idle();

        assertEquals(Arrays.asList("userData FacebookNotLoggedIn", "friendsPermission", "gameRequest id", "link id",
                "image id", "video id", "story id", "userData Eve", "friends 1"), heard);
    }

    @Test
    public void declinedPermissionAndLogoutDuringARequestEndInErrors() throws Exception {
        ObterexFacebookHelper helper = ObterexFacebookHelper.getInstance();
        facebookUser("9002", "Fay");
        // With publish_actions declined, shareLink is expected to end in
        // FacebookUserCanceledAction.
        LoginManager.getInstance().decline("publish_actions");
        helper.shareLink("Wolo", "Play with me", "https://game.example", "https://game.example/a.png", new Listener("link"));
        helper.getUserData(new Listener("userData"));
        // The logout happens before Host.idle lets the pending user data request answer, and that
        // answer must become FacebookNotLoggedIn.
        LoginManager.getInstance().logOut();
        Host.idle();

        assertEquals(Arrays.asList("link FacebookUserCanceledAction", "userData FacebookNotLoggedIn"), heard);
    }
}
