package com.welnozo.smarthome;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

// Reads a camera's JPEG frames over HTTP (an MJPEG stream, or JPEGs one after another) on its own thread until
// closed, and hands each frame to the callback. Each frame is found by its start and end markers.
class ImageConnection implements Runnable {
    private final String mAddress;
    private final String mAuth;
    private final BitmapCallback mCallback;
    private volatile boolean mClosed;
    private volatile HttpURLConnection mConnection;

    // Receives each JPEG frame that an ImageConnection reads; the buffer is reused for the next frame.
    interface BitmapCallback {
        void setBitmap(ImageConnection connection, byte[] data, int offset, int length);
    }

    ImageConnection(wrapper w, int id, String address, String auth, BitmapCallback callback) {
        mAddress = address;
        mAuth = auth;
        mCallback = callback;
        new Thread(this, "ImageConnection " + id).start();
    }

    public void close() {
        mClosed = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mAddress).openConnection();
            if (mAuth != null && mAuth.length() > 0) {
                connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(mAuth.getBytes(), Base64.NO_WRAP));
            }
            mConnection = connection;
            InputStream in = new BufferedInputStream(connection.getInputStream());
            byte[] frame = new byte[65536];
            int length = 0;
            int depth = 0; // JPEGs open (a frame may hold a thumbnail JPEG)
            int last = 0;
            int b;
            while (!mClosed && (b = in.read()) >= 0) {
                if (depth > 0) {
                    if (length == frame.length) {
                        frame = Arrays.copyOf(frame, length * 2);
                    }
                    frame[length++] = (byte) b;
                }
                if (last == 0xFF && b == 0xD8) {
                    if (depth++ == 0) {
                        frame[0] = (byte) 0xFF;
                        frame[1] = (byte) 0xD8;
                        length = 2;
                    }
                } else if (last == 0xFF && b == 0xD9 && depth > 0 && --depth == 0) {
                    mCallback.setBitmap(this, frame, 0, length);
                }
                last = b;
            }
            connection.disconnect();
        } catch (IOException e) {
            if (!mClosed) {
                Log.w("ImageConnection", mAddress, e);
            }
        }
    }

    static byte[] Base64Decode(String data) {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
