/*
 * Serializable job posting record copied field by field from one JSON object by packModel and
 * exposed through getters only. Province and city are each kept as both a code and a name, and all
 * values, including publishTime, remain text.
 */
package com.android.app.digitaling.A_Model;

import java.io.Serializable;

import org.json.JSONObject;

public class JobModel implements Serializable {

    private String jobId;
    private String title;
    private String companyId;
    private String comName;
    private String comLogo;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String tooler;
    private String publishTime;

    /**
     * Read with the same key names that ArticleModel uses for its faId and favType.
     */
    private String faId;
    private String favType;

    public String getJobId() {
        return jobId;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getComName() {
        return comName;
    }

    public String getComLogo() {
        return comLogo;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTooler() {
        return tooler;
    }


    public String getPublishTime() {
        return publishTime;
    }

    public String getFaId() {
        return faId;
    }

    public String getFavType() {
        return favType;
    }

    /**
     * obj must not be null. Each key is read with optString, so a missing key gives an empty
     * string, and a numeric code such as "provinceCode":7 is stored as "7".
     */
    public static JobModel packModel(JSONObject obj) {
        JobModel model = new JobModel();
        model.jobId = obj.optString("jobId");
        model.title = obj.optString("title");
        model.companyId = obj.optString("companyId");
        model.comName = obj.optString("comName");
        model.comLogo = obj.optString("comLogo");
        // Code and name are read independently; nothing checks that they describe the same place.
        model.provinceCode = obj.optString("provinceCode");
        model.provinceName = obj.optString("provinceName");
        model.cityCode = obj.optString("cityCode");
        model.cityName = obj.optString("cityName");
        model.tooler = obj.optString("tooler");
        model.publishTime = obj.optString("publishTime");

        model.faId = obj.optString("faId");
        model.favType = obj.optString("favType");
        return model;
    }
}
