package com.dranorix.plugin;

// Hosts the page that plugins talk to.
public interface PluginHolder {
    void QueueJavascript(String js);
}
