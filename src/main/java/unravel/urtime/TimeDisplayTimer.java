/*
 * Starts a java.util.Timer that runs the display task at once and then every period milliseconds
 * on the timer's own background thread.
 */
package unravel.urtime;

import java.awt.Toolkit;
import java.util.Timer;

import unravel.urcore.UrvFrame;

public class TimeDisplayTimer {

    UrvFrame uf = null;

    Toolkit toolkit;
    public Timer timer = null;

    public TimeDisplayTimer(UrvFrame uf, int period) {
        this.uf = uf;
        toolkit = Toolkit.getDefaultToolkit();
        timer = new Timer();
        timer.schedule(new RepeatedTask(uf), 0L, period);
    }
}
