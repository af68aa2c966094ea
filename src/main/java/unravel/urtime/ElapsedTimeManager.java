/*
 * Tracks elapsed solve time in four slots: three categories plus a running total in slot 3. The
 * clock is either the system clock or the native high-resolution timer. timeUpdate closes the
 * interval of the slot that was running and records the next one in tn. timeTest, called from
 * timeDisplay on each tick, adds the live interval to the held totals and reformats hrstxt only
 * when a whole second changes. timeCode packs the clock flags and times into ascTime and unpacks
 * them into toffset, which timeInit then copies into the working arrays.
 */
package unravel.urtime;

import javax.swing.JOptionPane;

import unravel.UrvApp;
import unravel.urcore.MessageManager;
import unravel.urcore.UrvFrame;

public class ElapsedTimeManager {

    UrvFrame uf = null;
    UrvApp ap = null;

    public TimeDisplayTimer tdt = null;

    public boolean forgnd;
    public boolean clkEnb;
    public boolean solveTimeLogged;
    public double initAbsTime;
    public double curAbsTime;
    public double prevAbsTime;
    public double focusTime;
    /**
     * Per-slot offsets, either decoded by timeCode or zeroed; timeInit seeds tcur, thld and tsec
     * from them.
     */
    double[] toffset = new double[4];
    double[] tcur = new double[4];
    public double[] thld = new double[4];
    double ttmp;
    /**
     * Whole seconds last formatted into hrstxt; timeTest compares against these so it reformats
     * only when a second boundary is crossed.
     */
    int[] tsec = new int[4];
    public String[] hrstxt = new String[4];

    public char[][] ascTime = new char[4][12];
    /**
     * Index of the slot now accumulating time; -1 means none, so timeTest reports no change and
     * warnClockToStart may show its notice.
     */
    public int tn;
    public int th;

    public boolean extActive;
    public boolean frameIconified;




    public ElapsedTimeManager(UrvFrame uf) {
        this.uf = uf;
        ap = uf.ap;
        clkEnb = false;
        uf.csm.cubeSolved = false;
        solveTimeLogged = false;
        forgnd = true;
        extActive = false;
        frameIconified = false;
    }


    public double getSysTime(boolean hrtIsUsable) {
        double sysTime;
        if(!hrtIsUsable) {
            // Both branches divide by 1000; here that turns milliseconds into seconds.
            sysTime = (double)System.currentTimeMillis()/1000;
        } else {
            sysTime = uf.hrt.endTiming(0)/1000;
        }
        return sysTime;
    }



    public void timeFromRand() {
        tn = -1;
        timeOffsetZero();
        timeInit();
        clkEnb = true;
    }


    //Zeroes all time offsets, including the total time.
    public void timeOffsetZero() {
        for(int i=0; i<4; i++)  {
            toffset[i] = 0;
        }
    }



    public void timeFromPrev() {
        tn = -1;
        timeCode(false);
        if(clkEnb || uf.csm.cubeSolved)  timeInit();
    }



    public void timeInit() {
        for(int i=0; i<4; i++)  {
            // tcur and thld start equal, so timeTest's live addition begins from the offset.
            tcur[i] = toffset[i];
            thld[i] = toffset[i];
            tsec[i] = (int)toffset[i];
        }
        timeToHours();
    }


    public void warnClockToStart() {
        if(clkEnb && tn==-1) {
            MessageManager mm = uf.mm;
            mm.anyMessageHandler(uf.hi1+"Elapsed time clock will start <br>"
                +"when this message box is closed."+uf.ho1,
                "Information message",JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION,mm.rbx,mm.rby);
        }
    }


    public void timeUpdate(double[] twhich, int told, int tnew) {

        curAbsTime = getSysTime(uf.hrtIsUsable);
        // An out-of-range told, such as the -1 set by timeFromRand, only restarts the interval
        // without charging it to any slot.
        if(told>=0 && told<4) {
            ttmp = curAbsTime - prevAbsTime;
            // Every charged interval also goes into the total in slot 3.
            twhich[told] += ttmp;
            twhich[3] += ttmp;
        }
        prevAbsTime = curAbsTime;
        tn = tnew;
    }



    //Returns true if a repaint is needed, either to blink the solved cube
    //or because a whole second of the displayed clock has changed.
    public boolean timeDisplay() {
        boolean needPaint;
        if(uf.enbBlink && uf.csm.cubeSolved) {
            forgnd = !forgnd;
            needPaint = true;
        } else {
            if(clkEnb && uf.dispTime==true) {
                if(!timeTest()) {
                    needPaint = false;
                } else {
                    needPaint = true;
                }
            } else {
                needPaint = false;
            }
        }
        return needPaint;
    }


    public boolean timeTest() {

        boolean isChanged;
        int i;

        if(tn==-1) {
            isChanged = false;
        } else {
            curAbsTime = getSysTime(uf.hrtIsUsable);
            // Rebuilt from thld on each tick so the live interval is added once rather than
            // accumulating across ticks.
            for(i=0; i<4; i++)  tcur[i] = thld[i];
            tcur[tn] += (curAbsTime - prevAbsTime);
            tcur[3] += (curAbsTime - prevAbsTime);

            isChanged = false;
            // Comparison is on truncated seconds, so going from 59.9 to 60.1 in any slot triggers
            // one reformat.
            for(i=0; i<4 && !isChanged; i++) {
                if((int)tcur[i]>tsec[i]) isChanged = true;
            }
            if(isChanged) {
                for(i=0; i<4; i++)  tsec[i] = (int)tcur[i];
                timeToHours();
            }
        }
        return isChanged;
    }



    public void timeToHours() {

        int[] wy = {36000000, 3600000, 360000, 36000, 3600, 600, 60, 10, 1};
        int i, wx, quot, rem;

        for(i=0; i<4; i++) { hrstxt[i] = ""; }

        int k;
        for(k=0; k<4; k++) {
            wx = tsec[k];

            int j=-1;
            // The i=0 digit (tens of thousands of hours) is dropped and colons follow the hours
            // and the minutes; for example 3725 s gives 0001:02:05.
            for(i=0; i<9; j++, i++) {
                quot = wx/wy[i];
                rem = wx-quot*wy[i];
                if(i>0) {
                    hrstxt[k] += (String.valueOf(quot));
                }
                wx = rem;
                if(i==4 || i==6) {
                    hrstxt[k] += (":");
                }
            }
        }
    }


    public void timeCode(boolean isEncode) {

        int[] wy = {36000000, 3600000, 360000, 36000, 3600, 600, 60, 10, 1};
        int[] sy = {1000, 100, 10, 1};

        if(isEncode==true) {
            // Column 0 of each row holds a flag: clock enabled, cube solved, solve time logged
            // (only when solved), and a fixed 'X' in row 3.
            if(clkEnb) { ascTime[0][0] = 'Y'; } else { ascTime[0][0] = 'N'; }
            if(uf.csm.cubeSolved)  { ascTime[1][0] = 'Y'; } else { ascTime[1][0] = 'N'; }
            if(uf.csm.cubeSolved && solveTimeLogged) { ascTime[2][0] = 'Y'; } else { ascTime[2][0] = 'N'; }
            ascTime[3][0] = 'X';    // <-- place holder
            // With the clock off and the cube unsolved the digits are filler, and decoding will
            // not read them.
            if(!clkEnb && !uf.csm.cubeSolved) {
                for(int j=0; j<4; j++) {
                    for(int i=1; i<12; i++) {
                        ascTime[j][i] = '5';
                    }
                }
            } else {
                for(int j=0; j<4; j++) {
                    // Adding half a millisecond rounds to the nearest millisecond before
                    // truncation.
                    double dx = tcur[j] + 0.0005;
                    int wx = (int)dx;
                    int sx = (int)((dx-wx)*1000);
                    int i;
                    int quot, rem;
                    // Columns 1 to 8 get the digits hhhhmmss. The millisecond loop starts at 8
                    // only to align with sy and skips its write there, so column 8 keeps the
                    // seconds digit and columns 9 to 11 get milliseconds; 3725.4567 s encodes as
                    // 00010205 then 457.
                    for(i=0; i<9; i++) {
                        quot = wx/wy[i];
                        rem = wx-quot*wy[i];
                        if(i>0) {
                            ascTime[j][i] = (char)('0'+quot);
                        }
                        wx = rem;
                    }
                    for(i=8; i<12; i++) {
                        quot = sx/sy[i-8];
                        rem = sx-quot*sy[i-8];
                        if(i>8) {
                            ascTime[j][i] = (char)('0'+quot);
                        }
                        sx = rem;
                    }
                }
            }
        } else {
            if(ascTime[0][0]=='Y') {
                clkEnb = true;
            } else {
                clkEnb = false;
            }
            if(ascTime[1][0]=='Y') {
                uf.csm.cubeSolved = true;
            } else {
                uf.csm.cubeSolved = false;
            }
            if(ascTime[2][0]=='Y') {
                solveTimeLogged = true;
            } else {
                solveTimeLogged = false;
            }
            // Offsets are reloaded only when the clock was running or the cube solved, matching
            // the encoder's filler case; otherwise toffset keeps its previous values.
            if(clkEnb || uf.csm.cubeSolved) {
                for(int j=0; j<4; j++) {
                    int quot = 0;
                    int rem = 0;
                    int i;
                    for(i=1; i<9; i++) {
                        // Reverses the encoding: 00010205 and 457 give 3600+120+5 plus 0.457, that
                        // is 3725.457 s.
                        quot += (ascTime[j][i]-'0')*wy[i];
                    }
                    for(i=9; i<12; i++) {
                        rem += (ascTime[j][i]-'0')*sy[i-8];
                    }
                    toffset[j] = quot + 0.001*rem;
                }
            }
        }
    }
}
