/*
 * Serializable pair of id and name strings read from one JSON object by packModel.
 */
package com.android.app.digitaling.A_Model;

import java.io.Serializable;

import org.json.JSONObject;

public class IndustryProModel implements Serializable {

    private String inId;
    private String insustryName;

    public String getInId() {
        return inId;
    }

    public String getInsustryName() {
        return insustryName;
    }

    public static IndustryProModel packModel(JSONObject obj) {
        IndustryProModel model = new IndustryProModel();
        model.inId = obj.optString("inId");
        // The key is read exactly as insustryName, so changing the key string changes which value
        // is picked up.
        model.insustryName = obj.optString("insustryName");
        return model;
    }
}
