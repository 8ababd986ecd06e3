/*
 * Holds a version record as five strings: build, version, download address, a force-update value
 * and a description. updateForce is text rather than a boolean, so the caller decides which value
 * means a forced update, and no version comparison is done here.
 */
package com.alpha.origin.entity.homepage;

public class AppVersionInfo {
    private String build;
    private String version;
    private String softUrl;
    private String updateForce;
    private String versionDesc;

    public String getBuild() {
        return build;
    }

    public String getVersion() {
        return version;
    }

    public String getSoftUrl() {
        return softUrl;
    }

    public String getUpdateForce() {
        return updateForce;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSoftUrl(String softUrl) {
        this.softUrl = softUrl;
    }

    public void setUpdateForce(String updateForce) {
        this.updateForce = updateForce;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
