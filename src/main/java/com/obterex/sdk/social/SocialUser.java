/*
 * Holds a social platform user's id, picture, name, gender, email and access token, set only in
 * the constructor, exposed through getters and convertible to a JSONObject.
 */
package com.obterex.sdk.social;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialUser {
    private String uid;
    private String pic;
    private String name;
    private String gender;
    private String email;
    private String accessToken;

    public SocialUser(String uid, String pic, String name, String gender, String email, String access_token) {
        this.uid = uid;
        this.pic = pic;
        this.name = name;
        this.gender = gender;
        this.email = email;
        this.accessToken = access_token;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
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

    public JSONObject toJson() {
        // Passing a null value to org.json put removes that key, so null fields are simply left
        // out; a JSONException returns null rather than a partial object.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            jsonObject.put("pic", pic);
            jsonObject.put("name", name);
            jsonObject.put("gender", gender);
            jsonObject.put("email", email);
            jsonObject.put("access_token", accessToken);
            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }
}
