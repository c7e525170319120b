package com.dranorix.plugin;

// The host's side of one view plugin: its id and the way back to the page.
public interface ViewPluginCallback {
    int getId();

    void QueueJSCallback(boolean success, int code, String message);
}
