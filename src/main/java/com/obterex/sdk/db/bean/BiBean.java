/*
 * Persistent row for one statistics event. ORMLite maps each annotated field to a column, callers
 * fill the fields through the setters before the row is stored, and toString renders the row as a
 * JSON string.
 */
package com.obterex.sdk.db.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计数据
 */
@DatabaseTable
public class BiBean implements Serializable {

    //id
    @DatabaseField(generatedId = true)
    public int id;

    //生成数据时间
    @DatabaseField(columnName = "time_stamp", defaultValue = "0")
    private long time_stamp;

    //数据内容
    @DatabaseField(columnName = "bi_json")
    private String bi_json;
    //事件tag
    @DatabaseField(columnName = "tag")
    private String tag;

    /**
     * Optional; toString writes this key only when the value is non-empty.
     */
    @DatabaseField(columnName = "fpid")
    private String fpid;

    public int getId() {
        return id;
    }

    public void setTimeStamp(long time_stamp){
        this.time_stamp = time_stamp;
    }

    public void setBiJson(String bi_json) {
        this.bi_json = bi_json;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public String getBi_json() {
        return bi_json;
    }

    public void setFpid(String fpid){
        this.fpid = fpid;
    }

    public String getFpid(){
        return this.fpid;
    }

    @Override
    public String toString() {
        // Android's JSONObject.put removes a key whose value is null, so a row with no tag gives
        // JSON without a tag key; fpid is also skipped when it is empty.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("time_stamp", time_stamp);
            obj.put("bi_json", bi_json);
            obj.put("tag", tag);
            if(!TextUtils.isEmpty(fpid)) obj.put("fpid", fpid);
        } catch (JSONException e) {
            // A failed put is only printed, and the fields already added are still returned.
            e.printStackTrace();
        }
        return obj.toString();
    }
}
