package unravel.urtime;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import unravel.UrvDefn;
import unravel.urcore.CubeStateManager;
import unravel.urcore.FileManager;
import unravel.urcore.MessageManager;
import unravel.urcore.UrvFrame;
import unravel.urdlgs.TimeoutSplashDialog;

/**
 * Appends one line per solved cube to urvlog.txt; the whole file is kept in csm.outbuf and
 * rewritten each time.
 */
public class CubeSolveTimeLogger {

    UrvFrame uf = null;
    ElapsedTimeManager etm = null;
    CubeStateManager csm = null;
    FileManager fm = null;


    public CubeSolveTimeLogger(UrvFrame uf) {
        this.uf = uf;
        etm = uf.etm;
        csm = uf.csm;
        fm = uf.fm;
        //Size of log header and each append in chars
        logHeaderSize = header.length()+9;
        logAppendSize = append.length()+2;
        logSizeLimit = logHeaderSize + UrvDefn.LOG_LINE_LIMIT*logAppendSize;
    }


    public boolean logCubeSolveTime() {
        boolean success = true;

        int status = readLogFile();

        switch(status) {
        // Falls through: a fresh header goes into the buffer, then the time is added and written.
        // A failed write falls into the warning.
        case 0:
            //No usable log file, start a new one
            csm.outbuf.setLength(0);
            csm.outbuf.append(header);
            //There is no break!
        case 1:
            addSolveTime();
            success = writeLogFile();
            if(success) break;
            //There is no break!
        case 2:
            MessageManager mm = uf.mm;
            mm.anyMessageHandler(uf.hi1+"Time to solve cube has not <br>"
                +"been logged in \" "+filename+" \"."+uf.ho1,
                "Warning message",JOptionPane.WARNING_MESSAGE,JOptionPane.DEFAULT_OPTION,mm.rbx,mm.rby);
            return false;
        default:
            break;
        }
        return success;
    }



        //Read existing log file. Log file must be no larger than that defined
        //by sizeLimit and must have the correct header. If it is larger than
        //permitted by sizeLimit, the user will be given the opportunity to
        //delete it, at his own risk. If it contains invalid text, he will have
        //the same opportunity. In either case, or if it does not exist, a new
        //file will be written.
        //Return 0 if a new log file is to be written
        //Return 1 if log file is OK
        //Return 2 if existing log file cannot be read
    public int readLogFile() {
        filename = "urvlog.txt";
        boolean tooLong = false;
        boolean doDelete = false;
        boolean needDelete = false;
        int status = 0;

        int prevMessageEnb = fm.messageEnb;
        // FileManager messages are off for the read and are restored on every path before return.
        fm.messageEnb = 0;
        csm.outbuf.setLength(0);

        // Reads at most logSizeLimit chars. Bit 0x10 of errorStatus marks a file over the limit.
        fileSuccess = uf.fm.fileReadWrite(filename,true,logSizeLimit,uf.contents);
        if(fileSuccess==true) {
            csm.outbuf.append(uf.contents);
            if(!validateLogFile()) {
                tooLong = false;
                needDelete = true;
            } else if(csm.outbuf.length()+logAppendSize > logSizeLimit) {
                tooLong = true;
                needDelete = true;
            } else {
                status = 1;
            }
        } else {
            if((fm.errorStatus&0x10)==0x10) {
                tooLong = true;
                needDelete = true;
            }
        }
        if(status==0) {
            if(needDelete) doDelete = queryDeleteLogFile(tooLong);
            // Status stays 0 after a yes, or when the file could not be opened (bit 0 or bit 5 of
            // errorStatus, as for a log not yet written); the header is then written over the old
            // file. A declined deletion or any other read failure gives 2.
            if(((fm.errorStatus&0x21)==0 && !needDelete) ||
              (needDelete && !doDelete)) {
                status = 2;
            }
        }
        fm.messageEnb = prevMessageEnb;
        return status;
    }


    public boolean queryDeleteLogFile(boolean tooLong) {
        String tooLongText = "Cannot append new data to existing file \" "+filename+" \" as its <br> "+
                         "length exceeds the specified limit. <br><br>";
        String invalidText = "Cannot append new data to existing file \" "+filename+" \" as it <br> "+
                         "contains invalid text. <br><br>";
        String deleteText = "Do you wish to proceed with deletion of \" "+filename+" \" ? <br><br>"+
                         "If you answer \"yes\", data previously recorded will be lost <br>unless you first rename file (to \" urvlog1.txt \", say). <br>";
        String text;
        if(tooLong) {
            text = tooLongText + deleteText;
        } else {
            text = invalidText + deleteText;
        }
        MessageManager mm = uf.mm;
        int response = mm.anyMessageHandler(uf.hi1+text+uf.ho1,
            "File deletion query",JOptionPane.QUESTION_MESSAGE,JOptionPane.YES_NO_OPTION,mm.fmx,mm.fmy);

        boolean doDelete;
        // Any response other than Yes keeps the file.
        if(response==JOptionPane.YES_OPTION) {
            doDelete = true;
        } else {
            doDelete = false;
        }
        return doDelete;
    }


    public boolean validateLogFile() {
        boolean valid = true;
        boolean found = false;
        // At least logHeaderSize chars are needed, which also keeps the substring below in range.
        // The title must start at the first non-space within 100 chars. After the loop i is one
        // past it, and the slice i-1..i+26 is the title's 27 chars.
        int i = csm.outbuf.length();

        if(i<logHeaderSize) {
            valid = false;
        } else {
            for(i=0; i<100 && !found; i++) {
                if(csm.outbuf.charAt(i)!=' ') found = true;
            }
            if(!found) {
                valid = false;
            } else if(!csm.outbuf.substring(i-1,i+26).equals("User Cube Solution Time Log")) {
                valid = false;
            }
        }
        return valid;
    }



    public void addSolveTime() {
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
        Date today = new Date();
        String dateIn = df.format(today);
        String timeIn = tf.format(today);
        String option;
        String line = "";

        // Layout follows the template append: date, time, cube size with an s/m/blank flag, then
        // four times. Index 3 is the total.
        line += dateIn;
        line += "  " + timeIn;
        if(uf.enbSpecial) {
            option = "s";
        } else if(uf.enbMarked) {
            option = "m";
        } else {
            option = " ";
        }
        line += "   " + uf.sizeString + option;
        // Whole seconds come from the last timeToHours, milliseconds from tcur.
        for(int i=0; i<4; i++) {
            line += "  ";
            line += etm.hrstxt[i];
            line += ".";
            line += getMsec(i);
        }
        line += "\n";
        csm.outbuf.append(line);
    }


    public boolean writeLogFile() {
        boolean success;

        uf.contents.setLength(0);
        uf.contents.append(csm.outbuf);
        // Rewrites the whole file from the buffer, header included, rather than appending.
        success = fm.fileReadWrite(filename,false,0,uf.contents);
        if(success) {
            String sIcon = "saveSplash.gif";
            String sText = "<html>Time to solve cube has been&nbsp&nbsp<br>"
                            +"saved in file \""+filename+"\".</html>";
            uf.timerIsOn = true;
            new TimeoutSplashDialog(uf,sIcon,sText, UrvDefn.TIMEOUT[3]);
        }
        return success;
    }
        

    public String getMsec(int index) {
        double dx = etm.tcur[index];
        int wx = (int)dx;
        int sx = (int)((dx-wx)*1000);
        String str = Integer.toString(sx);
        // Pads to three digits: 0.05 s gives 50, then "050". The fraction is truncated, not
        // rounded.
        switch(str.length()) {
            //Here we purposely allow control to "fall into" subsequent statement
            case 1:
                str = '0'+str;
            case 2:
                str = '0'+str;
            default:
                break;
        }
        return str;
    }



    int logHeaderSize;
    int logAppendSize;
    int logSizeLimit;
    String filename;

    boolean fileSuccess;

    String header =
"                                User Cube Solution Time Log\n\n"+
"(This file can be deleted at any time. It will be generated automatically but the numerical\n"+
  "data will then be lost. The important time is the User Time which is virtually independent\n"+
  "of the speed of your processor.)\n\n"+
"   Date        Time    Cube    User Time     Processor Time    Idle Time      Total Time\n"+
"DD-MMM-YYYY  hh:mm:ss  Size  hhhh:mm:ss.msec hhhh:mm:ss.msec hhhh:mm:ss.msec hhhh:mm:ss.msec\n\n";

    String  append = "30-Jun-2004  00:00:00   15   0000:00:00.000  0000:00:00.000  0000:00:00.000  0000:00:00.000";
}
