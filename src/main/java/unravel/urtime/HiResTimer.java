/*
 * Loads one of two native timer libraries, trying the 32-bit name first and the 64-bit name only
 * if that link fails. It then asks the native code whether a high-resolution timer exists and
 * stores the answer in uf.hrtIsAvail. When running from a jar with temporary DLLs enabled, both
 * DLLs are first copied to temporary files, and loading is skipped unless both copies succeed.
 */
package unravel.urtime;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import unravel.UrvApp;
import unravel.urcore.UrvFrame;

public class HiResTimer {

	UrvFrame uf = null;
	UrvApp ap = null;

public native boolean isHighResTimerAvailable();
public native double startTiming();
   //Since we only calculate dt, not get extreme values, we can use a 0 for start:
public native double endTiming(double start);

/**
 * 0 when no copy was attempted or both copies succeeded, 1 otherwise.
 */
int status = 0;

String[] absPath = {"","",};
String[] timerName = {"HiResTimer32","HiResTimer64",};

public File[] tempFile = new File[2];

	public HiResTimer(UrvFrame uf) {
		this.uf = uf;
		ap = uf.ap;
		boolean contin = true;
		boolean success = true;

		if(ap.ju.isJar && uf.enbTempDll) {
			status = copyTimerFromJar();
		}
		if(status==0) {
			for(int i=0; i<2 && contin; i++) {
				contin = false;
               // Three load sources: the temporary copies, the library path, or the directory
               // prefix uf.sb.
               try {
                  if(ap.ju.isJar && uf.enbTempDll) {
                     System.load(absPath[i]);
                  } else if(uf.sb.equals("")) {
                     System.loadLibrary("unravel/urtime/"+timerName[i]);
                  } else {
                     System.load(uf.sb+"unravel/urtime/"+timerName[i]+".dll");
                  }
               } catch (UnsatisfiedLinkError e) {
                  if(i==0) {
                     contin = true;
                  } else {
                     success = false;
                     System.out.println("Both HiResTimer32.dll and HiResTimer64.dll failed to load.\n");
                     e.printStackTrace();
                  }
               }
            }
            if (success) {
               uf.hrtIsAvail = testForTimer();
            }
         }
			// If loading is skipped or fails, hrtIsAvail is not set here, and this notice appears
			// whenever it is false.
			if(!uf.hrtIsAvail) {
            JOptionPane.showMessageDialog(null, uf.hi1+"Windows high resolution timer is not<br>"
               +"available. Standard timer will be used."+uf.ho1, "Information Message", JOptionPane.INFORMATION_MESSAGE);
         }
      }
      
      public boolean testForTimer() {
			boolean hrtIsAvail;
			if(isHighResTimerAvailable()) hrtIsAvail = true; else hrtIsAvail = false;
			return hrtIsAvail;
		}

      public int copyTimerFromJar() {
         int[] state = new int[2];
         File[] tempFiles = new File[2];
         
         for(int i=0; i<2; i++) {
            state[i] = ap.ju.getUrvBytes("unravel/urtime/"+timerName[i]+".dll",ap);
            if(state[i]==0) {
               try {
                  // The created file only reserves a unique name; it is deleted, and the same path
                  // with .dll appended becomes the target, marked for removal on exit.
                  tempFiles[i] = File.createTempFile(timerName[i],"dll");
                  absPath[i] = tempFiles[i].getAbsolutePath();
                  absPath[i] += ".dll";
                  tempFile[i] = new File(absPath[i]);
                  tempFiles[i].delete();
                  tempFile[i].deleteOnExit();
               } catch(IOException e) {
                  System.out.println("Error in opening temporary file.");
                  state[i] = 2;
               }
               if(state[i]==0) {
                  // A write result of 1 is remapped to 3, so each failure stage keeps its own
                  // code: 2 for the temporary file and 3 for the write.
                  state[i] = ap.ju.writeUrvBytes(absPath[i]);
                  if(state[i]==1) {
                     state[i] = 3;
                     System.out.println("Error in writing "+timerName[i]+".dll to temp directory");
                  }
               }
            } else {
               System.out.println("Error in reading "+timerName[i]+".dll from jar");
            }
         }
         int retState;
         if(state[0]==0 && state[1]==0) retState = 0; else retState = 1;
         return retState;
      }
}
