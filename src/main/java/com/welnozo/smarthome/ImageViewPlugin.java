/*
 * Shows a picture inside a plugin view and lets the user pinch-zoom, pan and swipe it. The
 * factory's create returns a PluginView set up by setParams, which loads a starting picture from
 * inline Base64 data or an asset file, then builds an ImageConnection on a background thread.
 * Frames arriving through setBitmap are copied under the view's lock and posted to a Handler,
 * whose handleMessage decodes them and redraws them letterboxed into a bitmap shown by the
 * ImageView. Touch events feed a scale detector and a gesture detector that share the view's scale
 * and Matrix, and horizontal flings are reported through the host's JavaScript queue.
 */
package com.welnozo.smarthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorix.plugin.ViewPlugin;
import com.dranorix.plugin.ViewPluginCallback;
import com.dranorix.plugin.ViewPluginFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageViewPlugin implements ViewPluginFactory {
    private static final String LOG_TAG = unmask("");

    @Override
    public ViewPlugin create(Context context, int id, ViewPluginCallback cb, ViewPlugin plugin, JSONObject plugin_params) {
        PluginView view;
        // An existing PluginView passed back by the host is reused, with only the new callback and
        // parameters applied, when wrapper.branchFlag is zero; otherwise, or for any other plugin
        // type, a fresh view is built. In every path setParams runs before the view is returned,
        // which touch handling needs because setParams creates the gesture detectors.
        if (plugin instanceof PluginView) {
            view = (PluginView) plugin;
            if (wrapper.branchFlag == 0) {
                view.setParams(cb, plugin_params);
                return view;
            }
        }
        view = new PluginView(this, context);
        view.setParams(cb, plugin_params);
        return view;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 109;
                    break;
            }
            // XOR with the same key undoes itself, so applying this to a masked string restores
            // it; the result is interned.
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * RelativeLayout holding one ImageView; it is the frame sink for ImageConnection and the
     * Handler callback that moves frames to the thread that built the view.
     */
    static class PluginView extends RelativeLayout implements ViewPlugin, ImageConnection.BitmapCallback, Handler.Callback {
        private final ImageViewPlugin factory;
        private ViewPluginCallback mCallback;
        private Context mContext;
        private Canvas mCanvas;
        ImageView mImage;
        /**
         * Latest undecoded frame, handed from setBitmap's thread to updateImage under
         * synchronized(this); null means nothing is pending.
         */
        private byte[] mBitmapData;
        ImageConnection mImageConnection;
        /**
         * Built with the Callback-only constructor, so messages are handled on the looper of the
         * thread that ran the view's constructor.
         */
        private Handler mHandler;
        /**
         * Picture currently shown; updateImage recycles it when a newer frame decodes, and
         * redrawImage scales it into a fresh view-sized bitmap.
         */
        private Bitmap mLastBitmap;

        private int marginX = 0;
        private int marginY = 0;

        private static final int PAINT_IMAGE = 1000;

        //for pinch zoom
        ScaleGestureDetector SGD;
        //for scrolling
        Matrix matrix = new Matrix();
        /**
         * Running zoom factor shared by both listeners: multiplied per pinch, clamped to 1..5,
         * reset to 1 on double tap; flings are ignored above 1 and scrolling pans only when it is
         * not 1.
         */
        float scale = 1f;

        /**
         * Filled in setParams from ViewConfiguration: touch slop as the minimum swipe distance,
         * minimum fling velocity as the speed threshold.
         */
        int swipeMinDistance;
        int swipeThresholdVelocity;
        private wrapper mWrapper;
        private GestureDetector GDetector;

        void QueueGestureCB(String details) {
            // Wraps the gesture detail between two fixed text fragments and queues the result for
            // the host's JavaScript side.
            mWrapper.QueueJavascript(strings[5] + details + strings[4]);
        }

        private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);

        private GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);

        public PluginView(ImageViewPlugin factory, Context c) {
            super(c);
            this.factory = factory;
            mContext = c;
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            params.addRule(CENTER_IN_PARENT);


            mImage = new ImageView(c);
            mImage.setLayoutParams(params);
            this.addView(mImage);

            setClickable(true);
            mHandler = new Handler(this);
            setWillNotDraw(false);
        }

        /**
         * Returns the starting picture's bytes, or null when the asset cannot be opened or read.
         */
        private byte[] getImage(String url) {
            byte[] data = null;

            // If the url starts with the data id, the data follows
            // immediately after. Else, the image is in a file in
            // the assets directory.
            if (url.startsWith(strings[7])) {
                // Skip past the data id.
                url = url.substring(strings[7].length());
                // Decode the data.
                data = ImageConnection.Base64Decode(url);
            }
            else {
                final String filename = strings[6] + url;

                try {
                    InputStream stream = mContext.getAssets().open(filename);
                    // available() is taken as the whole asset size and a single read fills the
                    // array.
                    data = new byte[stream.available()];
                    stream.read(data);
                    stream.close();
                } catch (IOException e) {
                    data = null;
                }
            }

            return data;
        }

        /**
         * Runs on the handler's thread. The pending bytes are taken and cleared under the lock so
         * decoding happens outside it, and a frame arriving meanwhile just becomes the next
         * pending one; undecodable data leaves the current picture in place.
         */
        private void updateImage() {
            byte[] data;

            synchronized (this) {
                data = mBitmapData;
                mBitmapData = null;
            }

            if (data != null) {
                Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(data));

                if (bmp != null) {
                    if (mLastBitmap != null) {
                        // The old bitmap is no longer referenced here, so its pixel memory is
                        // freed before the new one takes its place.
                        mLastBitmap.recycle();
                    }

                    mLastBitmap = bmp;

                    redrawImage();
                }
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // The ImageView always fills the whole view; the margins then centre a 4:3 box.
            // Example: 800x480 gives 2400 > 1920, so marginX = (800-640)/2 = 80, marginY = 0, and
            // with wrapper.branchFlag zero the method stops there; 480x800 gives marginY =
            // (800-360)/2 = 220 and marginX = 0.
            mImage.layout(0, 0, right - left, bottom - top);

            final int w = right - left;
            final int h = bottom - top;

            if ((w > 0) && (h > 0)) {

                if (w * 3 > h * 4) {
                    marginX = (w - (h * 4 / 3)) / 2;
                    marginY = 0;
                    if (wrapper.branchFlag == 0) {
                        return;
                    }
                }
                marginY = (h - (w * 3 / 4)) / 2;
                marginX = 0;
            }
        }

        @Override
        public void close() {
            // Clearing the field makes any frame the old connection still delivers fail the
            // identity check in setBitmap.
            if (mImageConnection != null) {
                mImageConnection.close();
                mImageConnection = null;
            }
        }

        @Override
        public View getView() { return this; }

        @Override
        public void setBitmap(ImageConnection connection, byte[] data, int offset, int length) {
            // Frames from any connection other than the current one are dropped. Only the
            // offset..offset+length window is copied, under the same lock updateImage uses to take
            // it.
            if (connection == mImageConnection) {
                synchronized (this) {
                    mBitmapData = new byte[length];
                    System.arraycopy(data, offset, mBitmapData, 0, length);
                }

                // Decoding and drawing are left to handleMessage on the handler's thread rather
                // than done on the caller's.
                mHandler.obtainMessage(PAINT_IMAGE).sendToTarget();
            }
        }

        /**
         * @see android.os.Handler.Callback#handleMessage(android.os.Message)
         */
        @Override
        public boolean handleMessage(Message msg) {
            // Only PAINT_IMAGE is handled; other codes return false so the Handler's own handling
            // can run.
            boolean handled = true;

            switch (msg.what) {
                case PAINT_IMAGE:
                    updateImage();
                    break;

                default:
                    handled = false;
            }

            return handled;
        }

        /**
         * @see android.view.View#onTouchEvent(android.view.MotionEvent)
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // Both detectors see every event; they exist only after setParams. Returning true
            // keeps the rest of the gesture coming to this view.
            SGD.onTouchEvent(event);
            GDetector.onTouchEvent(event);

            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas c) {
            // The framework's canvas is only recorded; the picture itself is composed off-screen
            // by redrawImage and handed to the ImageView.
            mCanvas = c;

            redrawImage();
        }

        /**
         * Fits mLastBitmap, aspect ratio kept, into a new view-sized ARGB_8888 bitmap on black and
         * sets it on the ImageView, where the zoom matrix then applies to it.
         */
        public void redrawImage()
        {
            // without a size yet, the picture is drawn once the view is laid out
            if (mLastBitmap != null && getWidth() > 0 && getHeight() > 0) {

                Bitmap bmp = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bmp);

                if (c != null) {
                    Paint paint = new Paint();
                    final int w = mLastBitmap.getWidth();
                    final int h = mLastBitmap.getHeight();
                    int cw = c.getWidth();
                    int ch = c.getHeight();
                    int x = 0;
                    int y = 0;

                    // How do we place it?
                    if (cw * h > w * ch) {
                        // A view proportionally wider than the picture is filled to full height
                        // and centred horizontally: a 1000x500 view and a 400x300 picture give
                        // 300000 > 200000, cw = 500*400/300 = 666 and x = 167. With
                        // wrapper.branchFlag nonzero the width is filled instead, giving ch = 750
                        // and y = -125.
                        cw = (ch * w) / h;
                        x = (c.getWidth() - cw) / 2;
                        if (wrapper.branchFlag != 0) {
                            cw = c.getWidth();
                            ch = (cw * h) / w;
                            y = (c.getHeight() - ch) / 2;
                            x = 0;
                        }
                    }
                    else {
                        // Otherwise the width is filled and the picture centred vertically: a
                        // 500x1000 view and the same picture give ch = 375 and y = 312.
                        ch = (cw * h) / w;
                        y = (c.getHeight() - ch) / 2;

                    }

                    Rect r = new Rect(x, y, x + cw, y + ch);

                    // Black fills the bands around the fitted rectangle; the null source rect
                    // draws the whole bitmap scaled into r.
                    c.drawRGB(0, 0, 0);
                    c.drawBitmap(mLastBitmap, null, r, paint);

                    mImage.setImageBitmap(bmp);
                }
            }
        }

        /**
         * Three values are read as strings; a missing one raises JSONException, which is reported
         * through the callback with code 2 rather than thrown. The Context must be a wrapper, as
         * the cast assumes.
         */
        public void setParams(ViewPluginCallback cb, JSONObject params) {
            mCallback = cb;
            try {
                String address = params.get(strings[0]).toString();
                String uname = params.get(strings[3]).toString();
                String url = params.get(strings[1]).toString();
                int id = cb.getId();

                mWrapper = (wrapper)mContext;

                final ViewConfiguration configuration = ViewConfiguration.get(
                        mWrapper);
                swipeMinDistance = configuration.getScaledTouchSlop();
                swipeThresholdVelocity = configuration.getScaledMinimumFlingVelocity();

                // Closing first means only the connection started below has its frames accepted.
                close();
                mBitmapData = getImage(url);
                if (mBitmapData != null) {
                    // Decoding the starting picture here lets something be drawn before the first
                    // frame arrives.
                    mLastBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(mBitmapData));
                }

                // The connection is built on a new thread and stored into mImageConnection from
                // there; this view is passed as both owner and bitmap callback.
                new Thread(new ConnectTask(this, id, address, uname, this)).start();

                SGD = new ScaleGestureDetector(mContext, scaleListener);
                GDetector = new GestureDetector(mContext, gestureListener);
                // MATRIX scale type makes the ImageView draw through the shared matrix the gesture
                // listeners edit.
                mImage.setScaleType(ImageView.ScaleType.MATRIX);
                mImage.setImageMatrix(matrix);
            }
            catch (JSONException e) {
                mCallback.QueueJSCallback(false, 2, strings[2]);
            }
        }

        /**
         * Returns false; this view handles its own gestures in onTouchEvent.
         */
        @Override
        public boolean wantGestures() { return false; }

        // Strings are stored XOR-masked with a repeating five-value key.
        private static String unmask(String s) {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 127;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 122;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            return new String(chars).intern();
        }

        /**
         * Fixed text looked up by index: JSON keys, the error message, the script wrapping
         * fragments and the two image-source prefixes.
         */
        private static final String[] strings = new String[] {

                unmask(""),

                unmask(""),

                unmask(""),

                unmask(""),

                unmask(""),

                unmask(""),

                unmask(""),

                unmask("")
        };

        /**
         * Applies pinch zoom around the pinch focus, then shifts the matrix so the scaled image
         * keeps covering the view's edges.
         */
        static class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            ScaleListener(PluginView plugin_view) {
                this.view = plugin_view;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                int flag = wrapper.branchFlag;
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                float[] m = new float[9];
                // Each event's factor is clamped to 0.1..5 before it multiplies the running scale.
                float currentScale = Math.max(0.1f, Math.min(detector.getScaleFactor(), 5.0f));

                // Logs the scale as it stood before this event.
                Log.d(scaleStrings[0], scaleStrings[1] + view.scale);

                view.scale *= currentScale;

                // When the product leaves 1..5 it is clamped, and with wrapper.branchFlag zero the
                // matrix is not scaled for that event; e.g. scale 4.5 times 1.2 gives 5.4, stored
                // as 5 with the matrix unchanged.
                if (view.scale < 1f || view.scale > 5f) {
                    view.scale = Math.max(1f, Math.min(view.scale, 5.f));

                    if (flag != 0) {
                        view.matrix.postScale(currentScale, currentScale, focusX, focusY);
                    }
                } else {
                    view.matrix.postScale(currentScale, currentScale, focusX, focusY);
                }

                view.matrix.getValues(m);
                float x = m[Matrix.MTRANS_X];
                float y = m[Matrix.MTRANS_Y];
                float xScale = m[Matrix.MSCALE_X];
                float yScale = m[Matrix.MSCALE_Y];

                // A positive translation is kept in x, so with the flag zero the translate below
                // moves the left edge back to 0. If the right edge, at x + width*xScale, lies
                // inside the view, x becomes that overshoot: width 1000, xScale 2, x = -1200 give
                // x = -200 and a final translation of -1000. Otherwise x = 0.
                if (-x < 0) {
                    if (flag != 0) {
                        if (-x + view.getWidth() > view.getWidth() * xScale) {
                            x = view.getWidth() + x - view.getWidth() * xScale;
                        }
                    }
                } else if (-x + view.getWidth() > view.getWidth() * xScale) {
                    x = x - view.getWidth() + view.getWidth() * xScale;
                } else {
                    x = 0;
                }

                // Same correction vertically, using height and yScale.
                if (-y < 0) {
                    if (flag != 0) {
                        if (-y + view.getHeight() > view.getHeight() * yScale) {
                            y = view.getHeight() + y - view.getHeight() * yScale;
                        }
                    }
                } else if (-y + view.getHeight() > view.getHeight() * yScale) {
                    y = y - view.getHeight() + view.getHeight() * yScale;
                } else {
                    y = 0;
                }

                // Moves by the negated overshoot, so an axis whose value is 0 does not move.
                view.matrix.postTranslate(-x, -y);
                view.mImage.setImageMatrix(view.matrix);

                return true;
            }

            private static final String[] scaleStrings;
            final PluginView view;

            static {
                String[] strings = new String[2];
                strings[0] = unmask("");
                strings[1] = unmask("");
                scaleStrings = strings;
            }

            // Strings are stored XOR-masked with a repeating five-value key.
            private static String unmask(String s) {
                char[] chars = s.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 78;
                            break;
                        case 1:
                            key = 86;
                            break;
                        case 2:
                            key = 16;
                            break;
                        case 3:
                            key = 27;
                            break;
                        default:
                            key = 127;
                            break;
                    }
                    chars[i] = (char) (key ^ chars[i]);
                }
                return new String(chars).intern();
            }
        }

        /**
         * Double tap resets zoom, horizontal flings are reported to the host, and scrolling pans a
         * zoomed image.
         */
        static class GestureListener extends GestureDetector.SimpleOnGestureListener {

            GestureListener(PluginView plugin_view) {
                this.view = plugin_view;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                view.scale = 1f;
                // setScale replaces the whole matrix, so panning offsets are cleared as well.
                view.matrix.setScale(view.scale, view.scale);
                view.mImage.setImageMatrix(view.matrix);

                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                try {
                    if (e1 != null && e2 != null) {

                        // A fling counts only with one finger, no pinch running and the image not
                        // zoomed in.
                        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                            return false;
                        }
                        if (view.SGD.isInProgress()) {
                            return false;
                        }

                        if (view.scale > 1f) {
                            return false;
                        }

                        float diffX = e2.getX() - e1.getX();
                        float diffY = e2.getY() - e1.getY();
                        float absDiffX = Math
                                .abs(diffX);
                        float absDiffY = Math.abs(diffY);

                        // It must be mostly horizontal, vertical travel at most half the
                        // horizontal, and beat the system fling velocity and touch slop. E.g. dx =
                        // -200, dy = 60 passes the shape test and, being leftward, sends
                        // gestureStrings[1].
                        if (absDiffY > (absDiffX / 2)) {
                            return false;
                        }
                        if (Math.abs(velocityX) < view.swipeThresholdVelocity) {
                            return false;
                        }
                        if (Math.abs(diffX) < view.swipeMinDistance) {
                            return false;
                        }
                        if (diffX < 0) {
                            view.QueueGestureCB(gestureStrings[1]);
                        } else {
                            view.QueueGestureCB(gestureStrings[0]);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // A failed gesture is reported as not handled.
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent start, MotionEvent current,
                                    float distanceX, float distanceY) {

                boolean handled = true;

                if (start == null || current == null) {
                    handled = false;
                } else if ((start.getPointerCount() > 1) || (current.getPointerCount() > 1)) {
                    handled = false;
                } else if (view.SGD.isInProgress()) {
                    handled = false;
                } else if (view.scale == 1f) {
                    // An unzoomed image is not panned; scale is exactly 1f after a reset or clamp.
                    handled = false;
                } else {
                    float[] m = new float[9];
                    view.matrix.getValues(m);
                    float x = m[Matrix.MTRANS_X];
                    float y = m[Matrix.MTRANS_Y];
                    float xScale = m[Matrix.MSCALE_X];
                    float yScale = m[Matrix.MSCALE_Y];


                    // A step that would put the image's left edge past the view's left or its
                    // right edge inside the view is dropped for that axis: width 1000, xScale 2, x
                    // = -900, distanceX = 150 give 1050 + 1000 > 2000, so no horizontal move.
                    if (-x + distanceX < 0 || -x + distanceX + view.getWidth() > view.getWidth() * xScale) {
                        distanceX = 0;
                    }

                    if (-y + distanceY < 0 || -y + distanceY + view.getHeight() > view.getHeight() * yScale) {
                        distanceY = 0;
                    }

                    view.matrix.postTranslate(-distanceX, -distanceY);
                    view.mImage.setImageMatrix(view.matrix);
                }

                return handled;
            }

            private static final String[] gestureStrings;
            final PluginView view;

            static {
                String[] strings = new String[2];
                strings[0] = unmask("");
                strings[1] = unmask("");
                gestureStrings = strings;
            }

            // Strings are stored XOR-masked with a repeating five-value key.
            private static String unmask(String s) {
                char[] chars = s.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 37;
                            break;
                        case 1:
                            key = 113;
                            break;
                        case 2:
                            key = 41;
                            break;
                        case 3:
                            key = 84;
                            break;
                        default:
                            key = 56;
                            break;
                    }
                    chars[i] = (char) (key ^ chars[i]);
                }
                return new String(chars).intern();
            }
        }

        /**
         * Builds the ImageConnection off the calling thread and stores it on the view, whose
         * setBitmap then accepts frames only from that connection.
         */
        static class ConnectTask implements Runnable {

            ConnectTask(PluginView plugin_view, int id, String url, String auth, PluginView self) {
                view = plugin_view;
                this.id = id;
                this.url = url;
                this.auth = auth;
                this.self = self;
            }

            @Override
            public void run() {
                view.mImageConnection = new ImageConnection((wrapper)view.getContext(), id, url, auth, self);
            }

            final PluginView view;
            final int id;
            final String url;
            final String auth;
            final PluginView self;
        }
    }
}
