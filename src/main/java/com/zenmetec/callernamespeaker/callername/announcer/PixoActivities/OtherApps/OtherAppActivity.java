/*
 * Lets the user pick installed non-system apps by tapping rows that toggle a check mark. On create
 * it starts a background loader that fills the static appList, sorted by label, and it reads the
 * chosen package names from the "selectedApps" preference, stored as a JSON string array. Each tap
 * adds or removes the row's package name in selectedPackages and swaps that row's banner between
 * the check and uncheck images. onBackPressed writes selectedPackages back as JSON and finishes;
 * it is the only place the selection is saved.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.OtherApps;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.announcer.AppInfo;
import app.announcer.AppSettings;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoUnseenSettings;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import adapters.AppListAdapter;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OtherAppActivity extends BaseActivity {
    /**
     * Written by the loader on its worker thread and read by the row click handler. The list view
     * has no adapter, and so no rows, until onPostExecute runs, so taps only ever see a filled
     * list.
     */
    public static ArrayList<AppInfo> appList;
    public RelativeLayout backButton, settingsButton;
    public AppListAdapter appAdapter;
    public ListView appListView;
    public ProgressBar progressBar;
    /**
     * Package names currently checked; null when the stored JSON was the literal null.
     */
    public ArrayList<String> selectedPackages;

    public AppSettings prefsHolder;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_other_app);
        this.prefsHolder = new AppSettings(this);

        // execute() runs onPreExecute at once on this thread, but onPostExecute is posted to the
        // main thread, so it runs after onCreate returns, when progressBar and appListView are
        // already set.
        new InstalledAppsLoader().execute(new Void[0]);
        this.backButton = findViewById(R.id.relBack);
        this.settingsButton = findViewById(R.id.relSetting);
        this.appListView = findViewById(R.id.installed_app_list);
        this.progressBar = findViewById(R.id.progress_bar);
        this.selectedPackages = new ArrayList<>();

        // An empty stored string yields an empty list; a stored "null" yields null; malformed JSON
        // throws out of onCreate.
        this.selectedPackages = parseSelectedApps(this.prefsHolder.prefs.getString("selectedApps", ""));

        this.appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("UseCompatLoadingForDrawables")
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With a null selection, taps change nothing, neither the list nor the check
                // images.
                if (OtherAppActivity.this.selectedPackages != null) {
                    // The position indexes appList directly, because the adapter was given that
                    // same list object.
                    if (OtherAppActivity.this.selectedPackages.contains(OtherAppActivity.appList.get(position).packageName)) {
                        OtherAppActivity.this.selectedPackages.remove(OtherAppActivity.appList.get(position).packageName);
                        try {
                            OtherAppActivity.appList.get(position).banner = OtherAppActivity.this.getResources().getDrawable(R.drawable.uncheck);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                        StringBuilder message = new StringBuilder();
                        message.append("list: ");
                        message.append(OtherAppActivity.this.selectedPackages.toString());
                        Log.d("lolo", message.toString());
                    } else {
                        try {
                            OtherAppActivity.appList.get(position).banner = OtherAppActivity.this.getResources().getDrawable(R.drawable.img_check);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                        OtherAppActivity.this.selectedPackages.add(OtherAppActivity.appList.get(position).packageName);
                        StringBuilder message = new StringBuilder();
                        message.append("list: ");
                        message.append(OtherAppActivity.this.selectedPackages.toString());
                        Log.d("lolo", message.toString());
                    }
                    // Forces the visible rows to be rebuilt, so the swapped banner drawable
                    // appears.
                    OtherAppActivity.this.appListView.invalidateViews();
                }
            }
        });

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the settings screen without finishing, so the selection is not saved on
                // this path.
                startActivity(new Intent(OtherAppActivity.this.getApplicationContext(), PixoUnseenSettings.class));
            }
        });
    }

    /**
     * Turns the stored JSON into a list of package names by running Gson's read steps by hand. For
     * example, ["a.b","c.d"] gives a two-element list, while an empty string gives a new empty
     * list. A blank document or the literal null gives null. The cast on return relies on Gson
     * building an ArrayList for a List type.
     */
    public final ArrayList<String> parseSelectedApps(String json) {
        List list;
        try {
            list = new ArrayList();
            Gson gson = new Gson();
            Type listType = new StringListTypeToken().getType();
            if (json.isEmpty()) {
                list = new ArrayList();
            } else {
                Object parsed = null;
                JsonReader jsonReader = new JsonReader(new StringReader(json));
                // Stays true only if peek hits end of input before any token, which separates a
                // blank document from a truncated one.
                boolean isEmptyDocument = true;
                // Lenient mode applies only to this read; the finally block turns it off again.
                jsonReader.setLenient(true);
                try {
                    jsonReader.peek();
                    isEmptyDocument = false;
                    parsed = gson.getAdapter(TypeToken.get(listType)).read(jsonReader);
                } catch (EOFException e) {
                    // An empty document yields null; a truncated one is a syntax error
                    if (!isEmptyDocument) {
                        throw new JsonSyntaxException(e);
                    }
                } catch (IllegalStateException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonSyntaxException(e);
                } catch (AssertionError e) {
                    throw new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage(), e);
                } finally {
                    jsonReader.setLenient(false);
                }
                // After a successful read, a strict peek must find the end of the document, so
                // input such as ["a"] ["b"] is rejected.
                if (parsed != null) {
                    try {
                        if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                            throw new JsonIOException("JSON document was not fully consumed.");
                        }
                    } catch (MalformedJsonException e) {
                        throw new JsonSyntaxException(e);
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    }
                }
                // Also reached when the document was blank, so parsed is still null and the method
                // returns null.
                list = (List) parsed;
            }
            return (ArrayList) list;
        } catch (Throwable th) {
            // rethrowUnchecked throws the original throwable itself, so this throw statement only
            // satisfies the compiler.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Serializes the selection with its runtime class: ["a.b","c.d"] for a list, or null when
     * selectedPackages is null. It stores that under "selectedApps" with an asynchronous apply,
     * then finishes without calling the superclass method.
     */
    @Override
    public final void onBackPressed() {
        Gson gson = new Gson();
        String json;
        // Writing the literal null means the next visit parses back to null, so taps there stay
        // disabled too.
        if (this.selectedPackages == null) {
            StringWriter stringWriter = new StringWriter();
            try {
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(stringWriter));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = stringWriter.toString();
        } else {
            StringWriter stringWriter = new StringWriter();
            try {
                gson.toJson(this.selectedPackages, this.selectedPackages.getClass(), gson.newJsonWriter(stringWriter));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = stringWriter.toString();
        }
        SharedPreferences.Editor editor = this.prefsHolder.prefs.edit();
        editor.putString("selectedApps", json);
        editor.apply();
        finish();
    }

    /**
     * Builds the app list off the main thread, then installs the adapter and hides the progress
     * bar on the main thread.
     */
    public final class InstalledAppsLoader extends AsyncTask<Void, Void, ArrayList<AppInfo>> {

        @Override
        public ArrayList<AppInfo> doInBackground(Void... params) {
            try {
                // On any exception, the load and sort run once more with
                // AppNameFallbackComparator; an exception there propagates out of doInBackground.
                OtherAppActivity.appList = OtherAppActivity.loadInstalledApps(OtherAppActivity.this);
                Collections.sort(OtherAppActivity.appList, new AppNameComparator());
            } catch (Exception e) {
                e.printStackTrace();
                OtherAppActivity.appList = OtherAppActivity.loadInstalledApps(OtherAppActivity.this);
                Collections.sort(OtherAppActivity.appList, new AppNameFallbackComparator());
            }
            // Returns the same object stored in appList, so the adapter and the click handler
            // share one list.
            return OtherAppActivity.appList;
        }

        @Override
        public void onPostExecute(ArrayList<AppInfo> apps) {
            super.onPostExecute(apps);
            // Hidden even when apps is null, which leaves the list empty.
            OtherAppActivity.this.progressBar.setVisibility(View.GONE);
            if (apps != null) {
                try {
                    OtherAppActivity.this.appAdapter = new AppListAdapter(OtherAppActivity.this, apps);
                    OtherAppActivity.this.appListView.setAdapter(OtherAppActivity.this.appAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the thread that called execute, before doInBackground starts.
            OtherAppActivity.this.appListView = findViewById(R.id.installed_app_list);
        }
    }

    /**
     * Runs on the loader's worker thread. It re-reads the stored selection from preferences rather
     * than selectedPackages, then builds one AppInfo per non-system package, in PackageManager
     * order: label, icon, package name, and a check or uncheck drawable.
     */
    public static ArrayList loadInstalledApps(OtherAppActivity otherAppActivity) {
        ArrayList<String> selectedApps = otherAppActivity.parseSelectedApps(otherAppActivity.prefsHolder.prefs.getString("selectedApps", ""));
        StringBuilder message = new StringBuilder("onCreate: ");
        message.append(selectedApps.size());
        Log.d("lolo", message.toString());
        PackageManager packageManager = otherAppActivity.getPackageManager();
        ArrayList apps = new ArrayList();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            // Skip system apps
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String label = packageInfo.applicationInfo.loadLabel(otherAppActivity.getPackageManager()).toString();
                Drawable icon = packageInfo.applicationInfo.loadIcon(otherAppActivity.getPackageManager());
                String packageName = packageInfo.applicationInfo.packageName;
                // An empty selection short-circuits, so every app starts unchecked; otherwise only
                // the stored package names start checked.
                if (selectedApps.size() <= 0 || !selectedApps.contains(packageInfo.applicationInfo.packageName)) {
                    apps.add(new AppInfo(label, icon, packageName, otherAppActivity.getResources().getDrawable(R.drawable.uncheck)));
                } else {
                    apps.add(new AppInfo(label, icon, packageName, otherAppActivity.getResources().getDrawable(R.drawable.img_check)));
                }
            }
        }
        return apps;
    }

    /**
     * throw null raises a NullPointerException, so any call here ends with that exception.
     */
    public void onClick(View view) {
        throw null;
    }

    // Rethrows any throwable as it is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass through
        // without a throws clause; the erased cast checks nothing at runtime.
        throw (T) thrown;
    }
}
