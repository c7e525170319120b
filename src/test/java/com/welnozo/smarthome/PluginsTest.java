/*
 * Drives two plugins through the bridge object the activity exposes to JavaScript: network
 * requests, checked against a refused local port and a local HTTPS server, and the image view, fed
 * MJPEG frames from a local camera server. JUnit makes a new instance for each test, so each test
 * gets its own launched activity. Results come back as the last JavaScript the WebView evaluated.
 * Plugin work finishes on other threads, so await idles the main looper in small steps until a
 * condition holds. Gestures are built as raw multi-pointer MotionEvents and dispatched straight to
 * the plugin view.
 */
package com.welnozo.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.InputDevice;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.HttpsService;
import stubs.IpCamera;

// The page's plugins through the bridge: the HTTPS request plugin and the camera image view over the page.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginsTest {
    wrapper w = StartAppTest.launch();
    /**
     * Calling this object's methods plays the part of the page's script, and it is the same object
     * the WebView registered under the name "wrapper".
     */
    wrapper.Bridge page = (wrapper.Bridge) shadowOf(w.mWebView).getJavascriptInterface("wrapper");

    String sent() {
        // Null until the activity evaluates any JavaScript, which is how the tests tell that
        // nothing has been reported yet.
        return shadowOf(w.mWebView).getLastEvaluatedJavascript();
    }

    // lets the UI thread run what the plugins' threads post until the condition holds
    void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms of real time, so the wait gives up after at least ten seconds.
        // The sleep lets the background threads progress, and idleFor runs what they posted,
        // including delayed posts that fall due within the 10 ms.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    @Test
    public void requestSendsTheHeadersAndReportsTheResultOrTheFailure() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a local port that nothing listens
        // on, so connecting to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // JSONObject.quote adds surrounding double quotes and JSON escaping, the form in which the
        // report carries the message.
        String refused = JSONObject.quote("Connection refused");
        // a plain http address is requested as well, and its failure reported
        page.networkDoRequest("http://127.0.0.1:" + port + "/", "{}", "", "GET", true);
        // Nothing has been evaluated before this point, so any report ends the wait.
        await(() -> sent() != null);
        // The report is false, status 0 and the quoted message twice, for example
        // false0"Connection refused""Connection refused".
        assertEquals("false0" + refused + refused, sent());

        // Port 0 lets the server take a free port, and url() reads back the port it got.
        HttpsService service = new HttpsService(0, "{\"on\":true}");
        // The default factory is static and applies to HTTPS connections opened afterwards, so the
        // plugin's request trusts the server's self-signed certificate through this context.
        HttpsURLConnection.setDefaultSSLSocketFactory(service.context.getSocketFactory());
        try {
            // The headers object nests another object, and the assertions below show that both
            // X-Token at the top level and X-Room inside "more" reach the server as request
            // headers.
            page.networkDoRequest(service.url(), "{\"X-Token\":\"abc\",\"more\":{\"X-Room\":\"hall\"}}", "", "GET", false);
            // The failure report from above is still the last evaluation, so the wait is for one
            // that begins with true.
            await(() -> sent().startsWith("true"));
            // success, status and message, joined by the hidden fragments (""); the body is read with the hidden
            // charset name (""), which gives the message ""
            assertEquals("true200\"\"", sent());
            // requestHeaders is the volatile field the server's handler thread sets. It is read
            // here on the test thread.
            assertEquals("abc", service.requestHeaders.getFirst("X-Token"));
            assertEquals("hall", service.requestHeaders.getFirst("X-Room"));
        } finally {
            // A delay of 0 stops the server at once and frees its port even when an assertion
            // above fails.
            service.server.stop(0);
        }

        // Captured so that the wait below ends only on a new evaluation, whatever its content.
        String before = sent();
        // The https address on the refused port fails the same way as the http one did.
        page.networkDoRequest("https://127.0.0.1:" + port + "/", "{}", "", "GET", true);
        await(() -> !Objects.equals(before, sent()));
        assertEquals("false0" + refused + refused, sent());
    }

    @Test
    public void imageViewShowsTheCameraFramesAndActsOnGestures() throws Exception {
        // Frames alternate red and blue, one every 250 ms, from a free loopback port.
        IpCamera camera = new IpCamera(0, 250, jpeg(Color.RED), jpeg(Color.BLUE));
        try {
            // Id 7 at left 10 and top 20, 200 wide and 150 high. The id is the key the activity
            // files the view under in mViewPlugins.
            page.viewPluginCreate(7, 10, 20, 200, 150, "{\"\":\"" + camera.url() + "\"}");
            ImageViewPlugin.PluginView view = (ImageViewPlugin.PluginView) w.mViewPlugins.get(7);
            assertSame(w.mPage, view.getParent());
            // Layout runs on the main looper, so the width stays 0 until await idles it.
            await(() -> view.getWidth() > 0);
            assertEquals(10, view.getLeft());
            assertEquals(20, view.getTop());
            // The inner image fills the plugin view from the view's own origin.
            assertEquals(0, view.mImage.getLeft());
            assertEquals(0, view.mImage.getTop());
            assertEquals(200, view.mImage.getWidth());
            // Seeing red and then blue shows that later frames replace earlier ones rather than
            // just the first being shown.
            await(() -> centre(view) == Color.RED);
            await(() -> centre(view) == Color.BLUE);
            // address, credentials and picture all come from the hidden key ""; the address is no Base64 picture
            assertEquals("Basic " + Base64.encodeToString(camera.url().getBytes(), Base64.NO_WRAP), camera.authorization);

            // pinch apart: the image shows each step's zoom at once
            long t = SystemClock.uptimeMillis();
            touch(view, t, t, MotionEvent.ACTION_DOWN, 50, 75);
            // A second finger lands at x 230. Its pointer index 1 is shifted into the action's
            // index bits, as ACTION_POINTER_DOWN requires.
            touch(view, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 75, 230, 75);
            // The span between the fingers grows from 180 to 220 and then 260 pixels; the
            // assertion only needs the scale to pass 1.1.
            touch(view, t, t + 20, MotionEvent.ACTION_MOVE, 30, 75, 250, 75);
            touch(view, t, t + 30, MotionEvent.ACTION_MOVE, 10, 75, 270, 75);
            assertTrue(view.scale > 1.1f);
            // The matrix is compared while both fingers are still down, which shows that the zoom
            // is applied during the gesture and not only when it ends.
            assertEquals(view.matrix, view.mImage.getImageMatrix());
            touch(view, t, t + 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 75, 270, 75);
            touch(view, t, t + 50, MotionEvent.ACTION_UP, 10, 75);

            // pinch together about the left: the picture is moved to meet the right edge again
            touch(view, t + 60, t + 60, MotionEvent.ACTION_DOWN, -110, 75);
            // The fingers start 240 apart at -110 and 130, partly beyond the view's left edge,
            // then close to 200 and 180 apart.
            touch(view, t + 60, t + 65, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -110, 75, 130, 75);
            touch(view, t + 60, t + 70, MotionEvent.ACTION_MOVE, -90, 75, 110, 75);
            touch(view, t + 60, t + 75, MotionEvent.ACTION_MOVE, -80, 75, 100, 75);
            float[] m = new float[9];
            // getValues fills the 3x3 matrix in row order, and MTRANS_X and MSCALE_X pick out the
            // x translation and the x scale.
            view.matrix.getValues(m);
            // The picture's left edge stays at or beyond the view's left edge.
            assertTrue(m[Matrix.MTRANS_X] <= 0);
            // The test takes the picture's unscaled width as the view's 200 pixels, so translation
            // plus 200 times the scale is its right edge, which must land on 200 within 0.01.
            assertEquals(200, m[Matrix.MTRANS_X] + 200 * m[Matrix.MSCALE_X], 0.01f);
            touch(view, t + 60, t + 80, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -80, 75, 100, 75);
            touch(view, t + 60, t + 85, MotionEvent.ACTION_UP, -80, 75);

            // while zoomed a fling is no swipe; a double tap shows the whole picture again, and then a fling
            // is a swipe reported to the page (its JavaScript is the hidden fragments: "")
            swipe(view, t + 100);
            // Still null, because nothing has been evaluated in this test so far; that is how the
            // test shows the fling went unreported.
            assertNull(sent());
            // Two 50 ms taps at the same point, with 100 ms between the first lift and the second
            // press, make the double tap.
            touch(view, t + 300, t + 300, MotionEvent.ACTION_DOWN, 100, 75);
            touch(view, t + 300, t + 350, MotionEvent.ACTION_UP, 100, 75);
            touch(view, t + 450, t + 450, MotionEvent.ACTION_DOWN, 100, 75);
            touch(view, t + 450, t + 500, MotionEvent.ACTION_UP, 100, 75);
            // The scale must be exactly 1, with no tolerance.
            assertEquals(1f, view.scale, 0f);
            assertTrue(view.mImage.getImageMatrix().isIdentity());
            swipe(view, t + 700);
            // An empty string differs from null, so this shows the swipe was reported.
            assertEquals("", sent());

            page.viewPluginClose(7);
            // Closing removes the view from the page and drops its image connection.
            assertNull(view.getParent());
            assertNull(view.mImageConnection);
        } finally {
            camera.server.stop(0);
        }

        // a parameter object without the address
        page.viewPluginCreate(8, 0, 0, 100, 100, "{}");
        // The failure comes back through onViewPluginCallback with the view's id 8 and false. The
        // 2 and the empty string are asserted exactly as they arrive.
        assertEquals("onViewPluginCallback(8, false, 2, \"\")", sent());

        // a frame that comes before the view has a size waits for its layout
        ImageViewPlugin.PluginView unplaced = new ImageViewPlugin.PluginView(new ImageViewPlugin(), w);
        byte[] red = jpeg(Color.RED);
        // The frame is passed as an array with offset 0 and its full length.
        unplaced.setBitmap(null, red, 0, red.length);
        // This runs everything posted so far, so a drawable would already be set here if the frame
        // did not wait for a size.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(unplaced.mImage.getDrawable());
    }

    /**
     * One finger moves right by 160 pixels in 40 ms at a constant y. These tests use that movement
     * as their fling.
     */
    static void swipe(ImageViewPlugin.PluginView view, long t) {
        touch(view, t, t, MotionEvent.ACTION_DOWN, 20, 75);
        touch(view, t, t + 20, MotionEvent.ACTION_MOVE, 100, 75);
        touch(view, t, t + 40, MotionEvent.ACTION_UP, 180, 75);
    }

    // one touch event with a finger at each x, y pair
    static void touch(ImageViewPlugin.PluginView view, long down, long time, int action, float... xy) {
        // Pointer ids follow the pair order, so each pointer's index equals its id; an odd
        // trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The six values after the coordinates are meta state 0, button state 0, x and y precision
        // 1, device 0 and edge flags 0. Dispatching to the view goes through its normal touch
        // handling.
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, n, pointers, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /**
     * 0 when no bitmap is shown; otherwise the raw middle pixel, or Color.RED or Color.BLUE when
     * it is near enough to one of them.
     */
    static int centre(ImageViewPlugin.PluginView view) {
        if (!(view.mImage.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) view.mImage.getDrawable()).getBitmap();
        int px = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The tolerances are wide because JPEG compression shifts colours; for example, a decoded
        // red of 250 with a blue of 5 passes red > 200 and blue < 60 and gives Color.RED.
        return Color.red(px) > 200 && Color.blue(px) < 60 ? Color.RED : Color.blue(px) > 200 && Color.red(px) < 60 ? Color.BLUE : px;
    }

    static byte[] jpeg(int colour) {
        // A 64 by 48 frame of a single colour, compressed as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
