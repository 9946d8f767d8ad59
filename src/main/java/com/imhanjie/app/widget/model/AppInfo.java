/*
 * Mutable pair of label and package name, built by PureAppListDialog for the selected app.
 */
package com.imhanjie.app.widget.model;

public class AppInfo {
    public String name;
    public String packageName;

    public AppInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
