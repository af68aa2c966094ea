/*
 * Runs a permutation cycle-length count against the cube held in uf. getCycleLength snapshots the
 * current cube into uf.entryState, opens the PermutationCycleLengthDialog, and afterwards restores
 * the cube and its update flag. applyPermutation is the per-step routine: it applies the
 * permutation text in str once and compares the cube with the snapshot, optionally trying every
 * whole-cube orientation through doOtherOrientations. showResult formats the count with the cube
 * size, style, initial state and orientation option into a TextActionDialog. The public fields are
 * the state shared with code outside this class; cycleCount and countFinished are reset here and
 * read back once the dialog constructor returns.
 */
package unravel.urcore;

import javax.swing.JFrame;

import unravel.UrvApp;
import unravel.urdlgs.PermutationCycleLengthDialog;
import unravel.urdlgs.TextActionDialog;

public class CycleLengthDeterminator extends JFrame
{
	UrvFrame uf = null;
	UrvApp ap = null;
	TextActionDialog tad = null;
	/**
	 * Number of applications counted; reset to 0 by getCycleLength and reported by showResult.
	 */
	public long cycleCount;
	/**
	 * Last result of applyPermutation: 0 means applied but the cube differs from the entry state,
	 * 1 means the entry state was reached, and 2 means the command sequence handler returned a
	 * nonzero status.
	 */
	public int status;
	boolean isSameState;
	/**
	 * When true, applyPermutation also accepts a match after any of the 24 whole-cube rotations
	 * tried by doOtherOrientations; showResult also reads it to word the orientation line.
	 */
	public boolean allowAnyOrientation;
	/**
	 * Permutation text handed to the command sequence handler on every application and echoed in
	 * the result.
	 */
	public String str;
	public boolean allowCount;
	/**
	 * Tested as soon as the cycle-length dialog constructor returns; the result dialog is shown
	 * only when it is true.
	 */
	public boolean countFinished;
	String hlpTitle = "Help for permutation cycle length determination";
	/**
	 * HTML help text passed to PermutationCycleLengthDialog together with hlpTitle.
	 */
	String hlpMessage =
"<p style=\"margin-top: 0 pt\"><b>1. Permutation Cycle Length Background Information</b></p>"+
"<p>The permutation cycle length is the number of times the permutation needs to be applied for the cube to return to its original state. If loaded, macros can be included in the permutation text string. Further help on the topic is provided in \"Permutation cycle length\" in \"Unravel Online Help\" by typing F1 and selecting \"General\".</p>"+
"<p>Apart from the permutation itself and the status of the spatial orientation option (refer to 2.2 check box note), permutation cycle length can also vary according to cube size, cube style (marked or not), initial state (set, scrambled or retrieved). However, if marked centres are in use, cycle length is independent of which initial state is selected.</p>"+
"<p><b>2. Permutation Cycle Length Determination Dialog Help</b></p>"+
"<p><b>2.1 \"Enter permutation (move or command sequence)\" text box</b></p>"+
"<p>The required permutation is to be entered here. If loaded, macros can be included in the permutation text string.</p>"+
"<p><b>2.2 \"Allow any spatial orientation to end count\" check box</b></p>"+
"<p>The state of the cube is considered the same for all 24 possible spatial orientations. If the \"Allow any spatial orientation to end count\" checkbox is checked all of the spatial orientations will be tested for each application of the permutation. In some cases that will result in a lower cycle count but can significantly increase the count period. If the checkbox is unchecked (the default status), the count will stop only when the original state and spatial orientation is detected. For most situations this latter option would be satisfactory.</p>"+
"<p><b>2.3 Start button clicked (or <i>&lt;enter&gt;</i> typed)</b></p>"+
"<p>When the Start button is first clicked (or &lt;enter&gt; is first typed) the validity of the permutation is checked in the foreground and, if invalid an error message will appear. When a valid entry is detected permutation counting commences using a background thread.</p>"+
"<p><b>2.4 Stop button clicked (or <i>alt+P</i> typed)</b></p>"+
"<p>Clicking the Stop button will stop the counting process. Because some cycle lengths can be very long and the task completion time high, it is advantageous to be able to interrupt the counting task without the need to shut down <i>javaw.exe</i> via the computer's Task Manager. The counting task will continue if the Start button is clicked again.</p>"+
"<p><b>2.5 Help button clicked (or <i>alt+P</i> typed)</b></p>"+
"<p>The Help button can be clicked at any time to display the information shown here. </p>"+
"<p><b>2.6 Repeat button clicked (or <i>alt+R</i> typed)</b></p>"+
"<p>Clicking the Repeat button does everything that clicking the Cancel button does but includes the additional directive that the dialog be repeated with cube size, centre cubie marking status and initial cube state unchanged.</p>"+
"<p><b>2.7 Cancel button clicked (or <i>alt+C</i> typed)</b></p>"+
"<p>Clicking the Cancel button or the Close button, or typing &lt;esc&gt; will firstly stop the background permutation counting task if it is still running and then close the dialog. When the dialog closes a result dialog will appear if the counting had finished. It would show all the parameters that can affect cycle length together with the cycle length value when the counting ends.</p>"+
"<p><b>2.8 \"Permutation cycle count\" text box</b></p>"+
"<p>This text box is updated on each count cycle and the rapid updating is a clear sign that that the counting task has not reached completion. When the permutation cycle count is complete no further updating occurs and the text box shows the permutation cycle length. The user can interrupt the counting by clicking the Stop button and resume counting by clicking the Start button. The cycle count limit is (2<sup>64</sup> - 1) which equals 9,223,372,036,854,775,807. For permutations that have very long cycle lengths the time to completion can be very long. While the counting must reach completion or be manually stopped before further actions can proceed for the <i>Unravel</i> program, the user can run other programs while counting is in progress.</p>";
	/**
	 * Strings handed to TextActionDialog by showResult: a title, a caption, a help title and an
	 * HTML help body wrapped in UrvFrame.hi1 and UrvFrame.ho1.
	 */
	String[] rs = {
			"Permutation Cycle Length",
			"Cycle length and associated information.",
			"Help information for cycle length determination",
		UrvFrame.hi1+
				"The permutation cycle length is the number of times the <br>"+		
				"permutation needs to be applied for the cube to return to its <br>"+		
				"original state. The result (cycle length) is shown together <br>"+		
				"with the permutation and variables that apply to the current <br>"+		
				"determination. The cycle length for a given permutation may <br>"+		
				"vary with cube size, cube style (marked or not), initial state <br>"+		
				"(set, scrambled or retrieved) and whether the cycle count is <br>"+		
				"stopped for any spatial orientation of the cube. All these <br>"+		
				"variable parameters that may affect the result are displayed. <br>"+		
				"However, when marked centres style is in use the cycle length is <br>"+		
				"independent of the initial state. If users wish, they can copy <br>"+		
				"the result to any file of their choice.<br><br>"+		
				"Select the whole text (ctrl+A) and use the Copy button to copy the <br>"+		
				"text to the clipboard. Paste in a text file on your computer for <br>"+		
				"later retrieval. The use of the Copy button is preferable to the <br>"+		
				"use of Ctrl+C to avoid format problems with some text editors. <br>"+		
				UrvFrame.ho1
	};
	
	public CycleLengthDeterminator(UrvFrame uf)
	{
		this.uf = uf;
		ap = uf.ap;
	}

	/**
	 * Resets the count state, then brackets the dialog with a save and restore of the cube state,
	 * so the user's cube is unchanged after counting whatever permutations were applied meanwhile.
	 */
	public void getCycleLength()
	{
		cycleCount = 0;
		status = 0;
		isSameState = false;
		countFinished = false;
		// Cleared here and, unlike updateCube, not restored at the end of this method.
		uf.autoEnb = false;

// temporarily disable the auto macro/permutation operation
		uf.toolList[0].setSelected(false);
// record cube gui status, then inhibit any update until completion            
		boolean updateCubeOnEntry = uf.updateCube;
		uf.updateCube = false;
// save initial cube state
		uf.ut.copyCubeState(uf.iface, uf.entryState);
		// countFinished is tested as soon as this constructor returns, so it must already be set
		// by then for the result to appear.
		uf.pcld = new PermutationCycleLengthDialog(uf, hlpTitle, hlpMessage);
		if(countFinished) showResult();
		
// restore the entry cube state
		uf.ut.copyCubeState(uf.entryState, uf.iface);
		// restore cube update status
		uf.updateCube = updateCubeOnEntry;
		// Repaint after the restore so the canvas shows the entry cube rather than the last
		// counted state.
		uf.canvas.repaint();
	}
	
	/**
	 * One counting step: the permutation is applied to uf.iface itself, so successive calls
	 * compose it, while the comparison is always against the snapshot taken in getCycleLength.
	 * Example: a permutation with cycle length 4 returns 0, 0, 0, then 1 on the fourth call.
	 */
	public int applyPermutation()
	{
		status = uf.csd.handleCmdSeqExclMessages(str, uf.chinp);
		if(status == 0)
		{
			boolean sameState = uf.ut.sameCubeState(uf.iface, uf.entryState);
			// The orientation search runs only after a direct mismatch, since it costs up to 24
			// rotations and comparisons.
			if(!sameState && allowAnyOrientation)
				sameState = doOtherOrientations();
			if(sameState)
				status = 1;
		}
		else status = 2;
		
		return status;
	}
	
	/**
	 * Tries each pairing of one strb prefix with one stra suffix, 4 × 6 = 24 rotation strings,
	 * where the empty pair means no rotation. Each test rotates the cube, compares it with
	 * entryState and restores iface from ihold, so the cube is left in its post-permutation state
	 * whatever the outcome. Example: j = 1, i = 2 applies "WU" + "WF" = "WUWF".
	 */
	public boolean doOtherOrientations()
	{
		String[] stra = {"", "WL", "WF", "WR", "WB", "WRWR"};
		String[] strb = {"", "WU", "WUWU", "WD"};  
		String ss;
		// Saved so every rotation starts from the same post-permutation cube rather than from the
		// previous rotation.
		uf.ut.copyCubeState(uf.iface, uf.ihold);
		boolean same = false;
		// Both loops stop at the first match.
		for(int j=0;j<4 && !same;j++)
		{
			for(int i=0;i<6 && !same;i++)
			{
				ss = strb[j] + stra[i];
				if(ss.length() != 0)
				{
					uf.csd.handleCmdSeqExclMessages(ss, uf.chinp);
				}
				same = uf.ut.sameCubeState(uf.iface, uf.entryState);
				uf.ut.copyCubeState(uf.ihold, uf.iface);
			}
		}
		return same;
	}
	
	/**
	 * Builds a plain-text summary and opens it in a TextActionDialog using the rs strings.
	 */
	public void showResult()
	{
// display result along with permutation and cube status
		String s1 = Long.toString(cycleCount);
		String s2 = str;
		String s3 = Integer.toString(ap.icubsz);
		String s4; // cube style
		if(!uf.enbMarked) s4 = "standard unmarked centres";
		else if(uf.enbSpecial) s4 = "marked centres special";
		else s4 = "marked centres";
		String s5; // initial state
		// 0 means set and 1 means scrambled; any other value is reported as retrieved.
		if(uf.whichInitialState == 0) s5 = "set";
		else if(uf.whichInitialState == 1) s5 = "scrambled"; 
		else s5 = "retrieved";
		String s6;
		if(allowAnyOrientation) 
			s6 = "cube count ended for any spatial orientation";
		else
			s6 = "cube count ended only for original spatial orientation";
		
		String sa = "";
		// The style line is included only for cube sizes 3 to 16; for example, size 2 or 17 omits
		// it.
		if(ap.icubsz > 2 && ap.icubsz < 17) sa = " Cube style:    " + s4 + "\n";
				
		String ss = " Cycle length:  " + s1 + "\n\n"
				+ " Permutation:   " + s2 + "\n"
				+ " Cube size:     " + s3 + "\n"
				+ sa	
				+ " Initial state: " + s5 + "\n"			
				+ " Orientation:   " + s6 + "\n";
		tad = new TextActionDialog(uf, rs, ss, true);
	}
}
