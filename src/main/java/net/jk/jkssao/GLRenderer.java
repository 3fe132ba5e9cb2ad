/*
 * Connects GLSurfaceView's render callbacks to the static Native calls. Surface creation
 * initializes the native scene and posts SceneLoaded, a size change calls resize, and each frame
 * runs update and then render. When update returns true, frame stats are copied into a reused
 * FrameStats and posted as a FrameStatsUpdate message. Touch callbacks are forwarded unchanged.
 * Messages go only to a Handler set through setHandler and are dropped while none is set.
 */
package net.jk.jkssao;

import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {
    private final AssetManager assetManager;
    private final FrameStats   frameStats = new FrameStats();
    private Handler handler = null;

    GLRenderer(AssetManager assetManager) {
        this.assetManager = assetManager;
    }
    
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        System.out.println(Native.helloWorld(assetManager));
        Native.init(assetManager);
        sendMessage(GLMessage.SceneLoaded);
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Native.resize(width, height);
    }
    
    @Override
    public void onDrawFrame(GL10 gl) {
        if (Native.update()) {
            // Native code fills this one reused FrameStats object, so the payload below copies its
            // values instead of sharing it.
            Native.getFrameStats(frameStats);
            sendMessage(
                GLMessage.FrameStatsUpdate,
                new GLMessage.FrameStatsData(frameStats.spf(), frameStats.fps()));
        }
        
        Native.render();
    }

    public void onClick(float x, float y) {
        Native.onClick(x, y);
    }

    public void onRotate(float x, float y) {
        Native.onRotate(x, y);
    }

    public void onTranslate(float x, float y, float z) {
        Native.onTranslate(x, y, z);
    }

    /**
     * Synchronized together with setHandler, so a handler replaced from another thread is read
     * consistently here.
     */
    private synchronized void sendMessage(int header, Object data) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(header, data));
        }
    }

    private synchronized void sendMessage(int header) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(header));
        }
    }
    
    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }
}
