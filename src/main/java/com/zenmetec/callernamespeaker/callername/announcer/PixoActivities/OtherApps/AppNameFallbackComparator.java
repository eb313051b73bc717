/*
 * Compares AppInfo labels ignoring case, just as AppNameComparator does; the app loader sorts with
 * it when its first attempt throws.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.OtherApps;

import app.announcer.AppInfo;

import java.util.Comparator;

public final class AppNameFallbackComparator implements Comparator<AppInfo> {
    @Override
    public final int compare(AppInfo appInfo, AppInfo appInfo2) {
        return appInfo.label.compareToIgnoreCase(appInfo2.label);
    }
}
