package com.example.Poster_v1;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches a window as fingers do: each gesture is a stream of MotionEvents (DOWN, POINTER_DOWN for
 * a second finger, MOVEs, then UPs) dispatched to the window's root at window points, so the view
 * under the finger gets it.
 */
final class Finger {
    private Finger() {
    }

    /** The window point of the view's own point x, y. */
    static float[] at(View view, float x, float y) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new float[]{loc[0] + x, loc[1] + y};
    }

    static void tap(View view) {
        drag(view, 0, 0);
    }

    /** One finger goes down on the view's centre, moves by dx, dy and lifts. */
    static void drag(View view, float dx, float dy) {
        float[] c = at(view, view.getWidth() / 2f, view.getHeight() / 2f);
        gesture(view.getRootView(), new float[][]{c}, new float[][]{{c[0] + dx, c[1] + dy}});
    }

    /** The fingers go down at from, move together to to in five steps and lift. */
    static void gesture(View root, float[][] from, float[][] to) {
        long down = SystemClock.uptimeMillis();
        int n = from.length;
        send(root, down, MotionEvent.ACTION_DOWN, from, 1);
        if (n > 1)
            send(root, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from, 2);
        for (int s = 1; s <= 5; s++) {
            float[][] p = new float[n][2];
            for (int i = 0; i < n; i++)
                for (int k = 0; k < 2; k++)
                    p[i][k] = from[i][k] + (to[i][k] - from[i][k]) * s / 5;
            send(root, down, MotionEvent.ACTION_MOVE, p, n);
        }
        if (n > 1)
            send(root, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to, 2);
        send(root, down, MotionEvent.ACTION_UP, to, 1);
        App.idle();
    }

    private static void send(View root, long down, int action, float[][] points, int count) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }
}
