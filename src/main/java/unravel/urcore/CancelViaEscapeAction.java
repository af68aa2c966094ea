/*
 * Swing action that, when triggered, clicks its owner button so that button's own listeners do the
 * work.
 */
package unravel.urcore;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

class CancelViaEscapeAction extends AbstractAction {
    AbstractButton owner;

    CancelViaEscapeAction(AbstractButton owner) {
        super("EscapeAction");
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Fails if owner was constructed as null.
        owner.doClick();
    }
}
