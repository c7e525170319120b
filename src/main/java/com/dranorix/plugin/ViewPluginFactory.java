package com.dranorix.plugin;

import android.content.Context;

import org.json.JSONObject;

// Creates a view plugin, or sets up again the one given (null for none).
public interface ViewPluginFactory {
    ViewPlugin create(Context context, int id, ViewPluginCallback cb, ViewPlugin plugin, JSONObject params);
}
