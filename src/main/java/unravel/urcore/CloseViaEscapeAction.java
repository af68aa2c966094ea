package unravel.urcore;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import unravel.urdlgs.AutoMenuDialog;

// Closes a frame or dialog when <ESC> is pressed.
// kind: 1 = UrvFrame, 2 = AutoMenuDialog, 3 = the frame's timer dialog.
class CloseViaEscapeAction extends AbstractAction {
    Object target = null;
    int kind;
    UrvFrame frame = null;

    CloseViaEscapeAction(Object target, int kind, UrvFrame ownerFrame) {
        super();
        this.target = target;
        this.kind = kind;
        frame = ownerFrame;
    }

    /**
     * Kind and target stay as constructed, so a press after the timer has stopped closes the frame
     * again.
     */
    public void actionPerformed(ActionEvent e) {
        // While the timer is running, ESC closes the timer dialog instead of the frame
        int k = kind;
        if (kind == 1 && ((UrvFrame) target).timerIsOn) {
            k = 3;
        }

        switch (k) {
        // fromEsc is set before appExit so that call can see ESC started it.
        case 1:
            ((UrvFrame) target).fromEsc = true;
            ((UrvFrame) target).appExit();
            break;
        case 2:
            ((AutoMenuDialog) target).closeDialog();
            break;
        case 3:
            frame.tsd.closeDialog();
            break;
        default:
            System.out.println("Arrived at 'default' in CloseViaEscapeAction");
        }
    }
}
