package unravel.urcore;

/**
 * Shows every message of the program in a MessageDialog placed round a point of the frame and
 * returns the answer.
 */
public class MessageManager
{
	UrvFrame uf = null;
	/**
	 * Message row centre (fmx, fmy) and control row centre (rbx, rby) in screen coordinates; the
	 * canvas sets them when it lays out the cube.
	 */
	public int fmx, fmy, rbx, rby;

	public MessageManager(UrvFrame uf)
	{
		this.uf = uf;
	}

	/**
	 * messageType and optionType take JOptionPane's values; -1 gives a plain message with just an
	 * OK button. Returns 0 for Yes or OK, 1 for No, 2 for Cancel and -1 when the box is closed.
	 */
	public int anyMessageHandler(String text, String title, int messageType, int optionType, int x, int y)
	{
		MessageDialog md = new MessageDialog(uf, text, title, messageType, optionType, x, y);
		return md.answer;
	}
}
