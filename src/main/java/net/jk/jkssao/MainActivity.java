/*
 * Hosts the GL view and a stats line, and turns options-menu choices into calls on Native.
 * onCreate gives GLView a main-looper Handler, and the messages that arrive on it rewrite the
 * stats text with either a loaded notice or the frame time and rate from a FrameStatsData. Pause
 * and resume are passed on to the view, and destroy calls Native.quit. The menu is built from two
 * pairs of parallel tables, titles and callbacks, so the ids the menu hands out index straight
 * back into those tables when an item is picked.
 */
package net.jk.jkssao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;

import java.util.Locale;
import java.util.function.IntConsumer;

public class MainActivity extends Activity {
    /**
     * TOGGLES and TOGGLE_CALLS must keep the same length and order, because toggle title i gets
     * item id i + 1 and onOptionsItemSelected maps that id back to TOGGLE_CALLS[i].
     */
    private static final String[] TOGGLES = {"Progressive", "Profiling", "Record frame times"};
    private static final Runnable[] TOGGLE_CALLS = {
        Native::toggleProgressive, Native::toggleProfiling, Native::toggleFrameTimeRecording};
    /**
     * MODES[i] and MODE_CALLS[i] pair up through group i + 1, and each mode callback receives the
     * item id 0, 1 or 2.
     */
    private static final String[] MODES = {"Geometry buffer", "Output", "SSAO resolution",
        "SSAO technique", "Blur technique", "G-buffer resolution"};
    private static final IntConsumer[] MODE_CALLS = {Native::setGeometryBuffer, Native::setOutput,
        Native::setSSAOResolution, Native::setSSAOTechnique, Native::setBlurTechnique,
        Native::setGBufferResolution};

    private GLView glView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        glView = findViewById(R.id.gl_view);
        TextView stats = findViewById(R.id.stats);
        glView.setHandler(new Handler(Looper.getMainLooper(), msg -> {
            // Any other message kind changes nothing, yet the callback still returns true.
            if (msg.what == GLMessage.SceneLoaded) {
                stats.setText("Scene loaded");
            } else if (msg.what == GLMessage.FrameStatsUpdate) {
                GLMessage.FrameStatsData data = (GLMessage.FrameStatsData) msg.obj;
                // spf is multiplied by 1000 for the ms figure, so 0.016 shows as 16.00 ms, and
                // Locale.US keeps the decimal separator a dot.
                stats.setText(String.format(Locale.US, "%.2f ms, %d fps", data.spf * 1000, data.fps));
            }
            return true;
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    protected void onDestroy() {
        Native.quit();
        super.onDestroy();
    }

    // Toggles are ids 1 to 3 in group 0; submenu i's modes are ids 0 to 2 in group i + 1.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < TOGGLES.length; i++) {
            menu.add(0, i + 1, i, TOGGLES[i]);
        }
        for (int i = 0; i < MODES.length; i++) {
            SubMenu sub = menu.addSubMenu(MODES[i]);
            // Every submenu gets exactly three modes, titled 0 to 2, whatever setting it controls.
            for (int mode = 0; mode < 3; mode++) {
                sub.add(i + 1, mode, mode, String.valueOf(mode));
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int group = item.getGroupId(), id = item.getItemId();
        // A submenu's own item is added with group 0 and id 0, so it falls through to super.
        // Picking mode 2 under Blur technique arrives as group 5, id 2, and calls
        // MODE_CALLS[4].accept(2).
        if (group > 0) {
            MODE_CALLS[group - 1].accept(id);
        } else if (id > 0) {
            TOGGLE_CALLS[id - 1].run();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
