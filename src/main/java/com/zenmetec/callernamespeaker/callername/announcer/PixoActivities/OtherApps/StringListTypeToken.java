/*
 * Carries the List<String> type so Gson can read a JSON string array.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.OtherApps;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<String>> { }
