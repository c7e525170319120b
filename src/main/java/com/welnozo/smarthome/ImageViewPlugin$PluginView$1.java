package com.welnozo.smarthome;

import android.graphics.Matrix;
import android.util.Log;
import android.view.ScaleGestureDetector;

class ImageViewPlugin$PluginView$1 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    ImageViewPlugin$PluginView$1(ImageViewPlugin$PluginView plugin_view) {
        this.view = plugin_view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        int flag = wrapper.branchFlag;
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        float[] m = new float[9];
        float currentScale = Math.max(0.1f, Math.min(detector.getScaleFactor(), 5.0f));

        Log.d(scaleStrings[0], scaleStrings[1] + view.scale);

        view.scale *= currentScale;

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

        view.matrix.postTranslate(-x, -y);
        view.mImage.setImageMatrix(view.matrix);

        return true;
    }

    private static final String[] scaleStrings;
    final ImageViewPlugin$PluginView view;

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
