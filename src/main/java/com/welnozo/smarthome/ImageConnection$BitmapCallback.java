package com.welnozo.smarthome;

// Receives each JPEG frame that an ImageConnection reads; the buffer is reused for the next frame.
interface ImageConnection$BitmapCallback {
    void setBitmap(ImageConnection connection, byte[] data, int offset, int length);
}
