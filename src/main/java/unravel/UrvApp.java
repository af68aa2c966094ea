/*
 * Starts Unravel in one of two ways: as an applet, where init shows a panel whose button later
 * calls urvApplication, or from main, which calls urvApplication directly. Both paths create the
 * JarUtilities helper first, because urvApplication loads the cube image through it.
 * urvApplication records the screen geometry in x and y and shows a splash screen. It then builds
 * the main UrvFrame, sized to the usable desktop, and moves the progress bar through weighted
 * stage percentages and idle busy loops. Finally it shows the frame and calls its appControl.
 */
package unravel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JPanel;

import unravel.urcore.JarUtilities;
import unravel.urcore.SplashScreen;
import unravel.urcore.UrvFrame;

public class UrvApp extends JApplet
{ //-------------------------------------------------------------------
  // Main permanent data objects
  //-------------------------------------------------------------------
  public JarUtilities ju = null;
  public String webAddress       ="";
  public String webTextLocnBase  ="";
  /**
   * Only indices 0 to 2 are written here: 0 holds the full screen size, 1 the usable window size
   * that sizes the frame, and 2 the usable window origin.
   */
  public int[]   x = new int[61];  
  public int[]   y = new int[61];  
  public int[]   colset = new int[28]; // array of main screen colours
  public int     icubsz;
  public Image   image1; 
  public UrvFrame uf = null;
  public boolean isApplet;
    
  //-------------------------------------------------------------------
  // Variables used during application startup
  //-------------------------------------------------------------------
  JPanel p;
  public SplashScreen screen;
  String myText = UrvFrame.hi1 + "Unravel progam is now running ..." + UrvFrame.ho1;   
  /**
   * Relative weights: the first eight are for frame construction stages, whose sum ufTotal is
   * 1507, and the ninth is the weight of each idle loop.
   */
  int[] msInc = {400, 168, 190, 227, 204, 113, 135, 70, 156 };
  int ufTotal;
  public int[] puf = new int[8];
  double pcDbl;
  int nIdle = UrvDefn.IDLE_NUM;
   
  //-------------------------------------------------------------------
  // Applet startup, called by browser
  //-------------------------------------------------------------------
  @Override
  public void init()
  { isApplet = true;
    // image1 must be loaded before initAppletControl, because AppletControl builds its label from
    // it.
    ju = new JarUtilities(this);
    webAddress = this.getCodeBase().getFile();
    webTextLocnBase = webAddress + "unravel/urtext/";
    image1 = ju.getUrvImage("cube.png", this);
    initAppletControl();
  }

  //-------------------------------------------------------------------
  // Main program startup
  //-------------------------------------------------------------------
  public static void main(String[] args) 
  { UrvApp ap = new UrvApp();
    ap.isApplet = false;
    ap.ju = new JarUtilities(ap);
    ap.urvApplication();
  }
   
  //-------------------------------------------------------------------
  // urvApplication:
  //   Run direct from the command line or by pressing the Unravel
  //   button from the browser.
  //-------------------------------------------------------------------
  public void urvApplication()
  { Toolkit kit = Toolkit.getDefaultToolkit();
    Dimension d = kit.getScreenSize();
    x[0] = d.width;
    y[0] = d.height;

    GraphicsEnvironment env =	GraphicsEnvironment.getLocalGraphicsEnvironment();
    Rectangle rect = new Rectangle();
    // The maximum window bounds leave out desktop areas such as a taskbar.
    rect = env.getMaximumWindowBounds();
    x[1] = rect.width;
    y[1] = rect.height;
    x[2] = rect.x;
    y[2] = rect.y;

    image1 = ju.getUrvImage("cube.png", this);

    createSplashAndFrame();
    uf.setVisible(true);

    // start wait cursor if enabled
    if (uf.enbWaitCursor) uf.activateWaitCursor(Cursor.WAIT_CURSOR);
    uf.pc.appControl(1);
  }

  //-------------------------------------------------------------------
  // Main frame definition.
  //-------------------------------------------------------------------
  public void createSplashAndFrame()
  {
    // display the initial splash screen 
    splashScreenInit();
    // Must run before setProgress reads puf[7] below.
    getFrameProgressValues();
    	   
    // Construct the main frame
    uf = new UrvFrame(this);
    uf.setSize( x[1], y[1] );
    
    // run idle loops to increase the progress bar
    screen.setProgress( puf[7] );
    doIdleProgress( nIdle );
    
    // One extra pause keeps the full bar on screen before the splash is disposed.
    idleLoop();
    screen.setScreenVisible( false );
    screen.dispose();
  }
    
  //-------------------------------------------------------------------
  // Construct splash screen with user dialogue and run visibly
  //-------------------------------------------------------------------
  private void splashScreenInit()
  {
    ImageIcon myImage = new ImageIcon( image1 );
    screen = new SplashScreen( myText, myImage );
    screen.setLocationRelativeTo( null );
    screen.setProgressMax( 100 );
    screen.setScreenVisible( true );
  }
    
  //-------------------------------------------------------------------
  // Set up average percentage values for various major processes
  //-------------------------------------------------------------------
  public void getFrameProgressValues()
  {
    ufTotal = 0;
    for (int i = 0; i < 8; i++) 
    { ufTotal +=  msInc[i];
    } 

    int i, prev = 0;
    for (i = 0; i < 8; i++) 
    { puf[i] = prev + msInc[i];
      prev = puf[i];
      // The cumulative weight is taken as a percentage of all weights, including the nIdle idle
      // loops. With nIdle 4 the divisor is 1507 + 156*4 = 2131, so puf[0] = 40000/2131 = 18 and
      // puf[7] = 150700/2131 = 70. The division is integer until the 0.5 is added.
      pcDbl = (puf[i] * 100 / (ufTotal + msInc[8] * nIdle) + 0.5);
      puf[i] = (int)pcDbl;
      if (puf[i] > 100) puf[i] = 100;
    }
  }

  //-------------------------------------------------------------------
  // Get progress percentage for idle loops
  //-------------------------------------------------------------------
  public int getIdleProgress(int numb)
  {
    // Counts on from ufTotal in steps of one idle weight: numb 1 gives 166300/2131 = 78, and numb
    // equal to nIdle gives exactly 100.
    pcDbl = ((ufTotal + numb * msInc[8]) * 100) / (ufTotal + nIdle * msInc[8]) + 0.5;
    int progress = (int)pcDbl;
    if (progress > 100) progress = 100;
    return progress;
  }

  //-------------------------------------------------------------------
  // Idle loop progress bar update
  //-------------------------------------------------------------------
  public void doIdleProgress(int nIdle)
  {
    for (int i = 0; i < nIdle; i++)
    { idleLoop();
      // The bar is scaled by the field nIdle rather than this parameter, so it reaches 100 only
      // when the two match.
      screen.setProgress( getIdleProgress( (i + 1) ) );	 
    }
  }

  //-------------------------------------------------------------------
  // Idle loop
  //-------------------------------------------------------------------
  public void idleLoop()
  {
    // Busy wait of 450 times 100000 empty iterations, whose duration depends on processor speed.
    for (int j = 0; j < 450; j++)
    { for (int i = 0; i < 100000; i++)
      { }
    }
  }

  @Override
  public void start()
  { 
  }

  @Override
  public void stop()
  {	
  }
      
  //-------------------------------------------------------------------
  // Initiate Applet control panel
  //-------------------------------------------------------------------
  public void initAppletControl()
  { new AppletControl(this);
    // p is set only by the AppletControl constructor, so that constructor must run first.
    add(p);
  }
}
