/*
 * Serializable company record built from one JSON object, with two values derived from nested JSON
 * text. packModel copies each same-named key with optString, then parses logo as a JSON object to
 * get avatar_100 and parses linkUrl as one to get website. relateType is the only field with a
 * setter and is never read from JSON, so it stays null until setRelation is called. Every string
 * field starts as an empty string, and an instance keeps that value for anything packModel does
 * not set.
 */
package com.android.app.digitaling.A_Model;

import com.android.app.digitaling.Customer.Constant;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyModel implements Serializable {

    private Constant.RelateType relateType;

    private String companyId = "";
    private String companyName = "";
    private String logo = "";
    /**
     * When logo is present, packModel takes this from inside the logo object. It falls back to a
     * top-level avatar_100 key only when logo is empty.
     */
    private String avatar_100 = "";
    private String avatar = "";


    private String companyIntro = "";
    private String provinceName = "";
    private String cityName = "";
    private String locations = "";
    private String linkUrl = "";
    /**
     * Filled only from the website key inside the linkUrl object. A top-level website key is
     * ignored, and an empty linkUrl leaves this as an empty string.
     */
    private String website = "";
    private String companyPhone = "";
    private String industryName = "";
    private String companyScaleName = "";
    private String establishTime = "";
    private String underGroup = "";
    private String brands = "";
    private String friendsCount = "";//关注
    private String articlesCount = "";//文章

    private String projectsCount = "";
    private String employeeCount = "";

    private String dmArticlesCount = "";
    private String dmArtJingCount = "";//公司精华文章数
    private String dmProjectsCount = "";
    private String claimProjectsCount = "";
    private String weeklyProCount = "";
    private String monthlyProCount = "";
    private String internationProCount = "";
    /**
     * Times are kept as the server's text; no date parsing happens here.
     */
    private String lastLoginTime = "";
    private String createTime = "";

    public Constant.RelateType getRelation() {
        return relateType;
    }

    public void setRelation(Constant.RelateType relation) {
        this.relateType = relation;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public String getAvatar_100() {
        return avatar_100;
    }

    public String getCompanyIntro() {
        return companyIntro;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLocations() {
        return locations;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getCompanyScaleName() {
        return companyScaleName;
    }

    public String getEstablishTime() {
        return establishTime;
    }

    public String getUnderGroup() {
        return underGroup;
    }

    public String getBrands() {
        return brands;
    }


    public String getFriendsCount() {
        return friendsCount;
    }

    public String getArticlesCount() {
        return articlesCount;
    }

    public String getProjectsCount() {
        return projectsCount;
    }

    public String getEmployeeCount() {
        return employeeCount;
    }

    public String getDmArticlesCount() {
        return dmArticlesCount;
    }

    public String getDmArtJingCount() {
        return dmArtJingCount;
    }

    public String getDmProjectsCount() {
        return dmProjectsCount;
    }

    public String getClaimProjectsCount() {
        return claimProjectsCount;
    }

    public String getWeeklyProCount() {
        return weeklyProCount;
    }

    public String getMonthlyProCount() {
        return monthlyProCount;
    }

    public String getInternationProCount() {
        return internationProCount;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getWebsite() {
        return website;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * obj must not be null. The plain copies come first because the derived steps below read
     * model.logo and model.linkUrl.
     */
    public static CompanyModel packModel(JSONObject obj) {
        CompanyModel model = new CompanyModel();
        model.companyId = obj.optString("companyId");
        model.companyName = obj.optString("companyName");
        model.logo = obj.optString("logo");
        model.avatar = obj.optString("avatar");
        model.companyIntro = obj.optString("companyIntro");
        model.provinceName = obj.optString("provinceName");
        model.cityName = obj.optString("cityName");
        model.locations = obj.optString("locations");
        model.linkUrl = obj.optString("linkUrl");
        model.companyPhone = obj.optString("companyPhone");
        model.industryName = obj.optString("industryName");
        model.companyScaleName = obj.optString("companyScaleName");
        model.establishTime = obj.optString("establishTime");
        model.underGroup = obj.optString("underGroup");
        model.brands = obj.optString("brands");

        model.friendsCount = obj.optString("friendsCount");
        model.articlesCount = obj.optString("articlesCount");
        model.projectsCount = obj.optString("projectsCount");
        model.employeeCount = obj.optString("employeeCount");
        model.dmArticlesCount = obj.optString("dmArticlesCount");
        model.dmArtJingCount = obj.optString("dmArtJingCount");
        model.dmProjectsCount = obj.optString("dmProjectsCount");
        model.claimProjectsCount = obj.optString("claimProjectsCount");
        model.weeklyProCount = obj.optString("weeklyProCount");
        model.monthlyProCount = obj.optString("monthlyProCount");
        model.internationProCount = obj.optString("internationProCount");
        model.lastLoginTime = obj.optString("lastLoginTime");
        model.createTime = obj.optString("createTime");

        // Both derived steps share one try block. If logo is not valid JSON, the exception is
        // caught and printed and avatar_100 stays empty. The linkUrl step is then skipped too,
        // which leaves website empty even when linkUrl is valid.
        try {
            if (model.logo != null && model.logo.length() > 0) {
                // For example, logo {"avatar_100":"a.png"} gives avatar_100 "a.png". A logo object
                // without that key gives an empty string, not the top-level fallback.
                JSONObject logoObj = new JSONObject(model.logo);
                model.avatar_100 = logoObj.optString("avatar_100");
            } else {
                // For example, an empty or missing logo with a top-level "avatar_100":"b.png"
                // gives "b.png".
                model.avatar_100 = obj.optString("avatar_100");
            }
            if (model.linkUrl != null && model.linkUrl.length() > 0) {
                // linkUrl text such as {"website":"w"} gives website "w". Text that is not a JSON
                // object makes this constructor throw, and the catch below handles it.
                JSONObject linkObj = new JSONObject(model.linkUrl);
                model.website = linkObj.optString("website");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }
}
