package app.textedit.model;

/**
 * One entry of the other apps' list, filled by Gson from the "Apps" array.
 */
public class AppInfo {
    /**
     * Field names match the JSON keys, so Gson fills them by name.
     */
    public String app_name;
    public String app_logo;
    public String app_link;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public String getApp_link() {
        return app_link;
    }
}
