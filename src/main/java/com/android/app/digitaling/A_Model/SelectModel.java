/*
 * Turns one JSON object into a generic id/title pair for a province, city or job-function list.
 * The SelectType passed to packModel decides which JSON keys are read.
 */
package com.android.app.digitaling.A_Model;

import com.android.app.digitaling.Customer.Constant;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 省份、城市或职位数据Model
 */
public class SelectModel implements Serializable {
    private String mId;
    private String mTitle;
    private String pId; // 所属省份ID（城市）
    private String pTitle; // 所属省份名称（城市）

    public String getmId() {
        return mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getpId() {
        return pId;
    }

    public String getpTitle() {
        return pTitle;
    }

    /**
     * Only CITY fills pId and pTitle; for PROVINCE and JOB those two stay null. Any other
     * SelectType leaves all four fields null, and a null type throws NullPointerException at the
     * switch.
     */
    public static SelectModel packModel(JSONObject obj, Constant.SelectType type) {
        SelectModel model = new SelectModel();
        switch (type) {
            case PROVINCE:
                model.mId = obj.optString("provinceCode");
                model.mTitle = obj.optString("provinceName");
                break;
            case CITY:
                model.mId = obj.optString("cityCode");
                model.mTitle = obj.optString("cityName");
                model.pId = obj.optString("provinceCode");
                model.pTitle = obj.optString("provinceName");
                break;
            case JOB:
                model.mId = obj.optString("funcId");
                model.mTitle = obj.optString("funcName");
                break;
            default:
                break;
        }
        return model;
    }

}
