/*
 * A GLSurfaceView that asks for an OpenGL ES 3 context, installs a GLRenderer and turns touch
 * input into camera commands. A one-finger drag rotates, a two-finger drag pans, and a pinch
 * reported by the ScaleGestureDetector moves along the third axis. Each press also sends a click.
 * Positions from the previous event are kept, so each move sends only the change since that event.
 */
package net.jk.jkssao;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GLView
    extends GLSurfaceView
    implements ScaleGestureDetector.OnScaleGestureListener {
    private GLRenderer renderer;
    private ScaleGestureDetector scaleGesture;

    /**
     * Scale factors for pixel deltas; for example, a 20-pixel horizontal one-finger drag becomes
     * onRotate(1.0, 0).
     */
    static float CAMERA_ROTATION_SPEED = 0.05f;
    static float CAMERA_MOVEMENT_SPEED = 0.005f;
    static float CAMERA_FORWARD_SPEED  = 0.005f;

    float[] pointer_x  = new float[2];
    float[] pointer_y  = new float[2];
    int[]   pointer_id = new int[2];

    private boolean scaled_this_frame = false;
    private int fingers_used = 0;

    public GLView(Context context) {
        super(context);
        init(context);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setEGLContextClientVersion(3);
        setPreserveEGLContextOnPause(true);

        renderer = new GLRenderer(context.getAssets());
        setRenderer(renderer);

        scaleGesture = new ScaleGestureDetector(context, this);
    }

    public void setHandler(Handler handler) {
        renderer.setHandler(handler);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // The scale detector sees every event first, and its onScale sets scaled_this_frame, which
        // blocks one-finger rotation for this same event.
        scaleGesture.onTouchEvent(event);
        int p;

        // Moves are handled only while the first tracked pointer id is still present in the event.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE &&
            (p = event.findPointerIndex(pointer_id[0])) >= 0) {
            if (fingers_used == 1) {
                float dx = event.getX(p) - pointer_x[p];
                float dy = event.getY(p) - pointer_y[p];
                if (!scaled_this_frame) {
                    renderer.onRotate(CAMERA_ROTATION_SPEED * dx,
                                      CAMERA_ROTATION_SPEED * dy);
                }
                pointer_x[p] = event.getX(p);
                pointer_y[p] = event.getY(p);
            } else if (fingers_used == 2) {
                float dx = event.getX(p) - pointer_x[p];
                float dy = event.getY(p) - pointer_y[p];
                // The horizontal delta is negated and the vertical one is not, so dragging right
                // by 100 pixels sends onTranslate(-0.5, 0, 0).
                renderer.onTranslate(-dx * CAMERA_MOVEMENT_SPEED,
                                      dy * CAMERA_MOVEMENT_SPEED,
                                      0);
                pointer_x[p] = event.getX(p);
                pointer_y[p] = event.getY(p);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new gesture resets to one finger and records pointer 0's position and id as the
            // starting point for later moves.
            fingers_used = 1;
            pointer_x[0] = event.getX();
            pointer_y[0] = event.getY();
            pointer_id[0] = event.getPointerId(0);
            renderer.onClick(event.getX(), event.getY());
        } else if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // Any extra pointer switches to panning, and fingers_used is not lowered again until
            // the next ACTION_DOWN.
            fingers_used = 2;
            if (event.getActionIndex() == 1) {
                pointer_x[1] = event.getX();
                pointer_y[1] = event.getY();
                pointer_id[1] = event.getPointerId(1);
            }
            renderer.onClick(event.getX(), event.getY());
        }
        // Cleared after every event so the rotation block lasts only for the event in which the
        // scale was detected.
        scaled_this_frame = false;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float cur_dist = detector.getCurrentSpan();
        float old_dist = detector.getPreviousSpan();
        // A widening pinch moves forward; widening the span by 40 pixels sends onTranslate(0, 0,
        // 0.2).
        float dz = cur_dist - old_dist;
        renderer.onTranslate(0, 0, dz * CAMERA_FORWARD_SPEED);
        scaled_this_frame = true;
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector keep reporting onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
