/*
 * Adapts a list of AppInfo entries to list rows: ArrayAdapter holds the items and the count, and
 * getView fills each row of the app_list_item layout with the entry's icon, label and banner
 * drawable.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.announcer.AppInfo;

import com.zenmetec.callernamespeaker.callername.announcer.R;

import java.util.ArrayList;

/**
 * One row per installed app: its icon, its label and its banner (the check or uncheck mark).
 */
public final class AppListAdapter extends ArrayAdapter<AppInfo> {

    public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
        super(context, R.layout.app_list_item, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled rather than inflated again; a new row is inflated with
        // attachToRoot false, because the list view attaches rows itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.app_list_item, parent, false);
        AppInfo app = getItem(position);
        ((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
        ((TextView) row.findViewById(R.id.app_label)).setText(app.label);
        ((ImageView) row.findViewById(R.id.app_check)).setImageDrawable(app.banner);
        return row;
    }
}
