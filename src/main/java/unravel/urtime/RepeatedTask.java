/*
 * Timer task that asks the time manager on each tick whether the display changed, and repaints the
 * canvas if it did.
 */
package unravel.urtime;

import java.util.TimerTask;

import unravel.urcore.UrvFrame;

class RepeatedTask extends TimerTask {

    UrvFrame uf = null;

    public RepeatedTask(UrvFrame uf) {
        this.uf = uf;
    }

    public void run() {
        if(uf.etm.timeDisplay()) {
            uf.canvas.repaint();
        }
    }
}
