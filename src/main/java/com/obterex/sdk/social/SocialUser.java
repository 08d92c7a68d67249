/*
 * Holds one user's social profile (id, picture URL, name, email, access token), fixed at
 * construction, and turns it into a JSON object for callbacks.
 */
package com.obterex.sdk.social;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialUser {
    private String uid;
    private String pic;
    private String name;
    private String email;
    private String accessToken;

    public SocialUser(String uid, String pic, String name, String email, String accessToken) {
        this.uid = uid;
        this.pic = pic;
        this.name = name;
        this.email = email;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPic() {
        return pic;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * A null field leaves its key out, because JSONObject.put removes the key for a null value. If
     * put throws, the method returns null rather than a partial object.
     */
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("uid", uid);
            json.put("pic", pic);
            json.put("name", name);
            json.put("email", email);
            json.put("access_token", accessToken);
        } catch (JSONException e) {
            json = null;
        }
        return json;
    }
}
