/*
 * Declares the JNI entry points into the native renderer and loads its shared libraries when the
 * class is first initialized. GLRenderer calls init on surface creation, resize on size changes,
 * and update followed by render on each frame. The toggles and setters pass their integer modes
 * through unchanged.
 */
package net.jk.jkssao;

import android.content.res.AssetManager;

public class Native {
    static {
        // The static block runs once, at class initialization; if any load fails, the class cannot
        // be used and no native method here can be called.
        System.loadLibrary("IL_1");
        System.loadLibrary("ILU_1");
        System.loadLibrary("assimp");
        System.loadLibrary("kxgfx");
        System.loadLibrary("kxmath");
        System.loadLibrary("timer");
        System.loadLibrary("main");
    }

    public static native String  helloWorld(AssetManager am);
    public static native void    init(AssetManager am);
    public static native void    resize(int w, int h);
    /**
     * GLRenderer reads and posts frame stats only on frames where this returns true.
     */
    public static native boolean update();
    public static native void    render();
    public static native void    quit();
    /**
     * Fills the given FrameStats in place instead of returning a new object.
     */
    public static native void    getFrameStats(FrameStats stats);
    public static native void    toggleProgressive();
    public static native void    toggleProfiling();
    public static native void    toggleFrameTimeRecording();

    public static native void    setGeometryBuffer(int mode);
    public static native void    setOutput(int mode);
    public static native void    setSSAOResolution(int mode);
    public static native void    setSSAOTechnique(int mode);
    public static native void    setBlurTechnique(int mode);
    public static native void    setGBufferResolution(int mode);

    public static native void    onClick(float x, float y);
    public static native void    onRotate(float dx, float dy);
    public static native void    onTranslate(float dx, float dy, float dz);
}
