package com.dranorix.plugin;

import android.content.Context;

// A native plugin for the page: its holder runs the JavaScript it sends back.
public interface Plugin {
    void Init(Context context, PluginHolder pluginHolder);
}
