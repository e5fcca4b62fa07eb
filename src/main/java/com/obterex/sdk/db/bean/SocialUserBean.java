/*
 * Persistent record of one linked social account: picture URL, user name, social id, account type
 * and two fpid values, each stored by ORMLite as a column. toString and toJsonObject put the same
 * six keys; one returns text and the other returns the object itself.
 */
package com.obterex.sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于存放社交账号信息的数据对象类
 */
@DatabaseTable
public class SocialUserBean implements Serializable {

    //id
    @DatabaseField(generatedId = true)
    public int id;

    //用户头像
    @DatabaseField
    private String picUrl;

    //用户名
    @DatabaseField
    private String userName;

    //社交账号ID
    @DatabaseField(defaultValue = "0")
    private String sid;

    /**
     * Kept separate from fpid; each is stored and serialized under its own key.
     */
    @DatabaseField
    private String currentFpid;

    //社交账号类型
    @DatabaseField
    private String socialType;

    @DatabaseField
    private String fpid;

    public int getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSid() {
        return sid;
    }

    public String getSocialType() {
        return socialType;
    }

    public String getUserName() {
        return userName;
    }

    public String getFpid() {
        return fpid;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFpid(String fpid) {
        this.fpid = fpid;
    }

    public String getCurrentFpid() {
        return currentFpid;
    }

    public void setCurrentFpid(String currentFpid) {
        this.currentFpid = currentFpid;
    }

    @Override
    public String toString() {
        // Null fields drop out of the output because Android's JSONObject.put removes a key set to
        // null; sid's column default "0" only applies to stored rows, so a bean never given a sid
        // still omits it here.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("sid", sid);
            obj.put("picUrl", picUrl);
            obj.put("userName", userName);
            obj.put("currentFpid", currentFpid);
            obj.put("fpid", fpid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("sid", sid);
            obj.put("picUrl", picUrl);
            obj.put("userName", userName);
            obj.put("currentFpid", currentFpid);
            obj.put("fpid", fpid);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike toString, a failure here yields null instead of a partial object, so callers
            // must check for null.
            return null;
        }
        return obj;
    }
}
