/*
 * Opens the modal exit-option dialog and returns the button index it stored in value.
 */
package unravel.urcore;

public class ExitOptionManager
{
	UrvFrame uf = null;
	int value;
	
	public ExitOptionManager(UrvFrame uf)
	{
		this.uf = uf;
	}

	public int getExitOption()
	{
		new ExitOptionDialog(uf);
		return value;
	}
}
