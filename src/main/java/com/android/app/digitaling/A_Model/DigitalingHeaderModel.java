/*
 * Header item record holding the sId, sTitle, sUrl and sImage strings, built from one JSON object
 * by packModel or filled through its setters.
 */
package com.android.app.digitaling.A_Model;

import org.json.JSONObject;

public class DigitalingHeaderModel {

    private String sId;
    private String sTitle;
    private String sUrl;
    private String sImage;

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public String getsImage() {
        return sImage;
    }

    public void setsImage(String sImage) {
        this.sImage = sImage;
    }


    /**
     * obj must not be null. Values go through the public setters, and a missing key gives an empty
     * string; a later setter call can overwrite any of them.
     */
    public static DigitalingHeaderModel packModel(JSONObject obj) {
        DigitalingHeaderModel model = new DigitalingHeaderModel();
        model.setsId(obj.optString("sId"));
        model.setsTitle(obj.optString("sTitle"));
        model.setsUrl(obj.optString("sUrl"));
        model.setsImage(obj.optString("sImage"));
        return model;
    }

}
