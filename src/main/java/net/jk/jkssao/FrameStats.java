/*
 * Holds the latest spf and fps pair; update overwrites both together and the getters return them.
 */
package net.jk.jkssao;

public class FrameStats {
    private double spf_ = 0;
    private int    fps_ = 0;
    
    public void update(double spf, int fps) {
        spf_ = spf;
        fps_ = fps;
    }
    
    public double spf() {
        return spf_;
    }
    
    public int fps() {
        return fps_;
    }
}
