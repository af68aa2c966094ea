package unravel.urcore;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import unravel.urdlgs.AboutHelpDialog1;
import unravel.urdlgs.AboutHelpDialog2;
import unravel.urdlgs.AutoMenuDialog;
import unravel.urdlgs.BaseDirChooserDialog;
import unravel.urdlgs.ColorChangerDialog;
import unravel.urdlgs.ColorSelectionDialog;
import unravel.urdlgs.CubeSizeDialog;
import unravel.urdlgs.CubeStateDialog;
import unravel.urdlgs.HelpChoiceDialog;
import unravel.urdlgs.InputDialog;
import unravel.urdlgs.MacroHelpDialog;
import unravel.urdlgs.OptionsDialog;
import unravel.urdlgs.PermutationCycleLengthDialog;
import unravel.urdlgs.ProgSettingsDialog;
import unravel.urdlgs.StopClockDialog;
import unravel.urdlgs.TextActionDialog;
import unravel.urdlgs.TextPaneDialog;
import unravel.urdlgs.TimeoutSplashDialog;
import unravel.urtime.ElapsedTimeManager;

/** Class to facilitate window focus, iconization, and closure actions.
@see UrvFrame
@see ElapsedTimeManager
@see MessageDialog
@see AutoMenuDialog
@see TextActionDialog
@see CubeStateDialog
@see OptionsDialog
@see InputDialog
@see StopClockDialog
@see ExitOptionDialog
@see HelpChoiceDialog
@see AboutHelpDialog1
@see MacroHelpDialog
@see ColorSelectionDialog
@see ColorChangerDialog
@see TimeoutSplashDialog
@see BaseDirChooserDialog
@see TextPaneDialog
@see AboutHelpDialog2
@see ProgSettingsDialog
@see PermutationCycleLengthDialog */
public class WindowAction extends WindowAdapter {
	/**
	 * code picks which dialog type window is cast to on window closing; etm is copied from uf once,
	 * at construction.
	 */
	UrvFrame uf = null; ElapsedTimeManager etm = null; Object window = null; int code; double time;

	/**
	 * window must be of the class that code selects in windowClosing, or the cast there throws
	 * ClassCastException.
	 */
	public WindowAction(UrvFrame uf, Object window, int code) { this.uf = uf; etm = uf.etm; this.window = window; this.code = code; }

	/**
	 * Routes the window-close button to the dialog's own close or cancel method, so closing the
	 * window behaves like that dialog's cancel path. Codes 18 and 21 both map to AboutHelpDialog2.
	 */
	public void windowClosing(WindowEvent we) {
		switch (code) {
			case 0: ((MessageDialog) window).closeDialog(); break;
			case 1: ((UrvFrame) window).appExit(); break;
			case 2: ((AutoMenuDialog) window).closeDialog(); break;
			case 3: ((CubeSizeDialog) window).cancelDialog(); break;
			case 4: ((TextActionDialog) window).cancelDialog(); break;
			case 5: ((CubeStateDialog) window).cancelDialog(); break;
			case 6: ((OptionsDialog) window).cancelDialog(); break;
			case 7: ((InputDialog) window).closeDialog(); break;
			case 8: ((StopClockDialog) window).cancelDialog(); break;
			case 9: ((ExitOptionDialog) window).cancelDialog(); break;
			case 10: ((HelpChoiceDialog) window).exitDialog(); break;
			case 11: ((AboutHelpDialog1) window).cancelDialog(); break;
			case 12: ((MacroHelpDialog) window).cancelDialog(); break;
			case 13: ((ColorSelectionDialog) window).cancelDialog(); break;
			case 14: ((ColorChangerDialog) window).cancelHandler(); break;
			case 15: ((TimeoutSplashDialog) window).closeDialog(); break;
			case 16: ((BaseDirChooserDialog) window).closeDialog(); break;
			case 17: ((TextPaneDialog) window).cancelDialog(); break;
			case 18: ((AboutHelpDialog2) window).cancelDialog(); break;
			case 19: ((ProgSettingsDialog) window).cancelDialog(); break;
			case 20: ((PermutationCycleLengthDialog) window).closeDialog(); break;
			case 21: ((AboutHelpDialog2) window).cancelDialog(); break;
			default: System.out.println("Should never get here in \"WindowAction\" in \"UrUtilities.java\"."); break;
		}
	}

	public void windowLostFocus(WindowEvent we) {
		//when focus is lost due to iconification or use of an external app, the timer is stopped.
		//A delay is implemented to prevent timer popups when the focus is lost only momentarily.
		if (etm.clkEnb && we.getOppositeWindow() == null && etm.frameIconified == false && etm.extActive == false) {
			// th takes tn before the -1 update so that focus regain or deiconify can pass the held
			// value back. extActive stays true until focus returns, so repeated focus losses do
			// not move focusTime.
			etm.focusTime = etm.getSysTime(uf.hrtIsUsable); etm.extActive = true; etm.th = etm.tn;
			etm.timeUpdate(etm.thld, etm.tn, -1);
		}
	}

	public void windowGainedFocus(WindowEvent we) {
		//A return to a suspended state due to focusing after a period of external app usage causes a delay popup
		//and provides a 1.0s cooling-off period to allow simulation execution to settle
		if (uf.etm.clkEnb && etm.extActive) {
			// Elapsed time since focus went to another application. Both readings use the same
			// hrtIsUsable choice.
			time = etm.getSysTime(uf.hrtIsUsable) - etm.focusTime;
			// The hold is always released. A return within 1.0 was only momentary, so its interval
			// is counted to the held category; a longer absence is dropped.
			etm.extActive = false;
			etm.timeUpdate(etm.thld, time > 1.0 ? etm.tn : etm.th, etm.th);
		}
	}

	/**
	 * Setting frameIconified stops windowLostFocus from starting its own hold on top of this one.
	 */
	public void windowIconified(WindowEvent we) {
		if (uf.etm.clkEnb) {
			etm.frameIconified = true; etm.th = etm.tn; etm.timeUpdate(etm.thld, etm.tn, -1);
		}
	}

	/**
	 * Tests only frameIconified, not clkEnb, so a hold started while the clock was enabled is
	 * still released.
	 */
	public void windowDeiconified(WindowEvent we) {
		if (etm.frameIconified) {
			etm.frameIconified = false;
			etm.timeUpdate(etm.thld, etm.tn, etm.th);
		}
	}
}
