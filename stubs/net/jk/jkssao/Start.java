package net.jk.jkssao;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/**
 * The start command's host, standing in for the device: runs MainActivity under Robolectric on
 * lines from standard input.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static final String USAGE = "tap X Y | drag X0 Y0 X1 Y1 | pan X0 Y0 X1 Y1 | pinch S0 S1 | menu TITLE [MODE] | frames N";

    static ActivityController<MainActivity> controller;
    static MainActivity activity;
    static GLView view;
    static GLRenderer renderer;

    // Stand-in for the device's GL thread, as Robolectric has no EGL: the host calls the Renderer.
    @Implements(GLSurfaceView.class)
    public static class GLThread extends ShadowGLSurfaceView {
        GLSurfaceView.Renderer renderer;

        @Implementation
        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            // Only stores the renderer, unlike Android's GLSurfaceView, which also starts a GL
            // thread that calls onSurfaceCreated, onSurfaceChanged and onDrawFrame, and which
            // throws IllegalStateException when setRenderer is called a second time. Here launch
            // and the frames command make those calls on the test thread.
            this.renderer = renderer;
        }
    }

    @Test
    public void run() {
        launch();
        TextView stats = activity.findViewById(R.id.stats);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            try {
                command(in.nextLine().trim());
                System.out.println(stats.getText() + "\n" + ShadowNative.state());
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
        }
        controller.pause().stop().destroy();
        System.out.println(ShadowNative.state());
    }

    // MainActivity, resumed, with the GL surface created as the device's GL thread would.
    static void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.gl_view);
        renderer = (GLRenderer) ((GLThread) Shadow.extract(view)).renderer;
        // Only frames move the clock, as UI frames wait for them.
        ShadowChoreographer.setPaused(true);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        ShadowLooper.idleMainLooper();
    }

    static void command(String line) {
        String[] w = line.split("\\s+");
        float[] a = new float[w.length - 1];
        for (int i = 0; i < a.length && !w[0].equals("menu"); i++) {
            a[i] = Float.parseFloat(w[i + 1]);
        }
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        switch (w[0] + a.length) {
            case "tap2":
                touch(MotionEvent.ACTION_DOWN, a);
                touch(MotionEvent.ACTION_UP, a);
                break;
            case "drag4":
                gesture(a);
                break;
            case "pan4":
                gesture(a[0], a[1], a[0] + 200, a[1], a[2], a[3], a[2] + 200, a[3]);
                break;
            case "pinch2":
                gesture(cx - a[0] / 2, cy, cx + a[0] / 2, cy, cx - a[1] / 2, cy, cx + a[1] / 2, cy);
                break;
            case "frames1":
                // Frames 16 ms apart, delivering the handler's messages.
                for (int i = 0; i < a[0]; i++) {
                    renderer.onDrawFrame(null);
                    ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                }
                break;
            default:
                // menu TITLE [MODE]
                String[] item = line.split("^menu | (?=\\d+$)");
                Menu menu = new MenuBuilder(activity);
                activity.onCreateOptionsMenu(menu);
                MenuItem picked = find(menu, item[1]);
                activity.onOptionsItemSelected(item.length > 2 ? find(picked.getSubMenu(), item[2]) : picked);
        }
    }

    // One event with a pointer for each x, y pair, ids 0 and 1.
    static void touch(int action, float... xy) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(
            now, now, action, coords.length, new int[] {0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    // One or two fingers down at the first half of xy, moved to its second half in four steps,
    // and up.
    static void gesture(float... xy) {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, n = xy.length / 2;
        float[] at = Arrays.copyOf(xy, n);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        if (n > 2) {
            touch(MotionEvent.ACTION_POINTER_DOWN | second, at);
        }
        for (int step = 1; step <= 4; step++) {
            for (int i = 0; i < n; i++) {
                at[i] = xy[i] + (xy[n + i] - xy[i]) * step / 4;
            }
            touch(MotionEvent.ACTION_MOVE, at);
        }
        if (n > 2) {
            touch(MotionEvent.ACTION_POINTER_UP | second, at);
        }
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
    }

    private static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                return menu.getItem(i);
            }
        }
        throw new IllegalArgumentException(title);
    }
}
