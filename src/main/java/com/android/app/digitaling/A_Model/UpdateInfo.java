/*
 * Plain holder for a version update: the version string, its description and the download url.
 * Each field has a getter and setter with no checks, so it stays null until set.
 */
package com.android.app.digitaling.A_Model;

/**
 * 版本更新信息：版本号、说明、下载地址
 */
public class UpdateInfo {

    private String version;
    private String description;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
