/*
 * Drives the bridge calls for each part and checks both the views they change and the JavaScript
 * each user action sends back. A shadow replaces the device camera: focusing succeeds at once, and
 * taking a picture hands over bytes the test puts in a static field. Permission requests are
 * answered by feeding a result intent back to the activity, and pause and resume go through
 * Instrumentation.
 */
package com.welnozo.smarthome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

// The page's bridge drives the nav bar, tool bar, progress dialog and camera; what they report comes back as
// JavaScript sent to the page.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WrapperTest.PictureCamera.class)
public class WrapperTest {
    // The device camera: focuses at once and takes the picture the test gives it.
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow itself, so it is shared by every camera
         * and must be set before each click that takes a picture.
         */
        static byte[] picture;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // The callback is made synchronously, so any focus and shoot sequence completes inside
            // the click that starts it.
            callback.onAutoFocus(true, null);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback receives data; the shutter and raw callbacks are never
            // called.
            jpeg.onPictureTaken(picture, null);
        }
    }

    wrapper w = StartAppTest.launch();
    wrapper.Bridge page = (wrapper.Bridge) shadowOf(w.mWebView).getJavascriptInterface("wrapper");

    String sent() {
        return shadowOf(w.mWebView).getLastEvaluatedJavascript();
    }

    @Test
    public void navBarShowsWhatThePageSetsAndReportsTaps() {
        NavBar bar = w.mNavBar;
        // The title colour in the last argument is read from the title view below, and the two
        // texts become the left and right button labels.
        page.navBarUpdate(0, 0, "#1565c0", "Back", "Hall", "Next", "", "", "", "#ffff00");
        page.navBarShow(true);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Hall", bar.mTitle.getText().toString());
        // The parsed colour gets full alpha, so #ffff00 becomes 0xFFFFFF00.
        assertEquals(0xFFFFFF00, bar.mTitle.getCurrentTextColor());
        assertEquals("Next", bar.mRight.getText().toString());
        // With no function named, taps send onNavBarButton with true for the left button and false
        // for the right.
        bar.mLeft.performClick();
        assertEquals("onNavBarButton(true)", sent());
        bar.mRight.performClick();
        assertEquals("onNavBarButton(false)", sent());

        // a named function runs instead; without a right string the right button holds the left text, hidden
        page.navBarUpdate(0, 0, "", "Back", "Hall", null, "goBack", "", "", "");
        bar.mLeft.performClick();
        assertEquals("goBack()", sent());
        assertEquals("Back", bar.mRight.getText().toString());
        assertEquals(View.INVISIBLE, bar.mRight.getVisibility());

        // segments: the hidden separator ("") splits the labels into single characters
        page.navBarUpdate(2, 0, "", "", "Rooms", "ab", "", "", "", "");
        // Two characters give two segments.
        assertEquals(2, bar.mSegmented.length);
        Button first = (Button) bar.mSegmented[0];
        assertEquals("a", first.getText().toString());
        assertTrue(first.isSelected());
        // getCurrent returns the drawable for the button's present state, so getting a different
        // object after the deselection shows that its look changed.
        Drawable selectedLook = first.getBackground().getCurrent();
        bar.mSegmented[1].performClick();
        assertEquals("onNavBarSelection(1)", sent());
        assertFalse(first.isSelected());
        assertTrue(bar.mSegmented[1].isSelected());
        assertNotSame(selectedLook, first.getBackground().getCurrent());
        // image segments whose pictures are missing are laid out all the same
        page.navBarUpdate(3, 0, "", "", "Rooms", "xy", "", "", "", "");
        // Idling runs the pending layout, so the widths are real ones.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.mSegmented[1].getWidth() > 0);

        // images: the right button in mode 1 and the centre image in place of the title
        page.navBarUpdate(1, 0, "", "", "Hall", "home.png", "", "", "home.png", "");
        // Mode 1 clears the segment array altogether.
        assertNull(bar.mSegmented);
        assertEquals(View.VISIBLE, bar.mRightImage.getVisibility());
        assertEquals(View.INVISIBLE, bar.mRight.getVisibility());
        assertNotNull(bar.mCentreImage.getDrawable());
        assertEquals(View.INVISIBLE, bar.mTitle.getVisibility());
    }

    @Test
    public void toolBarShowsItemsSelectsAndMovesToTheMenu() {
        ToolBar bar = w.mToolBar;
        page.toolBarBeginUpdate();
        page.toolBarAddItem("Home", "home.png", 0);
        page.toolBarAddItem("Lights", "", 0);
        // The third item has neither a label nor a picture.
        page.toolBarAddItem("", "", 0);
        page.toolBarEndUpdate("", 2);
        page.toolBarShow(true);
        // Showing alone leaves the bar hidden; it appears only once toolBarSetMenu(false) is
        // called.
        assertEquals(View.GONE, bar.getVisibility());
        page.toolBarSetMenu(false);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Three items give five children, a count the test fixes as it stands.
        assertEquals(5, bar.mChild.getChildCount());
        assertSame(bar.mIndexedBackground, bar.mButtons[0].getBackground().getCurrent());

        bar.mButtons[2].performClick();
        assertEquals("onToolbarButton(2)", sent());
        // The clicked button takes the indexed background, and button 0 loses it.
        assertSame(bar.mIndexedBackground, bar.mButtons[2].getBackground().getCurrent());
        // With the menu off, onPrepareOptionsMenu returns false, so no options menu is shown.
        assertFalse(w.onPrepareOptionsMenu(new RoboMenu(w)));
        assertNotSame(bar.mIndexedBackground, bar.mButtons[0].getBackground().getCurrent());

        // a tint set after the items reaches every item that shows the bar's background
        page.toolBarSetTint("#c62828");
        // Items 0 and 1 are checked because item 2 is selected and shows the indexed background
        // instead.
        for (int i : new int[] { 0, 1 })
            assertArrayEquals(new int[] { 0xFFC62828, 0xFF631414 },
                    ((GradientDrawable) bar.mButtons[i].getBackground().getCurrent()).getColors());

        page.toolBarSetMenu(true);
        // Menu mode hides the bar.
        assertEquals(View.GONE, bar.getVisibility());
        Menu menu = new RoboMenu(w);
        assertTrue(w.onPrepareOptionsMenu(menu));
        assertEquals(3, menu.size());
        assertEquals("Lights", menu.getItem(1).getTitle().toString());
        // The unlabelled item is titled with its index, 2.
        assertEquals("2", menu.getItem(2).getTitle().toString());
        // Choosing the menu item sends the same callback as tapping its button.
        assertTrue(w.onOptionsItemSelected(menu.getItem(1)));
        assertEquals("onToolbarButton(1)", sent());
    }

    @Test
    public void progressShowsUpdatesAndReportsItsCancel() {
        // A max of 10 and the name of a cancel function give a determinate dialog with a cancel
        // button.
        page.progressShow("Loading", 10, "stopLoading");
        Progress progress = (Progress) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertFalse(progress.isIndeterminate());
        assertEquals(10, progress.getMax());
        // A single update sets the title, the progress and a new max.
        page.progressUpdate("Half", 5, 20);
        assertEquals(5, progress.getProgress());
        assertEquals(20, progress.getMax());
        assertEquals("Half", shadowOf(progress).getTitle().toString());
        // The negative button runs the named function and dismisses the dialog.
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("stopLoading()", sent());
        assertFalse(progress.isShowing());

        // without a cancel function: a spinner that keeps no progress and stays on back
        page.progressShow("Wait", 0, "");
        Dialog spinner = ShadowDialog.getLatestDialog();
        page.progressUpdate("", 3, 0);
        assertEquals(0, ((Progress) spinner).getProgress());
        // Back does not close it; only progressDismiss does.
        spinner.onBackPressed();
        assertTrue(spinner.isShowing());
        page.progressDismiss();
        assertFalse(spinner.isShowing());
    }

    @Test
    public void cameraSavesThePictureAtTheTargetSizeAndReportsIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // The taken picture is 320 by 240 and the target 64 by 48, five times smaller on each
        // side.
        PictureCamera.picture = jpeg(320, 240);
        // the camera permission is asked for first: refused, or the preview stopped meanwhile, no camera opens
        page.cameraStartPreview(file.getPath(), 64, 48, "");
        // The first start only asks for CAMERA; nothing opens until an answer arrives.
        assertArrayEquals(new String[] { Manifest.permission.CAMERA }, shadowOf(w).getLastRequestedPermission().requestedPermissions);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(w.mCamera);
        // Answering used up the request, and the refusal started no further request.
        assertNull(shadowOf(w).peekNextStartedActivityForResult());
        page.cameraStartPreview(file.getPath(), 64, 48, "");
        // Stopping before the answer comes means that even a grant opens no camera.
        page.cameraStopPreview();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertNull(w.mCamera);

        // granted, the preview starts with the page's arguments
        page.cameraStartPreview(file.getPath(), 64, 48, "");
        // The application now also holds CAMERA, so any check of the permission made after this
        // answer passes.
        shadowOf(w.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        CameraLayout camera = w.mCamera;
        assertSame(w.mPage, camera.getParent());
        // Child 1 is a transparent view laid over the preview, and clicking it takes the picture.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) camera.getChildAt(1).getBackground()).getColor());
        SurfaceView preview = (SurfaceView) camera.getChildAt(0);
        // This reports a 320 by 240 surface to the preview, as the system does once a surface
        // exists.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 240);
        camera.getChildAt(1).performClick();
        // The file path is passed JSON-quoted as the argument.
        assertEquals("onPictureTaken(" + JSONObject.quote(file.getPath()) + ")", sent());
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The 320 by 240 shot is saved at 64 by 48.
        assertEquals(64, saved.getWidth());
        assertEquals(48, saved.getHeight());

        // a pause releases the camera and a resume opens it again for the next picture, saved as taken within the
        // target size
        Camera device = ((CameraLayout.CameraPreview) preview).mCamera;
        Instrumentation lifecycle = ActivityThread.currentActivityThread().getInstrumentation();
        lifecycle.callActivityOnPause(w);
        assertTrue(shadowOf(device).isReleased());
        lifecycle.callActivityOnResume(w);
        PictureCamera.picture = jpeg(32, 24);
        camera.getChildAt(1).performClick();
        // Identical bytes in the file show that a picture already within the target is written
        // without re-encoding.
        assertArrayEquals(PictureCamera.picture, Files.readAllBytes(file.toPath()));

        // started again with an overlay, which is laid out; a picture that can't be saved is reported without a name
        String unsaved = new File(file, "shot.jpg").getPath();
        shadowOf(Looper.getMainLooper()).idle();
        page.cameraStartPreview(unsaved, 64, 48, "home.png");
        shadowOf(Looper.getMainLooper()).idle();
        // The old reference still reaches the overlay as child 2, so the restart reuses the same
        // layout.
        assertTrue(camera.getChildAt(2).getWidth() > 0);
        camera.getChildAt(1).performClick();
        // A failed save reports an empty JSON string.
        assertEquals("onPictureTaken(\"\")", sent());

        page.cameraStopPreview();
        // Stopping clears the field and removes the layout from the page.
        assertNull(w.mCamera);
        assertNull(camera.getParent());
    }

    // the user's answer to the permission request, sent back as the system sends it
    void answerPermission(int result) {
        // The permission request was started for a result, and answering by its intent lets
        // Robolectric route the result to the activity's permission callback.
        Intent asked = shadowOf(w).getNextStartedActivityForResult().intent;
        shadowOf(w).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] { Manifest.permission.CAMERA })
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result }));
    }

    static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap of the given size compressed as JPEG at quality 90; only its dimensions
        // matter to the test.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
