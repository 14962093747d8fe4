package com.example.Poster_v1.Helper;

import android.view.MotionEvent;

/**
 * Turns touch events into drag, pinch-scale and twist-rotate steps for the object under the
 * first finger. Each step is measured from where the fingers and the object were when the
 * current finger count began, and goes to the canvas through setPositionAndScale.
 */
public class MultiTouchController<T> {
    private final MultiTouchObjectCanvas<T> canvas;
    private final PointInfo now = new PointInfo(), start = new PointInfo();
    private final PositionAndScale startPos = new PositionAndScale(), newPos = new PositionAndScale();
    private T selected;

    public MultiTouchController(MultiTouchObjectCanvas<T> canvas) {
        this.canvas = canvas;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                now.read(event, -1);
                selected = canvas.getDraggableObjectAtPoint(now);
                if (selected == null) {
                    canvas.nothingSelected();
                    return false;
                }
                canvas.selectObject(selected, now);
                anchor();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (selected == null) return false;
                // A finger joined or left: the lifted one is skipped and the gesture starts over.
                now.read(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                anchor();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) return false;
                now.read(event, -1);
                PositionAndScale p = startPos;
                // Two fingers: the distance ratio scales and the turn of the line between them
                // rotates (radians, as Image keeps its angle).
                float ratio = now.count > 1 && start.dist > 0 ? now.dist / start.dist : 1;
                float turn = now.count > 1 ? now.angle - start.angle : 0;
                newPos.set(p.xOff + now.x - start.x, p.yOff + now.y - start.y,
                        p.updateScale, p.updateScale ? p.scale * ratio : p.scale,
                        p.updateScaleXY, p.updateScaleXY ? p.scaleX * ratio : p.scaleX, p.updateScaleXY ? p.scaleY * ratio : p.scaleY,
                        p.updateAngle, p.updateAngle ? p.angle + turn : p.angle);
                canvas.setPositionAndScale(selected, newPos, now);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selected == null) return false;
                selected = null;
                now.read(event, -1);
                canvas.selectObject(null, now);
                return true;
        }
        return false;
    }

    /**
     * Takes the current fingers and the object's current transform as the new starting point.
     */
    private void anchor() {
        start.set(now);
        canvas.getPositionAndScale(selected, startPos);
    }

    /**
     * Where the fingers are: the first finger, or the midpoint of the first two, with their
     * distance and direction.
     */
    public static class PointInfo {
        private float x, y, dist, angle;
        private int count;

        /**
         * Reads up to two fingers of the event, leaving out the one at index skip.
         */
        private void read(MotionEvent e, int skip) {
            float[] p = new float[4];
            count = 0;
            for (int i = 0; i < e.getPointerCount() && count < 2; i++) {
                if (i != skip) {
                    p[2 * count] = e.getX(i);
                    p[2 * count + 1] = e.getY(i);
                    count++;
                }
            }
            float dx = p[2] - p[0], dy = p[3] - p[1];
            x = count > 1 ? (p[0] + p[2]) / 2 : p[0];
            y = count > 1 ? (p[1] + p[3]) / 2 : p[1];
            dist = (float) Math.hypot(dx, dy);
            angle = (float) Math.atan2(dy, dx);
        }

        public void set(PointInfo other) {
            x = other.x;
            y = other.y;
            dist = other.dist;
            angle = other.angle;
            count = other.count;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * An object's centre, scale and angle, with flags telling which of them a gesture may change.
     */
    public static class PositionAndScale {
        private float xOff, yOff, scale, scaleX, scaleY, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getXOff() {
            return xOff;
        }

        public float getYOff() {
            return yOff;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }

    /**
     * The view that holds the draggable objects.
     */
    public interface MultiTouchObjectCanvas<T> {
        T getDraggableObjectAtPoint(PointInfo touchPoint);

        void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

        boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        void selectObject(T obj, PointInfo touchPoint);

        void nothingSelected();
    }
}
