/*
 * Handles F1 by calling uf.helpHandler. When uf.etm.clkEnb and uf.inputActive both hold, it
 * surrounds that call with uf.etm.timeUpdate on thld and tn, using mode 2 before the call and mode
 * 0 after it.
 */
package unravel.urcore;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class F1Action extends AbstractAction
{
	UrvFrame uf;
	
	F1Action(UrvFrame uf)
	{
		this.uf = uf;
	}
	
      public void actionPerformed(ActionEvent e)
      {
			if(uf.etm.clkEnb && uf.inputActive)
			{
				uf.etm.timeUpdate(uf.etm.thld, uf.etm.tn, 2);
			}
			
			uf.helpHandler();
			
			if(uf.etm.clkEnb && uf.inputActive)
			{
				uf.etm.timeUpdate(uf.etm.thld, uf.etm.tn, 0);
			}
      }
}
