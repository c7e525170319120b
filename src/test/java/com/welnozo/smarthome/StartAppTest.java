/*
 * Builds the activity from the package's own launch intent and runs it up to resume, and the other
 * test classes reuse launch for their fixtures. The test sets up both bars through the bridge,
 * lays the window out at a fixed 480 by 800, draws it to a bitmap and then checks where the bars
 * sit around the page.
 */
package com.welnozo.smarthome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// Starts the app as the launcher does, drives the page's bridge as index.html does and writes the screen
// to target/screen.png (the README's "Start the app" command).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    static wrapper launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Using the launcher intent means the activity has to be the package's launch entry for
        // the fixture to build.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(wrapper.class, intent).setup().get();
    }

    @Test
    public void startsAndShowsPageNavBarAndToolBar() throws Exception {
        wrapper w = launch();
        assertEquals("file:///android_asset/index.html", shadowOf(w.mWebView).getLastLoadedUrl());
        // The nav bar is hidden at start and only appears after the page shows it.
        assertEquals(View.GONE, w.mNavBar.getVisibility());

        wrapper.Bridge page = (wrapper.Bridge) shadowOf(w.mWebView).getJavascriptInterface("wrapper");
        page.navBarUpdate(0, 0, "#1565c0", "Back", "Smart Home", "Camera", "", "", "", "");
        page.navBarShow(true);
        page.toolBarBeginUpdate();
        page.toolBarAddItem("Home", "home.png", 0);
        page.toolBarAddItem("Lights", "", 0);
        page.toolBarAddItem("Heating", "", 0);
        page.toolBarEndUpdate("", 2);
        page.toolBarSetMenu(false);
        page.toolBarShow(true);

        View screen = w.getWindow().getDecorView();
        // Exact measure specs force the 480 by 800 size whatever display Robolectric sets up.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // Nothing draws the window in a test, so pre-draw listeners are called by hand before
        // draw.
        screen.getViewTreeObserver().dispatchOnPreDraw();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // mkdirs lets the write work from a clean checkout, and the path is relative to the
        // working directory.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals(View.VISIBLE, w.mNavBar.getVisibility());
        assertEquals(View.VISIBLE, w.mNavBar.mLeft.getVisibility());
        assertEquals("Smart Home", w.mNavBar.mTitle.getText().toString());
        assertEquals("Camera", w.mNavBar.mRight.getText().toString());
        assertEquals(View.VISIBLE, w.mToolBar.getVisibility());
        assertEquals(3, w.mToolBar.mButtons.length);
        // The first item, which names a picture, gets a drawable.
        assertEquals(true, w.mToolBar.mButtons[0].getDrawable() != null);
        // The page must have height, and the tool bar must begin at or below the page's bottom.
        assertEquals(true, w.mPage.getHeight() > 0 && w.mToolBar.getTop() >= w.mPage.getBottom());
        assertEquals(true, w.mNavBar.getBottom() <= w.mPage.getTop());
    }
}
