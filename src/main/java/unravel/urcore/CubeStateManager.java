package unravel.urcore;

import java.util.Random;

import javax.swing.JOptionPane;

import unravel.UrvApp;
import unravel.UrvDefn;
import unravel.urdlgs.TextActionDialog;
import unravel.urdlgs.TimeoutSplashDialog;
import unravel.urtime.TimeDisplayTimer;

/**
 * The CubeStateManager controls the setting, randomising, saving 
 * and retrieving of the cube state, and the check for a solved 
 * cube.
 * <p>
 * The CubeStateManager object is associated with the UrvFrame 
 * class, and methods of the manager class access UrvFrame 
 * parameters directly.
 * <p>
 * The cube state file is a text file with the name "urvhldnxnS.txt" 
 * for a cube of size n x n. The S component is "m" for Marked cube, 
 * "s" for Special cube and is missing for a Standard cube.
 */

public class CubeStateManager {

	UrvFrame uf = null;
	UrvApp ap = null;
	TextActionDialog tad = null;
	public int stateSelection;
	public boolean stateSet, cubeSet, cubeSolved, error;
	public String filename;	
	// Buffer holding the cube state file text.
	public StringBuffer outbuf = new StringBuffer();
   /**
    * Index 0 is the exact non-blank char count and index 1 the line-end allowance, both set by
    * getSaveFileSize.
    */
   int[] fileSize = new int[2];
   
	public CubeStateManager(UrvFrame uf) {
		
		this.uf = uf;
		ap = uf.ap;
		// We start up with a "not solved" cube.
		cubeSet = false;
		cubeSolved = false;
		
	}
	
	/**
	 * Initialise the cube state by one of three methods -
	 * <pre>
	 *       method 0: set cube state
	 *       method 1: do random cube 
	 *       method 2: retrieve cube state file
	 * </pre>
	 * The setting of auxiliary fields varies according to 
	 * whether the state has been set, randomised or retrieved. 
	 * @return false if no error
	 */
	public boolean initialiseCubeState() {
		
		error = false;
		// For any of the three methods we need to 
		// stop the display timer if running...
		if(stateSelection < 3 && uf.etm.tdt != null) {
			uf.etm.tdt.timer.cancel();
			uf.etm.tdt = null;
		}
		switch (stateSelection) {
			case 0:
				setState();
				uf.isSetState = true;
				uf.etm.clkEnb = false;
				uf.needsave = false;
				uf.saveCalled = false;			
				break;
			case 1:
				doRandom();
				uf.isSetState = false;
				uf.etm.timeFromRand();
				// Ask until the user accepts or closes the query.
				uf.randomQueryActive = true;
				// Any answer other than Yes or closing the box scrambles the cube further and asks
				// again.
				while(true) {
					switch(uf.mm.anyMessageHandler(uf.hi1 + 
						"Is cube sufficiently scrambled ?" + uf.ho1, 
						"Scrambled State Query", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION,
						uf.mm.rbx, uf.mm.rby)) {
						case JOptionPane.YES_OPTION:
						case JOptionPane.CLOSED_OPTION:
							break;
						default:
							doRandom();
							continue;
					}
					break;
				}
				uf.randomQueryActive = false;
				uf.needsave = false;
				uf.saveCalled = false;
				uf.etm.tdt = new TimeDisplayTimer(uf, UrvDefn.TIMER_PERIOD);
				break;
			case 2:
				error = retrieveCubeState();
				if(!error) {
					uf.isSetState = false;
					uf.etm.timeFromPrev();
					// Same timer periods as after randomising and on solving.
					if(uf.etm.clkEnb) {
						uf.etm.tdt = new TimeDisplayTimer(uf, UrvDefn.TIMER_PERIOD);
					}
					else if(cubeSolved && uf.enbBlink) {
						uf.etm.tdt = new TimeDisplayTimer(uf, UrvDefn.BLINK_PERIOD);
					}
					uf.needsave = false;
					uf.saveCalled = false;			
				}
				break;
			default:
				break;
		}
		
		return error;
		
	}

	/**
	 * Initialise the cube state by setting all faces 
	 * to a predefined state. Note that this state is 
	 * defined differently for Standard cube on one hand, 
	 * and for Marked or Special cube on the other.
	 */
	public void setState() {
		
		uf.whichInitialState = 0;
		// Marked mode applies only to cube sizes within the allowed range.
		if(ap.icubsz > 2 && ap.icubsz <= uf.maxMarkCubeSize && uf.allowMarked) {
			uf.enbMarked = true;
		}
		else {
			uf.enbMarked = false;
		}
		if(!uf.enbMarked) {
			setState1();
		}
		else {
			setState2();
		}
		
	}
	
	public void setState1() {
		
		// This basic setup applies to the Standard cube only.
		for(int k = 0; k < 6; k++) {
			for(int j = 0; j < ap.icubsz; j++) {
				for(int i = 0; i < ap.icubsz; i++) {
					// The char code itself is stored so that makeStateFile can append it directly
					// and setStateCheck only compares for equality.
					uf.iface[k][j][i] = '1' + k;
				}
			}
		}
		
	}
	
	/**
	 * The mark layout here must match the expected marks in checkMarkings, or a set cube is never
	 * recognised as solved.
	 */
	public void setState2() {
		
		// This basic setup applies to Marked or Special cube only.
		final int n = ap.icubsz;
		for(int k = 0; k < 6; k++) {
			for(int j = 0; j < n; j++) {
				for(int i = 0; i < n; i++) {
					// Assign the mark of each cubelet, stored as the tens digit.
					int h = 0;
					if(j == 0 && i == 0) {
						h = 1;
					}
					else if(j == 0 || j == n-1 || i == 0 || i == n-1) {
						// Other edge cubelets stay unmarked.
					}
					else {
						if(j < n/2) {
							if(i < n/2) {
								h = 1;
							}
							if(i > (n-1)/2) {
								h = 2;							
							}
						}
						if(j > (n-1)/2) {
							if(i < n/2) {
								h = 4;
							}
							if(i > (n-1)/2) {
								h = 3;
							}
						}
						if(n % 2 == 1) {
							if(j == n/2) {
								if(i < n/2) {
									h = 4;
								}
								if(i > n/2) {
									h = 2;
								}
							}
							if(i == n/2) {
								if(j < n/2) {
									h = 1;
								}
								if(j > n/2) {
									h = 3;
								}
							}
							if(j == (n-1)/2 && i == (n-1)/2) {
								h = 1;
							}
						}
						if(uf.enbSpecial) {
							if(i == n/2 && j < n/2 - 1) {
								h = 0;
							}
							if(i == n/2 - 1 && j > n/2) {
								h = 0;
							}
							if(j == n/2 - 1 && i < n/2 - 1) {
								h = 0;
							}
							if(j == n/2 && i > n/2) {
								h = 0;
							}
						}
					}
					// Units digit is the face 1..6 and tens digit is the mark 0..4. For example,
					// face 3 with mark 2 is stored as 23.
					uf.iface[k][j][i] = (k + 1) + h * 10;
				}
			}
		}
		
	}
	
	public void printState2() {
		
		// Used only as a diagnostic.
		final int n = ap.icubsz;
		for(int k = 0; k < 6; k++) {
			for(int j = 0; j < n; j++) {
				String str = "";
				for(int i = 0; i < n; i++) {
					int h = uf.iface[k][j][i];
					str += (char)(h / 10 + '0');
					str += (char)(h % 10 + '0');						
				}
				System.out.println(str);
			}					
		}
		System.out.println();
		
	}

	/**
	 * Initialise a random (i.e. "scrambled") cube state.
	 */
	public void doRandom() {

		randomiseCube();
		uf.canvas.repaint();
		
	}

	/**
	 * Randomise cube state.
	 */
	public void randomiseCube() {
		
		Random r = null;
		uf.whichInitialState = 1;
		int m = (ap.icubsz + 1) / 2;
		int i = ap.icubsz - 1;
		int j;
		if(uf.forColorChanger) j = 1;
		else if(uf.enbMarked) {
			if(ap.icubsz < 50) {
				j = 160;
			}
			else {
				j = 16;
			}
		}
		else j = 10;
		// Move count grows with the square of the size. For n = 3 (i = 2), 4*4 + 20*2 = 56, which
		// gives 560 moves for Standard and 8960 for Marked.
		final int ilim = j * (4 * i * i + 20 * i);
		r = new Random();
		for(i = 0; i < ilim; i++) {
			float f = r.nextFloat();
			// iran runs 1..12m, is shifted to 1-6m..6m, and values up to zero are moved down by
			// one, so moves are ±1..±6m and never 0. For n = 3, m = 2, the moves are -12..-1 and
			// 1..12.
			int iran = (int)(12 * m * f);
			iran += 1;
			iran -= 6 * m;
			if(iran <= 0) iran -= 1;
			uf.csd.rotate90Deg(iran, true, ap.icubsz, uf.iface);
			if(uf.enbSpecial) {
				if(moveCheck(iran, ap.icubsz)) {
					// The paired move keeps the sign of iran and moves 6 further from zero.
					if(iran > 0) j = iran + 6;
					else j = iran - 6;
					uf.csd.rotate90Deg(j, true, ap.icubsz, uf.iface);
				}
			}
		}
		
	}

	/**
	 * Determine whether the move lies within the range of the 
	 * six slice numbers ending at 6 * n / 2. Used for Special 
	 * cube, where such a move is followed by the move of the 
	 * slice offset by 6.
	 *  
	 * @param move slice number to be checked.
	 * @param n grid dimension.
	 * @return true if the move is within the range.
	 */
	public boolean moveCheck(int move, int n) {
		
		// 6 * n / 2 evaluates as (6 * n) / 2 = 3n, so the result is true for |move| in 3n-5..3n.
		// For n = 4, that is 7..12.
		int j = 6 * n / 2;
		int k = move;
		if(k < 0) k = -k;
		boolean b;
		if(k > j || k <= j - 6) {
			b = false;
		}
		else {
			b = true;
		}
		return b;
		
	}

	/**
	 * Combine creating and saving the cube state file. The timer 
	 * information is included. 
	 */
	public void makeStateFileAndSave() {
		
		makeStateFile();
		saveStateFile();
		
	}
	
	/**
	 * Create the cube state file text in outbuf. Standard cube 
	 * uses one char per cubelet, Marked or Special cube two chars. 
	 * The count is incremented once per char, and a line end is 
	 * written after every 64 chars and at the end of each face 
	 * unless a line end has just been written.
	 * <p>
	 * The last four lines written hold the timer fields.
	 */
	public void makeStateFile() {
		
		boolean isLineEnd = false;
		outbuf.setLength(0);
		for(int k = 0; k < 6; k++) {
			// count restarts on each face, so a face never shares a line with the next one.
			int count = 0;
			for(int j = 0; j < ap.icubsz; j++) {
				for(int i = 0; i < ap.icubsz; i++) {
					count++;
					int m = uf.iface[k][j][i];
					if(!uf.enbMarked) {
						outbuf.append((char)m);
					}
					else {
						count++;
						outbuf.append(Integer.toString(m / 10) + 
							Integer.toString(m % 10));
					}
					// Marked adds 2 per cubelet, so count only takes even values and still meets
					// 64 exactly. Each 64-char line then holds 32 cubelets.
					if(count == 64) {
						outbuf.append("\n");
						count = 0;
						isLineEnd = false;
					}
					else {
						isLineEnd = true;
					}
				}
			}
			// End the face with a line end unless one was just written.
			if(isLineEnd) {
				outbuf.append("\n");
			}
		}
		uf.etm.timeCode(true);
		for(int j = 0; j < 4; j++) {
			// Each ascTime entry is written on its own line and is read back as 12 chars.
			outbuf.append(String.valueOf(uf.etm.ascTime[j]) + "\n");
		}
		
	}
	
	/**
	 * Save cube state to a local file, or when running as an 
	 * applet show the text in a dialog for copying.
	 */
	public void saveStateFile() {
		
		String sm;
		// Special is tested before Marked, so a Special cube gets the "s" suffix.
		if(!uf.enbMarked) {
			sm = "";
		}
		else if(uf.enbSpecial) {
			sm = "s";
		}
		else if(uf.enbMarked) {
			sm = "m";
		}
		else {
			sm = "";
		}
		filename = "urvhld" + uf.sizeString + sm + ".txt";
		if(!ap.isApplet) {
			// Local file urvhldnxnS.txt written 
			// with overwrite but no append flag.
			boolean saveError = !uf.fm.fileReadWrite(filename, false, 0, outbuf);
			// Only a successful write updates isave. On failure needsave stays set.
			if(!saveError) {
				uf.needsave = false;
				String sIcon = "saveSplash.gif";
				String sText = 
					"<html>Cube state text file \"" + filename + "\"&nbsp&nbsp<br>" +
					"has been successfully saved.</html>";
				uf.timerIsOn = true;
				new TimeoutSplashDialog(uf, sIcon, sText, UrvDefn.TIMEOUT[2]);
				// Keep a copy of the saved state in isave.
				uf.ut.copyCubeState(uf.iface, uf.isave);
			}
			else {
				uf.needsave = true;
			}
		}
		else {
			// Special version of text dialog TextActionDialog, 
			// the name refers to the fact that this dialog can 
			// both input and output text.
			uf.saveCalled = true;
			// In the applet case, isave is updated when the text is shown, without knowing whether
			// the user keeps it.
			uf.ut.copyCubeState(uf.iface, uf.isave);
			String rs[] = {"Cube State Output Text", 
				"Cube state text to be saved for size " + 
				uf.sizeString + " cube.", 
				"Help message for saving cube state", 
				uf.hi1 + 
				"The text shown contains state and elapsed time information for <br>" + 
				"the cube. Select the whole text (ctrl+A) and use the Copy button <br>" + 
				"to copy the text to the clipboard. Paste in a text file (preferred name <br>" + 
				"\" " + filename + " \") on your computer for later retrieval. The use of the <br>" + 
				"Copy button is preferable to the use of Ctrl+C to avoid format <br>" + 
				"problems with some text editors." + 
				uf.ho1};
			tad = new TextActionDialog(uf, rs, outbuf.toString(), false);
			uf.needsave = false;
		}
		
	}

	/**
	 * Retrieve the cube state and, if valid, decode it into 
	 * the cube faces.
	 * @return error status, true if error. 
	 */
	public boolean retrieveCubeState() {
		
		error = retrieveCubeStateFile();
		if(!error) decodeCubeStateFile();
		return error;
		
	}

	/**
	 * Retrieve cube state file. When running as an applet the 
	 * pasted string is copied to buffer "contents".
	 * @return error status, true if error. 
	 */
	public boolean retrieveCubeStateFile() {
		
		boolean error = true;
		String sm;
		if(uf.enbSpecial) {
			sm = "s";
		}
		else if(uf.enbMarked) {
			sm = "m";
		}
		else {
			sm = "";
		}
		filename = "urvhld" + uf.sizeString + sm + ".txt";
		if(!ap.isApplet) {
			getSaveFileSize(ap.icubsz);
			// For n = 3 Marked, 156 + 2 * 10 = 176, plus a tenth gives a read limit of 193 chars.
			int sizeLimit = fileSize[0] + 2 * fileSize[1];
			sizeLimit += sizeLimit / 10;
			error = !uf.fm.fileReadWrite(filename, true, sizeLimit, uf.contents);
		}
		else {
			error = false;
			String rs[] = {"Cube State Input Text", 
				"Cube state text to be retrieved for size " + 
				uf.sizeString + " cube.", 
				"Help message for retrieving cube state", 
				uf.hi1 + 
				"If you have previously saved the cube state for the size " + 
				uf.sizeString + " cube in <br>" + 
				"a text file (preferred name \"" + filename + "\") you can copy the contents <br>" + 
				"to the clipboard and paste it into this dialog. The use of the Paste <br>" + 
				"button is preferable to the use of Ctrl+V to avoid format problems <br>" + 
				"with some text editors. Click OK in the Cube State Input Text dialog <br>" + 
				"to accept the pasted text." + 
				uf.ho1};
			// A dialog that leaves inputString empty yields an empty buffer, which then fails the
			// length check.
			uf.inputString = "";
			// Special version of text dialog TextActionDialog, the name 
			// refers to the fact that this dialog can both input and output 
			// text.
			tad = new TextActionDialog(uf, rs, "", true);
			uf.contents.setLength(0);
			uf.contents.append(uf.inputString);
		}
		if(!error) error = verifyRetrievedFile(uf.contents);
		if(!error) {
			uf.whichInitialState = 2;
		}
		return error;
		
	}

	/**
	 * Evaluate the expected size of the cube state file text. 
	 * Standard cube uses one char per cubelet, Marked or Special 
	 * cube two chars per cubelet.
	 * @param n grid size to check for.
	 */
	public void getSaveFileSize(int n) {
		
		int i = n * n;
		if(uf.enbMarked) i = 2 * i;
		// First index fileSize[0] is the number of non-blank characters, 
		// the cubelet chars of six faces plus 48 for the time lines.
		fileSize[0] = 6 * i + 6 * 8;
		final int quot = i / 64;
		final int rem = i % 64;
		// Second index fileSize[1] is an allowance based on the number 
		// of line ends.
		fileSize[1] = 6 * quot + 2 * 2;
		if(rem > 0) fileSize[1] += 2 * 3;
		
	}
	
	/**
	 * Verify contents of file or text dialog. The input string 
	 * is first checked for size and for correct numeric face 
	 * values.
 	 * @param sb buffer to check for.
	 * @return error status, true if error. 
	 */
	public boolean verifyRetrievedFile(StringBuffer sb) {
		
		int len, i, j, nadd;
		int count[] = new int[7];
		getSaveFileSize(ap.icubsz);
		final int n = ap.icubsz;
		final int xadd = 6;
		final int xsub = (n - 4) / 2;
		boolean loop = true;
		// outbuf is overwritten with the whitespace-free text, and decodeCubeStateFile reads from
		// it. Nothing may use outbuf between the two calls.
		outbuf.setLength(0);
		while(loop) {
			loop = false;	// just used to break out if error
			len = sb.length();
			for(i = 0; i < len; i++) {
				char c = sb.charAt(i);
				// Dropping blanks and control chars means any line-end convention and any line
				// wrapping is accepted. Only the non-blank count must match exactly.
				if(c > ' ') {
					outbuf.append(c);
				}
			}
			// Text saved for another size or mode has a different non-blank length and fails here.
			if(outbuf.length() != fileSize[0]) {
				error = true;
				break;
			}
			
			// We determine if Standard or Mark/Special cube.
			int k6 =  n * n;
			if(uf.enbMarked == true) {
				k6 = 2 * k6;
			}
			final int kk = 6 * k6;
			
			// Begin by counting all relevant characters.
			for(i = 0; i < kk; i++) {
				char c = outbuf.charAt(i);
				if(!uf.enbMarked) {
					if(c > '0' && c < '7') count[c - '1']++;
				}
				else {
					// The mark of an absolute centre cubie (odd size) shows its turn, so it is
					// left out of the counts.
					if(n % 2 == 1 && i % k6 == (n / 2 * n + n / 2) * 2) continue;
					if(c >= '0' && c < '7') count[c - '0']++;
				}
			}
			if(!uf.enbMarked) {
				// Check for six equal counts of {1,2,...,6}
				// in the Standard cube case.
				for(i = 0; i < 6 && !error; i++) {
					if(count[i] != k6) error = true;
				}
				if(error) break;
			}
			else {
				// Check the digit counts for Marked or Special cube.
				for(i = 0; i < 7 && !error; i++) {
					if(i == 1) nadd = xadd;
					else nadd = 0;
					int nsub;
					if(uf.enbSpecial) nsub = xsub;
					else nsub = 0;
					if(i > 0 && i < 5) {
						// For n = 4 Marked, each face holds one mark of each of 1..4 plus mark 1
						// at (0,0). So digit 1 occurs 16 + 12 = 28 times and digits 2..4 occur 16
						// + 6 = 22 times each.
						if(count[i] != n * n + 
							xadd * ((n - 2) * (n - 2) - n % 2) / 4 + 
							nadd - xadd * nsub) {	
							error = true;							
						}
						else if(i == 0 && !error) {
							if(count[i] != xadd * (4 * (n - 1) + n % 2) - xadd + 24 * nsub) 
								error = true;
							else if(!error && count[i] != n * n) 
								error = true;
						}
					}
				}
				if(error) break;
			}
			// Check the Y/N flags of the first three time lines 
			// and the X marker of the fourth.
			for(i = 0; i < 3 && !error; i++) {
				// Each time entry is 12 chars, so the first char of entry i lies at kk + 12i.
				char c = outbuf.charAt(kk + i * 12);
				if(c != 'Y' && c != 'N') error = true;
			}
			if(error) break;
			if(outbuf.charAt(kk + 36) != 'X') error = true;
			if(error) break;
			
			// Check the validity of the numeric time values.
			for(j = 0; j < 4 && !error; j++) {
				for(i = 0; i < 11 && !error; i++) {
					char c = outbuf.charAt(kk + 1 + i + j * 12);
					if(c < '0' || c > '9') error = true;
				}
			}
			break;	// if no error
		}
		if(error) {
			uf.mm.anyMessageHandler(
				uf.hi1 + "File <i>" + filename + "</i> was successfully retrieved<br>" + 
				"but its contents are not valid." + uf.ho1, 
				"Cube State File Retrieval Error", 
				JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, 
				uf.mm.rbx, uf.mm.rby);
		}
		return error;
		
	}
	
	/**
	 * Generate the initial cube configuration from the retrieved cube 
	 * state contained in the input buffer outbuf. Decoding the buffer 
	 * simply reverses the creation process.
	 */
	public void decodeCubeStateFile() {
		
		for(int k = 0, m = 0; k < 6; k++) {
			for(int j = 0; j < ap.icubsz; j++) {
				for(int i = 0; i < ap.icubsz; i++) {
					if(!uf.enbMarked) {
						// Standard cells hold char codes '1'..'6', not 1..6, matching setState1,
						// so the char is stored unchanged.
						uf.iface[k][j][i] = outbuf.charAt(m++);
					}
					else {
						uf.iface[k][j][i] = (outbuf.charAt(m++) - '0') * 10 + 
							(outbuf.charAt(m++) - '0');
					}
				}
			}
		}
		uf.canvas.repaint();
		
		// Copy the four time entries of 12 chars each, 
		// stored at the end of the buffer, back to ascTime.
		for(int k = 0, m = fileSize[0] - 48; k < 4; k++) {
			for(int j = 0; j < 12; j++) {
				uf.etm.ascTime[k][j] = outbuf.charAt(m++);
			}
		}
			
	}
	
	/**
	 * Check if cube is solved and act accordingly, also log the solve 
	 * time if applicable. The blink timer is set when the cube is 
	 * solved and blinking is enabled.
	 */
	public void cubeSolvedCheck() {
		
		cubeSet = setStateCheck();
		// A cube moved out of the set state is no longer the one Set made.
		if(!cubeSet) uf.isSetState = false;
		// A solve counts only while the clock runs. Setting the state disables the clock, so the
		// set cube is not reported as solved.
		if(uf.etm.clkEnb == true && cubeSet == true) {
			uf.etm.timeUpdate(uf.etm.thld, uf.etm.tn, -1);
			uf.etm.clkEnb = false;
			cubeSolved = true;
			if(uf.etm.tdt != null) {
				uf.etm.tdt.timer.cancel();
				uf.etm.tdt = null;
			}
			// Set Solved blink timer.
			if(uf.enbBlink) {
				uf.etm.tdt = new TimeDisplayTimer(uf, UrvDefn.BLINK_PERIOD);
			}
			uf.canvas.repaint();
		}
		// The flag takes the result of logCubeSolveTime, so an unsuccessful log is tried again on
		// the next check. A successful log happens only once per solved period.
		if(cubeSolved && cubeSet && !uf.etm.solveTimeLogged) {
			uf.etm.solveTimeLogged = uf.cstl.logCubeSolveTime();
		}
	    // Leave the solved state once the cube has been moved out of it. 
		if(cubeSolved && !cubeSet) {
			exitSolvedState();
			// Clearing the flag lets the next solve be logged.
			uf.etm.solveTimeLogged = false;
		}		
		
	}
	
	/**
	 * Check whether the cube is in the "set state".
	 * @return true if cube set state, false otherwise
	 */
	public boolean setStateCheck() {
		
		final int n = ap.icubsz;
		cubeSet = true;
		for(int k = 0; k < 6 && cubeSet; k++) {
			for(int j = 0; j < n && cubeSet; j++) {
				for(int i = 0; i < n && cubeSet; i++) {
					if(!uf.enbMarked) {
						// Every cubelet must equal the (0,0) cubelet of its face.
						if(uf.iface[k][j][i] != uf.iface[k][0][0]) {
							cubeSet = false;
						}
					}
					else {
						// We check just the units digit.
						if(uf.iface[k][j][i] % 10 !=
							uf.iface[k][0][0] % 10) cubeSet = false;
					}
				}
			}
		}
		if(uf.enbMarked && cubeSet) {
			cubeSet = checkMarkings();
		}
		return cubeSet;
		
	}
	
	/**
	 * Do a check for the correct markings on a Marked or Special cube.
	 * The cube is turned to the reference orientation for the check 
	 * and turned back afterwards.
	 * @return true if cube set state, false otherwise
	 */
	public boolean checkMarkings() {
		
		final int[][] whiteBot= { { 0, 5, 2, 3, 4, 3 },
				                    { 0, 1, 1, 1, 1, 2 } };
		final int[][] redFront= { { 0, 6, 6, 1 },
				                    { 0, 1, 2, 1 } };
		final int n = ap.icubsz;
		int index1 = 0;
		int index2 = 0;
		int h, i, j, k, m;
		m = 0;
		boolean found = false;
		// Turn the face whose (0,0) units digit is 1 into place. Entry 0 of each table turns zero
		// times, so nothing turns when that face is already there or none matches.
		for(h = 0; h < 6 && !found; h++) {
			if(uf.iface[h][0][0] % 10 == 1) {
				found = true;
				index1 = h;
				m = (n - 1) * 6 + whiteBot[0][h];
			}
		}
		for(h = 0; h < whiteBot[1][index1]; h++) {
			uf.csd.rotate90Deg(m, false, n, uf.iface);
		}
		found = false;
		// Only faces 1..4 are searched for units digit 2, since the first turn has already placed
		// face 1.
		for(h = 1; h < 5 && !found; h++) {
			if(uf.iface[h][0][0] % 10 == 2) {
				found = true;
				index2 = h - 1;
				m = (n - 1) * 6 + redFront[0][h - 1];
			}
		}
		for(h = 0; h < redFront[1][index2]; h++) {
			uf.csd.rotate90Deg(m, false, n, uf.iface);
		}
		boolean cubeSet = true;
		for(k = 0; k < 6 && cubeSet; k++) {
			for(j = 0; j < n && cubeSet; j++) {
				for(i = 0; i < n && cubeSet; i++) {
					// Expected mark of each cubelet, stored as the tens digit.
					h = 0;
					if(j == 0 && i == 0) {
						h = 1;
					}
					else if(j == 0 || j == n-1 || i == 0 || i == n-1) {
						// Other edge cubelets stay unmarked.
					}
					else {
						if(j < n/2) {
							if(i < n/2) {
								h = 1;
							}
							if(i > (n-1)/2) {
								h = 2;							
							}
						}
						if(j > (n-1)/2) {
							if(i < n/2) {
								h = 4;
							}
							if(i > (n-1)/2) {
								h = 3;
							}
						}
						if(n % 2 == 1) {
							if(j == n/2) {
								if(i < n/2) {
									h = 4;
								}
								if(i > n/2) {
									h = 2;
								}
								if(i == n/2) {
									h = 1;
								}
							}
							if(i == n/2) {
								if(j < n/2) {
									h = 1;
								}
								if(j > n/2) {
									h = 3;
								}
							}
						}
						if(uf.enbSpecial) {
							if(i == n/2 && j < n/2 - 1) {
								h = 0;
							}
							if(i == n/2 - 1 && j > n/2) {
								h = 0;
							}
							if(j == n/2 - 1 && i < n/2 - 1) {
								h = 0;
							}
							if(j == n/2 && i > n/2) {
								h = 0;
							}
						}
					}
					if(uf.iface[k][j][i] != k + 1 + h * 10) {
						cubeSet = false;
					}					
				}
			}
		}
		// The turns are undone in reverse order with negated moves, so iface ends exactly as it
		// was before the check.
		m = (n - 1) * 6 + redFront[0][index2];
		for(h = 0; h < redFront[1][index2]; h++) {
			uf.csd.rotate90Deg(-m, false, n, uf.iface);
		}
		m = (n - 1) * 6 + whiteBot[0][index1];
		for(h = 0; h < whiteBot[1][index1]; h++) {
			uf.csd.rotate90Deg(-m, false, n, uf.iface);
		}
		return cubeSet;
		
	}
	
	/** 
	 * Bring up a warning message on exit from the solved cube state 
	 * and stop the blink timer.
	 */
	public void exitSolvedState() {
		
		final String s1 = "The time display is about to be terminated.<br>" + 
			"You may wish to note values before closing <br>this message box.";
		final String s2 = "The time display is about to be terminated.<br>" + 
			"You may wish to note values before closing <br>this message box but note that they have<br>" + 
			"been logged in file urvlog.txt.";
		String s;
		// The log file is named only when the time was actually logged outside an applet.
		if(ap.isApplet || !uf.etm.solveTimeLogged) s = s1;
		else s = s2;
		uf.mm.anyMessageHandler(uf.hi1 + s + uf.ho1, 
			"Warning Message", JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, 
			uf.mm.rbx, uf.mm.rby);
		cubeSolved = false;
		// The timer is cancelled here only when blinking is enabled.
		if(uf.enbBlink && uf.etm.tdt != null) {
			uf.etm.tdt.timer.cancel();
			uf.etm.tdt = null;
		}
		uf.canvas.repaint();
		
	}
	
	/** 
	 * If the cube is solved we must terminate any "solved" blink color 
	 * and disable the clock.
	 */
	public void terminateSolvedCube() {
		
		if(cubeSolved) {
			exitSolvedState();
			// The clock is disabled after the exit so that a later check does not treat the cube
			// as a new solve.
			uf.etm.clkEnb = false;
		}
		
	}
	
}
