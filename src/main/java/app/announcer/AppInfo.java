/*
 * Plain holder for one app's label, package name, icon and banner, all public and mutable.
 */
package app.announcer;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public Drawable banner;
    public Drawable icon;
    public String packageName,label;
    public AppInfo(String label, Drawable icon, String packageName, Drawable banner) {
        this.label = label;
        this.packageName=packageName;
        this.icon=icon;
        this.banner=banner;
    }

}
