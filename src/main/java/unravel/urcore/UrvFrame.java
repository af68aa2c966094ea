package unravel.urcore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import unravel.UrvApp;
import unravel.UrvDefn;
import unravel.urdlgs.AboutHelpDialog1;
import unravel.urdlgs.AboutHelpDialog2;
import unravel.urdlgs.ColorChangerDialog;
import unravel.urdlgs.CubeSizeDialog;
import unravel.urdlgs.CubeStateDialog;
import unravel.urdlgs.HelpChoiceDialog;
import unravel.urdlgs.InputDialog;
import unravel.urdlgs.OptionsDialog;
import unravel.urdlgs.PermutationCycleLengthDialog;
import unravel.urdlgs.ProgSettingsDialog;
import unravel.urdlgs.StopClockDialog;
import unravel.urdlgs.TimeoutSplashDialog;
import unravel.urmac.MacroHelpFormatter;
import unravel.urmac.MacroManager;
import unravel.urtime.CubeSolveTimeLogger;
import unravel.urtime.ElapsedTimeManager;
import unravel.urtime.HiResTimer;

/**
 * The main window. It creates the program's parts and hands itself to each of them, holds the
 * settings and cube state they share, works out the cube size limits for this screen and lays the
 * canvas out, in a scroll pane while the cube is scrolled.
 */
public class UrvFrame extends JFrame implements ActionListener, MenuListener
{
	/**
	 * Prefix and suffix wrapped round every message text.
	 */
	public static String hi1 = "<html>";
	public static String ho1 = "</html>";

	public UrvApp ap = null;
	public MessageManager mm = null;
	public UrUtilities ut = null;
	public HelpManager hm = null;
	public ElapsedTimeManager etm = null;
	public CubeStateManager csm = null;
	public CmdSeqDecoder csd = null;
	public CycleLengthDeterminator cld = null;
	public FileManager fm = null;
	public ExitOptionManager eom = null;
	public UrvCanvas canvas = null;
	public InitialisationManager im = null;
	public CubeSolveTimeLogger cstl = null;
	public HiResTimer hrt = null;
	public MacroHelpFormatter mhf = null;
	public MacroManager mac = null;
	public ProgramControl pc = null;
	public TimeoutSplashDialog tsd = null;
	public StopClockDialog scd = null;
	public PermutationCycleLengthDialog pcld = null;

	public boolean allowMarked, allowScroll, autoEnb, cancelExit, cubeArraysSet, dispGrid, dispPic,
		dispTime, enbAllCorners, enbBlink, enbCnrAbsCtrMarking, enbCycleLength, enbFull, enbMarked,
		enbScroll, enbSpecial, enbSpecialQuery, enbTempDll, enbWaitCursor, enbWaitCursorTest, error,
		forColorChanger, fromEsc, hrtIsAvail, hrtIsUsable, inputActive, isMacAvail, isMacLoaded,
		isSetState, isWinOS, libIsStored, loadMacrosEntered, needsave, okflg, printCursorError,
		randomQueryActive, repeat, saveCalled, showJreVersion, showProgStatus, stateIsInitialised,
		timerIsOn, updateCube, useDefaultMacros, yLim;

	public int cnrExtn, faceDisplayOption, macMark, maxCubeSize, maxMarkCubeSize, minElemWidth,
		minMarkElemWidth, numMacroOrigin, opt, scrollBarWidth, whichInitialState, whichMacLoaded,
		whichMacOption;

	public int[] buflast = new int[128];
	public int[] chinp = new int[128];
	/**
	 * Size limit settings for unscrolled (0) and scrolled (1) operation, their highest values for
	 * this screen and minimum facelet width, the face sizes in pixels they come from, and the
	 * lowest values the settings take.
	 */
	public int[] max = new int[2], maxLim = new int[2], maxFaceSize = new int[2], minLimNoMk = new int[2];
	/**
	 * 0 smallest size, 1 unscrolled limit, 2 smallest marked size, 3 numerically marked limit, 4
	 * corner marked limit (both unscrolled), 5 scrolled limit.
	 */
	public int[] cubeSizeLimits = new int[6];
	public int[] macroSize = new int[22];
	public int[][] macroArray = new int[22][64];
	/**
	 * Cube Size help tables; rows are widths, columns minimum size, maximum unscrolled size,
	 * transition size and maximum scrolled size.
	 */
	public int[][] unmarkedValues = new int[4][4], markedValues = new int[5][4], cnrMarkedValues = new int[5][4];
	public int[][][] iface, entryState, ibefor, ihold, isave;

	/**
	 * Face letters in face code order 1 to 6, and the letters of the 18 symbol macros.
	 */
	public String cmd = "DFRBLU";
	public String cmsym = "ACEGHIJKNOPQSTVXYZ";
	public String inputString = "";
	public String sizeString = "";
	public String sb = "";
	public String textLocnBase = "unravel/urtext/";
	public StringBuffer contents = new StringBuffer();
	public StringBuffer macFile = new StringBuffer();
	public Font font2 = new Font("Dialog", Font.PLAIN, 12);
	public Font font3 = new Font("Dialog", Font.BOLD, 12);

	/**
	 * Toolbar items; 0 switches Auto mode and 8 is down while the clock is stopped.
	 */
	public JToggleButton[] toolList;
	String[] toolText = {"Auto mode on/off", "Size", "State", "Input", "Save", "Macros", "Options",
		"Help", "Clock"};
	String[] toolCommand = {"Auto", "Cube Size", "Cube State", "Input", "Save Cube State",
		"Load Macros", "Unravel Options", "Help", "Stop Clock"};
	JMenuItem cycleItem;
	JPanel area = new JPanel(new BorderLayout());
	JScrollPane scrollPane;
	Timer waitTimer;

	public UrvFrame(UrvApp ap)
	{
		super("Unravel");
		this.ap = ap;
		isWinOS = System.getProperty("os.name").startsWith("Windows");
		ut = new UrUtilities(this);
		mm = new MessageManager(this);
		fm = new FileManager(this);
		ap.screen.setProgress(ap.puf[0]);

		im = new InitialisationManager(this);
		if (showJreVersion)
			System.out.println("Java runtime " + System.getProperty("java.version") + " in "
				+ System.getProperty("java.home"));
		if (showProgStatus)
			System.out.println("winOS " + isWinOS + ", applet " + ap.isApplet + ", jar "
				+ ap.ju.isJar + ", webst " + ap.ju.isWbs);
		ap.screen.setProgress(ap.puf[1]);

		csm = new CubeStateManager(this);
		csd = new CmdSeqDecoder(this);
		etm = new ElapsedTimeManager(this);
		cstl = new CubeSolveTimeLogger(this);
		cld = new CycleLengthDeterminator(this);
		eom = new ExitOptionManager(this);
		hm = new HelpManager(this);
		mhf = new MacroHelpFormatter(this);
		mac = new MacroManager(this);
		pc = new ProgramControl(this);
		if (isWinOS && libIsStored && !ap.isApplet)
		{
			hrt = new HiResTimer(this);
			hrtIsUsable = hrtIsAvail;
		}
		ap.screen.setProgress(ap.puf[2]);

		createMenuAndToolBar();
		ap.screen.setProgress(ap.puf[3]);

		canvas = new UrvCanvas(this, ap.x[1], ap.y[1]);
		ap.screen.setProgress(ap.puf[4]);

		scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.getViewport().setBackground(new Color(ap.colset[0]));
		scrollBarWidth = scrollPane.getVerticalScrollBar().getPreferredSize().width;
		getContentPane().add(area, BorderLayout.CENTER);
		setLocation(ap.x[2], ap.y[2]);
		setSize(ap.x[1], ap.y[1]);
		addNotify();
		validate();
		setAreaSize();
		getMaxFaceSizes();
		getCubeSizeLimits();
		ap.screen.setProgress(ap.puf[5]);

		if (ap.icubsz > maxCubeSize) ap.icubsz = maxCubeSize;
		createSizeString();
		instCubeArrays();
		cubeArraysSet = true;
		enbScroll = setOrModifyScroll(ap.icubsz);
		setMaxMarkCubeSize();
		csm.setState();
		setDisplayForSelectedOptions();

		setIconImage(ap.image1);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		WindowAction wa = new WindowAction(this, this, 1);
		addWindowListener(wa);
		addWindowFocusListener(wa);
		ut.closeViaEscKey(this, 1);
		ut.bindKey(getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, KeyEvent.VK_F1, new F1Action(this));
		ComponentAdapter ca = new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e) { setAreaSize(); setDisplayForSelectedOptions(); }
			public void componentMoved(ComponentEvent e) { setAreaSize(); canvas.isInitialised = false; canvas.repaint(); }
		};
		area.addComponentListener(ca);
		addComponentListener(ca);
		ap.screen.setProgress(ap.puf[6]);
	}

	void createMenuAndToolBar()
	{
		String[][] menus = {
			{"File", "Cube Size", "Cube State", "Input", "Save Cube State", "Stop Clock", "Load Macros", "Exit"},
			{"Options", "Unravel Options", "Program Settings", "Colours", "Permutation Cycle Length"},
			{"Help", "Help", "About", "Licence"}};
		JMenuBar bar = new JMenuBar();
		for (String[] m : menus)
		{
			JMenu menu = new JMenu(m[0]);
			menu.addMenuListener(this);
			for (int i = 1; i < m.length; i++)
			{
				JMenuItem item = new JMenuItem(m[i]);
				item.addActionListener(this);
				menu.add(item);
				if (m[i].startsWith("Permutation")) cycleItem = item;
			}
			bar.add(menu);
		}
		setJMenuBar(bar);

		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		toolList = new JToggleButton[toolText.length];
		for (int i = 0; i < toolList.length; i++)
		{
			toolList[i] = new JToggleButton(toolText[i]);
			toolList[i].setActionCommand(toolCommand[i]);
			toolList[i].setFocusable(false);
			toolList[i].addActionListener(this);
			tb.add(toolList[i]);
		}
		getContentPane().add(tb, BorderLayout.NORTH);
	}

	public void menuSelected(MenuEvent e)
	{
		cycleItem.setEnabled(enbCycleLength);
	}

	public void menuDeselected(MenuEvent e) {}

	public void menuCanceled(MenuEvent e) {}

	public void actionPerformed(ActionEvent e)
	{
		String c = e.getActionCommand();
		if (c.equals("Auto"))
		{
			autoEnb = toolList[0].isSelected();
			if (autoEnb) pc.appControl(2);
			return;
		}
		switch (c)
		{
			case "Cube Size": querySave(); new CubeSizeDialog(this); break;
			case "Cube State": querySave(); new CubeStateDialog(this); break;
			case "Input": new InputDialog(this, "Input Dialog"); break;
			case "Save Cube State": csm.makeStateFileAndSave(); break;
			case "Stop Clock": stopClock(); break;
			case "Load Macros": mac.loadMacros(); break;
			case "Exit": appExit(); break;
			case "Unravel Options": new OptionsDialog(this); break;
			case "Program Settings": new ProgSettingsDialog(this); break;
			case "Colours": new ColorChangerDialog(this); break;
			case "Permutation Cycle Length": runCycleLength(); break;
			case "Help": helpHandler(); break;
			case "About": new AboutHelpDialog1(this); break;
			case "Licence": new AboutHelpDialog2(this); break;
			default: break;
		}
		for (int i = 1; i < toolList.length; i++) toolList[i].setSelected(false);
	}

	/**
	 * Holds the clock while the Stop Clock dialog is open.
	 */
	void stopClock()
	{
		int hold = etm.tn;
		if (etm.clkEnb) etm.timeUpdate(etm.thld, etm.tn, -1);
		toolList[8].setSelected(true);
		scd = new StopClockDialog(this);
		toolList[8].setSelected(false);
		if (etm.clkEnb) etm.timeUpdate(etm.thld, etm.tn, hold);
	}

	/**
	 * The dialog sets repeat back to false unless its Repeat button closed it.
	 */
	void runCycleLength()
	{
		do
		{
			repeat = true;
			cld.getCycleLength();
		} while (repeat);
	}

	/**
	 * Offers to save a cube changed since its last save; asked once for each change.
	 */
	public void querySave()
	{
		if (needsave && mm.anyMessageHandler(hi1 + "The cube state has changed since it was last saved.<br>"
			+ "Do you wish to save it?" + ho1, "Save Query", JOptionPane.QUESTION_MESSAGE,
			JOptionPane.YES_NO_OPTION, mm.rbx, mm.rby) == JOptionPane.YES_OPTION)
			csm.makeStateFileAndSave();
		needsave = false;
	}

	/**
	 * Ends the program; Esc must be confirmed first. The settings are saved when one changed.
	 */
	public void appExit()
	{
		boolean esc = fromEsc;
		fromEsc = false;
		if (esc && mm.anyMessageHandler(hi1 + "Do you wish to exit the application?" + ho1, "Exit Query",
			JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, mm.rbx, mm.rby) != JOptionPane.YES_OPTION) return;
		querySave();
		if (!ap.isApplet) im.exitIniSave();
		activateWaitCursor(Cursor.DEFAULT_CURSOR);
		if (etm.tdt != null) etm.tdt.timer.cancel();
		if (ap.isApplet) dispose();
		else System.exit(0);
	}

	public void helpHandler()
	{
		new HelpChoiceDialog(this);
	}

	/**
	 * Cursor.WAIT_CURSOR shows that cursor whenever the event thread has been busy for
	 * WAIT_CURSOR_DELAY ms; Cursor.DEFAULT_CURSOR stops the watch.
	 */
	public void activateWaitCursor(int cursorType)
	{
		if (waitTimer != null)
		{
			waitTimer.cancel();
			waitTimer = null;
			setCursor(Cursor.getDefaultCursor());
		}
		if (cursorType == Cursor.DEFAULT_CURSOR) return;
		waitTimer = new Timer(true);
		waitTimer.schedule(new TimerTask()
		{
			volatile boolean pending, waiting;
			long posted;

			public void run()
			{
				try
				{
					long now = System.currentTimeMillis();
					if (!pending)
					{
						pending = true;
						posted = now;
						EventQueue.invokeLater(() -> {
							pending = false;
							if (waiting)
							{
								waiting = false;
								setCursor(Cursor.getDefaultCursor());
							}
						});
					}
					else if (!waiting && now - posted > UrvDefn.WAIT_CURSOR_DELAY)
					{
						waiting = true;
						setCursor(Cursor.getPredefinedCursor(cursorType));
					}
				}
				catch (RuntimeException e)
				{
					if (printCursorError) System.out.println("Wait cursor error detected: " + e);
				}
			}
		}, 0, 100);
	}

	public void createSizeString()
	{
		sizeString = (ap.icubsz < 10 ? "0" : "") + ap.icubsz;
	}

	public void instCubeArrays()
	{
		int n = ap.icubsz;
		iface = new int[6][n][n];
		entryState = new int[6][n][n];
		ibefor = new int[6][n][n];
		ihold = new int[6][n][n];
		isave = new int[6][n][n];
	}

	/**
	 * 0 standard, 1 marked, 2 special simulation.
	 */
	public int getMark()
	{
		return enbSpecial ? 2 : enbMarked ? 1 : 0;
	}

	/**
	 * Macros are available when they were loaded for the current size and marking.
	 */
	public void setMacAvail()
	{
		isMacAvail = isMacLoaded && whichMacLoaded == ap.icubsz && macMark == getMark();
	}

	void setAreaSize()
	{
		ap.x[3] = area.getWidth();
		ap.y[3] = area.getHeight();
		if (area.isShowing())
		{
			Point p = area.getLocationOnScreen();
			ap.x[8] = p.x;
			ap.y[8] = p.y;
		}
	}

	/**
	 * Face sizes in pixels for the drawing area of the full size window, from the canvas layout:
	 * the net is four faces wide and three high, less the borders and a margin of 1% of the
	 * screen height; a scrolled cube is sized by the width beside the scroll bar.
	 */
	void getMaxFaceSizes()
	{
		int t = (int) (UrvDefn.MAIN_BDR * ap.y[0]);
		maxFaceSize[0] = Math.min((ap.x[3] - t - 11) / 4, (ap.y[3] - t - 9) / 3);
		maxFaceSize[1] = (ap.x[3] - t - scrollBarWidth - 11) / 4;
	}

	/**
	 * Largest cube size whose facelets keep width w, with one pixel of separator each.
	 */
	int sizeLimit(int faceSize, int w)
	{
		return Math.min(UrvDefn.MAX_CUBSIZ, faceSize / (w + 1));
	}

	/**
	 * Once the cube is set up, settings that put its size above the limit it is under (the
	 * scrolled one while scrolling is allowed or in use) are changed as little as will admit it:
	 * that limit is raised to the size, and the facelet width lowered only as far as it must be.
	 */
	public void getCubeSizeLimits()
	{
		int a = allowScroll || enbScroll ? 1 : 0;
		if (cubeArraysSet && max[a] < ap.icubsz)
		{
			while (minElemWidth > 2 && sizeLimit(maxFaceSize[a], minElemWidth) < ap.icubsz) minElemWidth--;
			max[a] = ap.icubsz;
		}
		for (int k = 0; k < 2; k++)
		{
			maxLim[k] = sizeLimit(maxFaceSize[k], minElemWidth);
			if (max[k] > maxLim[k]) max[k] = maxLim[k];
		}
		minLimNoMk[0] = 16;
		minLimNoMk[1] = Math.min(20, maxLim[1]);
		cubeSizeLimits[0] = 2;
		cubeSizeLimits[1] = maxLim[0];
		cubeSizeLimits[2] = 3;
		cubeSizeLimits[3] = sizeLimit(maxFaceSize[0], minMarkElemWidth);
		cubeSizeLimits[4] = sizeLimit(maxFaceSize[0], minMarkElemWidth - cnrExtn);
		cubeSizeLimits[5] = maxLim[1];
		maxCubeSize = allowScroll ? max[1] : max[0];
		getSizeDialogHelpValues();
	}

	public void getSizeDialogHelpValues()
	{
		for (int r = 0; r < 4; r++)
			sizeRow(unmarkedValues[r], 2, r + 2);
		for (int r = 0; r < 5; r++)
		{
			int m = r + 8;
			sizeRow(markedValues[r], 3, m);
			// Corner marking takes over where numerical marking ends.
			int[] c = cnrMarkedValues[r];
			c[0] = markedValues[r][2];
			c[1] = sizeLimit(maxFaceSize[0], m - cnrExtn);
			c[2] = Math.min(UrvDefn.MAX_CUBSIZ, markedValues[r][3] + 1);
			c[3] = sizeLimit(maxFaceSize[1], m - cnrExtn);
		}
	}

	void sizeRow(int[] row, int min, int w)
	{
		row[0] = min;
		row[1] = sizeLimit(maxFaceSize[0], w);
		row[2] = Math.min(UrvDefn.MAX_CUBSIZ, row[1] + 1);
		row[3] = sizeLimit(maxFaceSize[1], w);
	}

	/**
	 * Marked sizes reach as far as corner marking allows; past the numerically marked limit every
	 * marking is drawn as a corner.
	 */
	public void setMaxMarkCubeSize()
	{
		int k = setScrollEnable(ap.icubsz) ? 1 : 0;
		maxMarkCubeSize = Math.min(maxCubeSize, sizeLimit(maxFaceSize[k], minMarkElemWidth - cnrExtn));
		enbAllCorners = ap.icubsz > sizeLimit(maxFaceSize[k], minMarkElemWidth);
	}

	/**
	 * A cube is scrolled when scrolling is allowed and its size passes the unscrolled limit.
	 */
	public boolean setScrollEnable(int n)
	{
		return allowScroll && n > max[0];
	}

	/**
	 * As setScrollEnable, but a size past the unscrolled limit turns scrolling on.
	 */
	public boolean setOrModifyScroll(int n)
	{
		if (n > max[0]) allowScroll = true;
		return setScrollEnable(n);
	}

	/**
	 * Lays the canvas out for the current options: in a scroll pane, sized for the net of the
	 * width, while enbScroll; otherwise filling the drawing area.
	 */
	public void setDisplayForSelectedOptions()
	{
		int t = (int) (UrvDefn.MAIN_BDR * ap.y[0]);
		ap.x[7] = ap.x[3];
		area.removeAll();
		if (enbScroll)
		{
			ap.y[7] = 2 * (t / 2) + 3 * ((ap.x[7] - t - scrollBarWidth - 11) / 4) + 12;
			canvas.setPreferredSize(new Dimension(ap.x[7] - scrollBarWidth, ap.y[7]));
			scrollPane.setViewportView(canvas);
			area.add(scrollPane, BorderLayout.CENTER);
			yLim = false;
		}
		else
		{
			ap.y[7] = ap.y[3];
			canvas.setPreferredSize(new Dimension(ap.x[3], ap.y[3]));
			area.add(canvas, BorderLayout.CENTER);
			yLim = (ap.y[7] - t - 9) / 3 < (ap.x[7] - t - 11) / 4;
		}
		area.revalidate();
		canvas.isInitialised = false;
		canvas.repaint();
	}
}
