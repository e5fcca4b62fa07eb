/*
 * Persistent row that stores a purchase token together with its cargo string, SKU id and server
 * id. ORMLite maps each annotated field to a column, and the database generates id when the row is
 * created.
 */
package com.obterex.sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No table name is given, so ORMLite derives the table name from the class.
 */
@DatabaseTable
public class PayThroughCargo implements Serializable {

    //id
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(columnName = "purchase_token")
    private String purchase_token;

    @DatabaseField(columnName = "through_cargo")
    private String through_cargo;

    @DatabaseField(columnName = "sku_id")
    private String sku_id;

    @DatabaseField(columnName = "server_id")
    private String server_id;

    public void setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
    }

    public void setThrough_cargo(String through_cargo) {
        this.through_cargo = through_cargo;
    }

    public String getPurchase_token() {
        return purchase_token;
    }

    public String getThrough_cargo() {
        return through_cargo;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    @Override
    public String toString() {
        // Builds the JSON text from id, purchase_token, through_cargo and sku_id; with Android's
        // JSONObject, a null field leaves its key out rather than writing null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("purchase_token", purchase_token);
            obj.put("through_cargo", through_cargo);
            obj.put("sku_id", sku_id);
        } catch (JSONException e) {
            // The error is printed and the partial object is still serialized.
            e.printStackTrace();
        }
        return obj.toString();
    }
}
