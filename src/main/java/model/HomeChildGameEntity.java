/*
 * A plain data holder for one platform entry, with private fields reached only through getters and
 * setters.
 */
package model;

/** One platform as the platform home page shows it: its names, its code and its two icons. */
public class HomeChildGameEntity {

    private String typeName;
    private String typeEnName;
    /**
     * Every field starts as null and stays so until its setter runs, so readers must allow for
     * null names, code and icons.
     */
    private String code;
    private String appicon;
    private String app2icon;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeEnName() {
        return typeEnName;
    }

    public void setTypeEnName(String typeEnName) {
        this.typeEnName = typeEnName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppicon() {
        return appicon;
    }

    public void setAppicon(String appicon) {
        this.appicon = appicon;
    }

    public String getApp2icon() {
        return app2icon;
    }

    public void setApp2icon(String app2icon) {
        this.app2icon = app2icon;
    }
}
