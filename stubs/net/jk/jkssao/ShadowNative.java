package net.jk.jkssao;

import android.content.res.AssetManager;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Stand-in for the native ambient-occlusion renderer, which is not rebuilt here: keeps its state,
 * draws nothing, and times frames on SystemClock.uptimeMillis().
 */
@Implements(Native.class)
public class ShadowNative {
    static boolean loaded, progressive, profiling, recording;
    static int width, height, frames, reportFrames;
    static int geometryBuffer, output, ssaoResolution, ssaoTechnique, blurTechnique, gBufferResolution;
    static long start, period;
    static float yaw, pitch, x, y, z, clickX, clickY;

    // Takes the place of Native's loadLibrary block.
    @Implementation
    protected static void __staticInitializer__() {
    }

    // Tests call this first: Robolectric resets only its own shadows.
    @Resetter
    public static void reset() {
        for (Field field : ShadowNative.class.getDeclaredFields()) {
            ReflectionHelpers.setStaticField(field, zero(field));
        }
    }

    private static Object zero(Field field) {
        return Array.get(Array.newInstance(field.getType(), 1), 0);
    }

    @Implementation
    protected static String helloWorld(AssetManager am) {
        return "Hello from the renderer stand-in";
    }

    @Implementation
    protected static void init(AssetManager am) {
        loaded = true;
        frames = 0;
        start = SystemClock.uptimeMillis();
    }

    // True once a second has passed since init or the last report; counting then starts again.
    @Implementation
    protected static boolean update() {
        long now = SystemClock.uptimeMillis();
        if (now - start < 1000) {
            return false;
        }
        period = now - start;
        reportFrames = frames;
        start = now;
        frames = 0;
        return true;
    }

    @Implementation
    protected static void getFrameStats(FrameStats stats) {
        stats.update(period / 1000.0 / reportFrames, reportFrames);
    }

    @Implementation protected static void quit() { loaded = false; }
    @Implementation protected static void resize(int w, int h) { width = w; height = h; }
    @Implementation protected static void render() { frames++; }
    @Implementation protected static void toggleProgressive() { progressive = !progressive; }
    @Implementation protected static void toggleProfiling() { profiling = !profiling; }
    @Implementation protected static void toggleFrameTimeRecording() { recording = !recording; }

    @Implementation protected static void setGeometryBuffer(int mode) { geometryBuffer = mode; }
    @Implementation protected static void setOutput(int mode) { output = mode; }
    @Implementation protected static void setSSAOResolution(int mode) { ssaoResolution = mode; }
    @Implementation protected static void setSSAOTechnique(int mode) { ssaoTechnique = mode; }
    @Implementation protected static void setBlurTechnique(int mode) { blurTechnique = mode; }
    @Implementation protected static void setGBufferResolution(int mode) { gBufferResolution = mode; }

    @Implementation protected static void onClick(float px, float py) { clickX = px; clickY = py; }
    @Implementation protected static void onRotate(float dx, float dy) { yaw += dx; pitch += dy; }
    @Implementation protected static void onTranslate(float dx, float dy, float dz) { x += dx; y += dy; z += dz; }

    // The fields that are not zero, in one line, for the start command.
    public static String state() {
        StringBuilder line = new StringBuilder();
        for (Field field : ShadowNative.class.getDeclaredFields()) {
            Object value = ReflectionHelpers.getStaticField(field);
            if (!value.equals(zero(field))) {
                line.append(field.getName()).append('=')
                    .append(value instanceof Float ? String.format(Locale.US, "%.3f", value) : value)
                    .append(' ');
            }
        }
        return line.toString().trim();
    }
}
