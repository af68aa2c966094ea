package unravel.urcore;

import unravel.urdlgs.AutoMenuDialog;
import unravel.urdlgs.CubeSizeDialog;
import unravel.urdlgs.CubeStateDialog;
import unravel.urdlgs.InputDialog;

/**
 * Runs the program sequence. Step 1 asks for the mode; in Auto mode the steps follow one another:
 * 2 Cube Size, 3 Cube State, 4 macro query (or the permutation cycle length while that is
 * enabled), 5 Input, 6 exit option. The exit options lead to the end of the program (Quit), to
 * step 2 (Begin), step 3 (Initialise), Menu mode (Menu) or step 5 (Cancel).
 */
public class ProgramControl
{
	UrvFrame uf = null;

	public ProgramControl(UrvFrame uf)
	{
		this.uf = uf;
	}

	public void appControl(int step)
	{
		while (step > 0)
		{
			if (step > 1 && !uf.autoEnb) return;
			switch (step)
			{
				case 1:
					new AutoMenuDialog(uf);
					step = uf.autoEnb ? 2 : 0;
					break;
				case 2:
					uf.querySave();
					new CubeSizeDialog(uf);
					step = 3;
					break;
				case 3:
					uf.querySave();
					new CubeStateDialog(uf);
					step = 4;
					break;
				case 4:
					if (uf.enbCycleLength)
					{
						uf.runCycleLength();
						step = 0;
					}
					else
					{
						uf.mac.queryMacroLoad();
						step = 5;
					}
					break;
				case 5:
					new InputDialog(uf, "Input Dialog");
					step = 6;
					break;
				case 6:
					int[] next = {-1, 2, 3, 0, 5};
					int option = uf.eom.getExitOption();
					if (option == 0) uf.appExit();
					else if (option == 3)
					{
						uf.autoEnb = false;
						uf.toolList[0].setSelected(false);
					}
					step = next[option];
					break;
				default:
					step = 0;
			}
		}
	}
}
