package unravel;

public class UrvDefn
{ //==================================================================================
  // Mathematical/algorithmic limits - do not change
  //==================================================================================
  public static final int MAX_CUBSIZ = 99;       // maximum cube size
  public static final int MIN_WIDTH = 2;         // minimum width of pixels before displaying inner border when draw2DStrokeWidth > 1
  public static final int MIN_MARK_WIDTH = 8;    // minimum pixel width of cubie before allowing any cubie marking 
  public static final int FACELET_BDR = 1;       // facelet borders width
  public static final int FACE_BDR = 2;          // face borders width, 2 or more just borders one facelet

  public static final double MAIN_BDR = 0.01;    // proportion of screen to give to the minimum border as a proportion A4 screen diagonal
  public static final double HOR_TRIM = 0.7;     // proportion to trim in horizontal direction to give margin 0.85 of total width
  public static final boolean TRIM_ENB = true;   // true if main cube is to be trimmed horizontally even if panel is wider than cube

  public static final int DEFAULT_CUBE_SIZE = 16;           // default cube size
  public static final int NUM_MACRO_BASE = 1;               // number of 6 member entries for orientation macro alphabet
  public static final int MAC4 = 17;                        // starting entry on macro dialogue of first permutation macro
  public static final float MACRO_SIZE_LIMIT_FACTOR = .15f; // used when trimming macro length to show only cubie pieces count
  public static final int DEF_IPMACFILE_SIZE = 16384;       // default maximum size of input macro file to read when creating macro buttons

  //==================================================================================
  // Constants for displaying text
  //==================================================================================
  public static final byte EOT = 0x04; // end of transmission character
  public static final int MAXCHARS = 60; // number of characters permitted on any one line
  public static final int IDLE_NUM = 4; // number of idle processes to prevent machines from overrunning 
  public static final int LOG_LINE_LIMIT = 100; // maximum number of lines account for logging information before truncation from start of logfile

  //==================================================================================
  // Timer constants
  //==================================================================================
  public static final int TIMER_PERIOD = 200;     // timer period in ms
  /**
   * Twice TIMER_PERIOD, 400 ms against 200 ms.
   */
  public static final int BLINK_PERIOD = 400;     // caret blink interval period in ms
  public static final int BACK_SIZE = 10;         // default size of array for macro move buffer

  //==================================================================================
  // Animation definitions
  //==================================================================================
  public static final int BLIP_DURN = 2000;         // default duration in main doAnimation loop in ms for animating blip pattern display
  /**
   * Five categories, indexed 0 to 4.
   */
  public static final int[] TIMEOUT = {2000, 2500, 2500, 4000, 4000 };  // times in ms for displaying certain categories of pop-up blip image with height of 16

  //==================================================================================
  // Base directory location
  //==================================================================================
  public static final String baseDir = "UrvbaseJ";  // name of urv base directory
  /**
   * Both parent strings end with "/" so they can be joined directly, e.g. upperParent +
   * baseDirParents + baseDir.
   */
  public static final String baseDirParents = "Example Software/Java Unravel/"; // base parent for same directory as Windows directory
  public static final String upperParent = "ProgramData/"; // parent for finding base directory in user location

  //==================================================================================
  // Flags preset using buttons
  //==================================================================================
  public static final int WAIT_CURSOR_DELAY = 500;  // delay in going into wait state in PeriodicCount
  /**
   * These 0/1 settings are ints used as flags; 1 enables and 0 disables.
   */
  public static final int WAIT_CURSOR_ENB = 1;      // set to 1 to enable cursor during macro processing
  public static final int WAIT_CURSOR_TEST = 0;     // set to 1 to show cursor during very slow processes
  public static final int PRINT_CURSOR_ERROR = 0;   // set to 1 to allow cursor exception print
  public static final int TEMP_DLL = 0;             // set to 1 to delete dll immediately
  public static final int SHOW_JRE = 0;             // set to 1 to show all the Java runtime environments in INI file
  public static final int SHOW_PROG_STATUS = 0;     // display all progress status changes to console

  //==================================================================================
  // Macro selection
  //==================================================================================
  public static final int USE_DEFAULT_MACROS = 1;   // set to 1 if default macros are always to be used

  //==================================================================================
  // Other flags preset by user before unravel invocation
  //==================================================================================
  public static final int ALLOW_SCROLL = 0;              // default setting for allowing scrolling up from bottom of screen
  public static final int ENB_CUBIE_MARKINGS = 0;        // default setting for enabling naming and markings for cubies even on small cubes
  public static final int ENB_ODD_CNTR_MARKINGS = 1;     // default setting for enabling main markings of odd cube centres
  public static final int ENB_ODD_SPECIAL_QUERY = 0;     // default setting for enabling queries on special odd cubes from user
  public static final int CNR_EXTN_HALF = 3;             // size of facelet proportion to leave on RHS for main corner display
  public static final int ENB_CYCLE_LENGTH = 0;          // enable display of cycle length in sequencer
  public static final int FACE_DISPLAY_OPTION = 3;       // option for displaying main cube faces

  /**
   * Colour entries are 0xRRGGBB written in decimal, e.g. 16777215 is 0xFFFFFF white, 16711680 is
   * 0xFF0000 red, 65280 is green and 255 is blue. A leading zero makes a Java literal octal:
   * 00000000 is simply 0, but leading zeros added to any other entry would change its value, e.g.
   * 0255 is 173. Each row comment gives the index of its last entry; the array holds 54 values,
   * indices 0 to 53, and an insertion shifts every later index.
   */
  public static final int[] defParameters =
  {      11000538, 00000000, 16777215, 14606046, // 03  rbg, row, gridBack, diagBack
         16711680, 65280   , 16741375, 16760896, // 07  redText, greenText, grayText, orangeText
          5592575,      255, 16777215, 16776960, // 11  add23Dark, add2, add23Light, add3
         16777215,        0,        0, 16711680, // 15  dark, blue, black, red
              255,        0,        0,        0, // 19  tone, jade, msgPanel, rowMark
            32768,      255,        0, 16777215, // 23  green, violet, spots, white
         13421823,        0, 14737632, 16776960, // 27  brightOrange, bright, lightGray, dull
               16,        2,        8,       99, // 31  arial, wire, textGap, cWidth
               99,        3,        1,        1, // 35  cWidth, papos, idleRq, pcAsk,
                1,        1,        1,        1, // 39
                0,        1,        0,        1, // 43
                0,        0,        1,        0, // 47
                0,        0,        0,        0, // 51
                0,        3,
      };
}
