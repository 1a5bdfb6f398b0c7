/*
 * Holds the data of geUrlNew's Result; Gson fills the private fields by name, since the class has
 * no setters, and any key the backend leaves out keeps 0 or null.
 */
package com.mitano.base;

/** The site's address and settings, as geUrlNew sends them. */
public class DataInfo {
    private int isUse;
    private String url;
    /**
     * backupDomains and linkConfig are plain String fields, so Gson takes only a JSON string or
     * null for them; a JSON array in either place fails the whole parse.
     */
    private String backupDomains;
    private String linkConfig;
    private String versionCode;
    private String apkUrl;
    private int forceUpdate;
    private int contactApplyMode;
    private int noticeApplyMode;
    private String fbUrl;
    private String tgUrl;
    private String wsUrl;

    public int getIsUse() {
        return isUse;
    }

    public String getUrl() {
        return url;
    }

    public String getBackupDomains() {
        return backupDomains;
    }

    public String getLinkConfig() {
        return linkConfig;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getContactApplyMode() {
        return contactApplyMode;
    }

    public int getNoticeApplyMode() {
        return noticeApplyMode;
    }

    public String getFbUrl() {
        return fbUrl;
    }

    public String getTgUrl() {
        return tgUrl;
    }

    public String getWsUrl() {
        return wsUrl;
    }
}
