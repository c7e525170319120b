package com.dranorix.plugin;

import android.view.View;

// A plugin shown as a view over the page.
public interface ViewPlugin {
    void close();

    View getView();

    boolean wantGestures();
}
