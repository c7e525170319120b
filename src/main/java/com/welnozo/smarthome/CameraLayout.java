package com.welnozo.smarthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class CameraLayout extends ViewGroup implements View.OnClickListener {
    private static final String assetPrefix = "".intern();
    private final CameraPreview mCameraPreview;
    private final ImageButton mCaptureButton;
    private ImageView mOverlay;
    String mFileName;
    int mTargetSizeX = 640, mTargetSizeY = 480;
    Camera.Size mPreviewSize;
    PictureTakenListener mListener;

    /**
     * Callback interface for when a picture is taken
     */
    public interface PictureTakenListener {
        void onPictureTaken(String filename);
    }

    /**
     * The embedded class responsible for showing the preview
     * and doing the actual picture capture
     */
    static class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        final CameraLayout owner;
        SurfaceHolder mHolder;
        Camera mCamera;
        boolean mReadyForPreview;
        boolean mWantPreview;
        boolean mPreviewing;

        CameraPreview(CameraLayout owner, Context context) {
            super(context);
            this.owner = owner;

            mHolder = getHolder();
            mHolder.addCallback(this);
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        /**
         * Helper to determine if a particular string is in a list of strings
         */
        boolean InList(List<String> strings, String toFind) {
            for (String s : strings) {
                if (s.equals(toFind)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Focuses, then captures an image and saves it to a file
         */
        public void captureImage() {
            if (mPreviewing) {
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        doImageCapture();
                    }
                });
            }
        }

        /**
         * Closes the camera
         *
         */
        void closeCamera() {
            if (mPreviewing) {
                doStopPreview();
            }
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }

        /**
         * Does the actual work of capturing the image
         *
         */
        void doImageCapture() {
            mCamera.takePicture(null,null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    try {
                        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
                        Bitmap bmp = getBitmapFromPic(data, bmpOptions);
                        try {
                            if (bmpOptions.outWidth > owner.mTargetSizeX || bmpOptions.outHeight > owner.mTargetSizeY) {
                                Bitmap resizedBmp = Bitmap.createScaledBitmap(bmp, owner.mTargetSizeX, owner.mTargetSizeY, true);
                                try (FileOutputStream out = new FileOutputStream(owner.mFileName)) {
                                    resizedBmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
                                }
                                owner.mListener.onPictureTaken(owner.mFileName);
                                return;
                            }
                        } catch (Throwable ignore) {}
                    } catch (Throwable ignore) {}

                    // Save the picture data unchanged; a picture that can't be saved is reported without a name
                    try (FileOutputStream out = new FileOutputStream(owner.mFileName)) {
                        out.write(data);
                        out.close();
                        owner.mListener.onPictureTaken(owner.mFileName);
                    } catch (Exception e) {
                        owner.mListener.onPictureTaken(null);
                    }
                }
            });
            mPreviewing = false;
        }

        /**
         * Does the actual work of starting the camera preview
         *
         */
        void doStartPreview() {
            doStopPreview();
            if (!mReadyForPreview) {
                mWantPreview = true;
                return;
            }

            try {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
                mPreviewing = true;
            } catch (Exception ex) {
            }
        }

        /**
         * Does the actual work of stopping the camera preview
         *
         */
        void doStopPreview() {
            if (mPreviewing) {
                mPreviewing = false;
                mCamera.stopPreview();
            }
        }

        Bitmap getBitmapFromPic(byte[] data, BitmapFactory.Options bmp) throws Throwable {
            for (int scale = 1; scale < 128; scale *= 2) {
                try {
                    if (scale > 1) {
                        bmp.inSampleSize = scale;
                    }
                    return BitmapFactory.decodeByteArray(data, 0, data.length, bmp);
                } catch (Throwable ex) {
                    // Decoding failed; retry with a larger sample size
                    if (scale == 64) {
                        throw ex;
                    }
                }
            }
            return null;
        }

        /**
         * Finds the largest size that fits a given set of criteria for a set of camera sizes
         * @param sizes     The camera's list of available sizes
         * @param aspect    The desired aspect ratio
         * @param tolerance The amount we can be off on the desired aspect ratio
         *                  or a negative value if we're ignoring aspect ratio
         * @return          The best-fit camera size, or null if none were found
         */
        Camera.Size LargestSize(List<Camera.Size> sizes, double aspect, double tolerance) {
            if (sizes == null) {
                return null;
            }

            long largestArea = 0;
            Camera.Size best = null;
            for (Camera.Size size: sizes) {
                if (!(tolerance >= 0 && Math.abs((double) size.width / size.height - aspect) > tolerance)) {
                    long area = (long) size.width * size.height;
                    if (area > largestArea) {
                        largestArea = area;
                        best = size;
                    }
                }
            }

            return best;
        }

        @Override
        protected void onMeasure(int desiredWidth, int desiredHeight) {
            super.onMeasure(desiredWidth, desiredHeight);
        }

        /**
         * Opens the camera
         *
         */
        void openCamera() {
            mCamera = Camera.open();
            if (mCamera != null) {
                setupParams();
            }
        }

        /**
         * Sets up the camera parameters
         *
         */
        void setupParams() {
            Camera.Parameters p = mCamera.getParameters();

            List<String> flashModes = p.getSupportedFlashModes();
            if (flashModes != null) {
                if (InList(flashModes, modeNames[0])) {
                    p.setFlashMode(modeNames[0]);
                } else if (InList(flashModes, modeNames[1])) {
                    p.setFlashMode(modeNames[1]);
                }
            }

            List<String> focusModes = p.getSupportedFocusModes();
            if (focusModes != null) {
                if (InList(focusModes, modeNames[2])) {
                    p.setFocusMode(modeNames[2]);
                } else if (InList(focusModes, modeNames[0])) {
                    p.setFocusMode(modeNames[0]);
                }
            }

            try {
                List<Integer> formats = p.getSupportedPictureFormats();
                for (Integer format: formats) {
                    if (format == ImageFormat.JPEG) {
                        p.setPictureFormat(ImageFormat.JPEG);
                    }
                }
            } catch (Throwable ignore) {}

            //
            // Try to set the camera to capture the highest resolution possible
            //
            Camera.Size largest = LargestSize(p.getSupportedPictureSizes(),0.0,-1.0);
            if (largest != null) {
                p.setPictureSize(largest.width, largest.height);
            }

            //
            // Pick the largest preview size close to the target aspect ratio,
            // or else the largest preview size of all
            //
            List<Camera.Size> sizes = p.getSupportedPreviewSizes();
            double aspectRatio = (double) owner.mTargetSizeX / owner.mTargetSizeY;
            largest = LargestSize(sizes, aspectRatio,0.1);
            if (largest == null) {
                largest = LargestSize(sizes, 0.0, -1.0 /* Ignore aspect ratio */);
            }
            if (largest != null) {
                p.setPreviewSize(largest.width, largest.height);
            }

            mCamera.setParameters(p);

            // Finally, store the camera preview size in the owner
            p = mCamera.getParameters();
            owner.mPreviewSize = p.getPreviewSize();
        }

        // Flash and focus mode names tried by setupParams
        private static final String[] modeNames = {
                "".intern(),
                "".intern(),
                "".intern()
        };

        /**
         * Starts the camera preview
         */
        public void startPreview() {
            mWantPreview = true;
            if (mCamera == null) {
                openCamera();
            }
            if (mCamera != null && mReadyForPreview && !mPreviewing) {
                doStartPreview();
            }
        }

        /**
         * Stops the camera preview
         *
         * @param closeCamera    If true, the camera will be closed after stopping the preview
         */
        public void stopPreview(boolean closeCamera) {
            mWantPreview = false;
            if (mPreviewing) {
                doStopPreview();
            }
            if (closeCamera) {
                closeCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            mReadyForPreview = true;
            if (mWantPreview) {
                doStopPreview();
                doStartPreview();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mReadyForPreview = true;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            doStopPreview();
        }
    }

    /**
     * Constructor
     *
     * @param context   The activity context
     */
    public CameraLayout(Context context) {
        super(context);
        mCameraPreview = new CameraPreview(this, context);
        addView(mCameraPreview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCaptureButton = new ImageButton(context);
        mCaptureButton.setImageResource(android.R.drawable.btn_radio);
        mCaptureButton.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        addView(mCaptureButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCaptureButton.setOnClickListener(this);
    }

    /**
     * Builds the overlay
     *
     * @param overlayName   The overlay name
     */
    private void setupOverlay(String overlayName) {
        if (overlayName != null) {
            if (overlayName.length() != 0) {
                Bitmap overlayBitmap;
                try {
                    if (overlayName.charAt(0) != '/') {
                        InputStream stream = getContext().getAssets().open(assetPrefix + overlayName);
                        overlayBitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                    } else {
                        overlayBitmap = BitmapFactory.decodeFile(overlayName);
                    }
                    removeView(mOverlay);
                    mOverlay = new ImageView(getContext());
                    mOverlay.setImageBitmap(overlayBitmap);
                    mOverlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    addView(mOverlay, params);
                } catch (Exception ignore) {}
            }
        }
    }

    /**
     * Called to restart the camera preview after something has disrupted it
     */
    public void RestartPreview() {
        mCameraPreview.startPreview();
    }

    /**
     * Called to start the camera preview
     *
     * @param filename      The filename to use to save the image
     * @param targetSizeX   The target size X of the image
     * @param targetSizeY   The target size Y of the image
     * @param overlayName   The overlay to display over the image (an asset name or full path name)
     * @param listener      PictureTakenListener to get called when a picture is taken
     */
    public void StartPreview(String filename, int targetSizeX, int targetSizeY, String overlayName, PictureTakenListener listener) {
        mFileName = filename;
        mTargetSizeX = targetSizeX;
        mTargetSizeY = targetSizeY;
        mListener = listener;

        // Build the overlay
        setupOverlay(overlayName);

        // Start preview
        mCameraPreview.startPreview();
    }

    /**
     * Called to stop the camera preview
     */
    public void StopPreview() {
        mCameraPreview.stopPreview(true);
    }

    @Override
    public void onClick(View v) {
        mCameraPreview.captureImage();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() > 0) {
            int measuredWidth = (right - left);
            int measuredHeight = (bottom - top);

            int l = 0;
            int t = 0;
            int w = measuredWidth;
            int h = measuredHeight;

            if (mPreviewSize != null) {
                int previewWidth = mPreviewSize.width;
                int previewHeight = mPreviewSize.height;

                // Make the camera image aspect-ratio-to-fit instead of filling the entire frame
                if (measuredWidth * previewHeight > measuredHeight * previewWidth) {
                    // Use the full height and a reduced, centered width
                    // that keeps the preview's aspect ratio
                    w = (measuredHeight * previewWidth / previewHeight);
                    l = (measuredWidth - w) / 2;
                    h = measuredHeight;
                    t = 0;
                } else {
                    // Use the full width and a reduced, centered height
                    // that keeps the preview's aspect ratio
                    h = (measuredWidth * previewHeight / previewWidth);
                    t = (measuredHeight - h) / 2;
                }
            }

            mCameraPreview.layout(l, t, l + w, t + h);
            if (mOverlay != null) {
                mOverlay.layout(l, t, l + w, t + h);
            }
            mCaptureButton.layout(measuredWidth - mCaptureButton.getMeasuredWidth(), 0, measuredWidth, mCaptureButton.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int desiredWidth, int desiredHeight) {
        int width = resolveSize(getSuggestedMinimumWidth(), desiredWidth);
        int height = resolveSize(getSuggestedMinimumHeight(), desiredHeight);
        setMeasuredDimension(width, height);
        measureChildren(desiredWidth, desiredHeight);
    }
}
