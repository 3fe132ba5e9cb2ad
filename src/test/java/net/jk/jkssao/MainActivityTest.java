/*
 * Drives MainActivity through Start's scripted commands under Robolectric and checks either the
 * values ShadowNative records or the stats text after a gesture, a menu pick or a run of frames.
 * setUp zeroes the shared static state before launching, so every test starts from the same point.
 * camera() strips the text up to and including the start entry, so that only the values after it
 * are compared.
 */
package net.jk.jkssao;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        ShadowNative.reset();
        Start.launch();
    }

    private static String camera() {
        return ShadowNative.state().replaceAll(".*start=\\d+ ?", "");
    }

    @Test
    public void oneFingerDragRotates() {
        Start.command("drag 0 0 10 20");
        assertEquals("yaw=0.500 pitch=1.000", camera());
    }

    @Test
    public void twoFingerDragPans() {
        Start.command("pan 0 0 10 20");
        assertEquals("x=-0.050 y=0.100", camera());
    }

    // The scale starts past twice the touch slop, at 250. The left finger also pans.
    @Test
    public void pinchMovesForward() {
        Start.command("pinch 200 300");
        assertEquals("x=0.250 z=0.250 clickX=60.000 clickY=207.000", camera());
    }

    @Test
    public void fingerDownClicks() {
        Start.command("tap 30 40");
        assertEquals("clickX=30.000 clickY=40.000", camera());
    }

    @Test
    public void statsLineShowsLoadedThenFrameStats() {
        TextView stats = Start.activity.findViewById(R.id.stats);
        // Frames are drawn 16 ms apart. The 63rd is drawn at 992 ms, short of update's one second,
        // so only the loaded message has arrived. The next frame, at 1008 ms, reports 63 frames,
        // and 1008 / 63 gives 16 ms each.
        Start.command("frames 63");
        assertEquals("Scene loaded", stats.getText().toString());
        Start.command("frames 1");
        assertEquals("16.00 ms, 63 fps", stats.getText().toString());
    }

    @Test
    public void rendererWithoutHandlerDropsMessages() {
        // A renderer built directly never gets GLView's handler, so its messages have nowhere to
        // go. The test only needs drawing 64 frames, enough for a report, to finish without
        // throwing.
        Start.renderer = new GLRenderer(Start.activity.getAssets());
        ShadowNative.reset();
        Start.renderer.onSurfaceCreated(null, null);
        Start.command("frames 64");
        assertEquals(true, ShadowNative.loaded);
    }

    @Test
    public void menuItemsReachRenderer() {
        Start.command("menu Profiling");
        Start.command("menu Blur technique 2");
        // A submenu's own item toggles nothing.
        Start.command("menu Output");
        assertEquals("false true 2",
            ShadowNative.progressive + " " + ShadowNative.profiling + " " + ShadowNative.blurTechnique);
    }

    @Test
    public void destroyQuitsRenderer() {
        Start.controller.pause().stop().destroy();
        assertEquals(false, ShadowNative.loaded);
    }
}
