package com.welnozo.smarthome;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ImageViewPlugin$PluginView$2 extends GestureDetector.SimpleOnGestureListener {

    ImageViewPlugin$PluginView$2(ImageViewPlugin$PluginView pluginview) {
        this.view = pluginview;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        view.scale = 1f;
        view.matrix.setScale(view.scale, view.scale);
        view.mImage.setImageMatrix(view.matrix);

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        try {
            if (e1 != null && e2 != null) {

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
            handled = false;
        } else {
            float[] m = new float[9];
            view.matrix.getValues(m);
            float x = m[Matrix.MTRANS_X];
            float y = m[Matrix.MTRANS_Y];
            float xScale = m[Matrix.MSCALE_X];
            float yScale = m[Matrix.MSCALE_Y];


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
    final ImageViewPlugin$PluginView view;

    static {
        String[] astring = new String[2];
        astring[0] = unmask("");
        astring[1] = unmask("");
        gestureStrings = astring;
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
