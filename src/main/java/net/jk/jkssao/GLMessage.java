/*
 * Defines integer message codes and an immutable spf/fps payload that GLRenderer posts to a
 * Handler.
 */
package net.jk.jkssao;

public class GLMessage {
    public static final int FrameStatsUpdate = 0;
    public static final int SceneLoaded      = 1;
    
    public static class FrameStatsData {
        final double spf;
        final int    fps;
        
        FrameStatsData(double spf, int fps) {
            this.spf = spf;
            this.fps = fps;
        }
    }
}
