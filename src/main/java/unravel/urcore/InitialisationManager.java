package unravel.urcore;

import java.io.File;

import javax.swing.JOptionPane;

import unravel.UrvApp;
import unravel.UrvDefn;
import unravel.urdlgs.BaseDirChooserDialog;
import unravel.urdlgs.TimeoutSplashDialog;

// class InitialisationManager

public class InitialisationManager
{
	public UrvFrame uf = null;    // constructor parameter
	public UrvApp ap = null;      // UrvFrame class parameter

	StringBuffer contents = null; // UrvFrame class parameter
	String s;                     // temporary general-purpose string buffer
	String s1;                    // temporary string, also checked by isNumeric

	String filename = "urvstart.ini";
	String jarname = "urvall.jar";
	String subdirs = "unravel/urtext/";

	public String base = "";  // UrvFrame class parameter; directory from which
	                          // application program loaded

	boolean [] isStored = new boolean[2]; // dll storage status

	String baseDir = "UrvbaseJ";
	String baseExt = "Acme Works/Java Unravel/";
	String upperExt = "ProgramData/";

	File file = null;         // generic high-level file object

	/**
	 * Defaults quoted in the ds descriptions written to the ini file.
	 */
	String ss1 = Integer.toString(UrvDefn.MIN_WIDTH);
	String ss2 = Integer.toString(UrvDefn.MIN_MARK_WIDTH);
	String ss3 = Integer.toString(UrvDefn.MAX_CUBSIZ);
	String ss4 = Integer.toString(UrvDefn.MAX_CUBSIZ);

	// Display text parameters are initalisation index values followed by
	// corresponding display text

	public String [] bs =
	{
		"Background for client area",                // 0
		"Background for cube",                       // 1
		"Grid (optional) for cube",                  // 2
		"Cube face 1 (D for set cube)",              // 3
		"Cube face 2 (F for set cube)",              // 4
		"Cube face 3 (R for set cube)",              // 5
		"Cube face 4 (B for set cube)",              // 6
		"Cube face 5 (L for set cube)",              // 7
		"Cube face 6 (U for set cube)",              // 8
		"Background for static text boxes",          // 9
		"Borders for static text boxes",             // 10
		"Text for static text boxes",                // 11
		"Background for time display box",           // 12
		"Borders for elapsed time display",          // 13
		"Time display text top line (normal)",       // 14
		"Time display text top line (finish)",       // 15
		"'User Time' text",                          // 16
		"'Processor Time' text",                     // 17
		"'Idle Time' text",                          // 18
		"'Total Time' text",                         // 19
		"Text for macro help headings",              // 20
		"Text for macro help sequences",             // 21
		"Input sequence user input text",            // 22
		"Background for input sequence text",        // 23
		"Input sequence selection",                  // 24
		"Previous sequence text",                    // 25
		"Background for previous sequence text",     // 26
		"Previous sequence selection",               // 27
	};

	String [] ds =
	{
		"Numeric   Cube size shown at start-up (default 16)",
		"Numeric   Minimum std facelet width in pixels (default "+ss1+", range 2 to 5)",
		"Numeric   Minimum marked facelet width (default "+ss2+", range 8 to 12)",
		"Numeric   Cube size limit setting for unscrolled operation (default "+ss3+")",
		"Numeric   Cube size limit setting for scrolled operation (default "+ss4+")",
		"Numeric   Corner marking extension in range 1 to 3 (default 3)",
		"Numeric   Origin (0 or 1) for default numerical macros (default 1)"
	};

	String [] es =
	{
		"Boolean   Show cube picture if true, 'Unravel' text box if false",
		"Boolean   Enable elapsed time display (for scrambled start) if true",
		"Boolean   Enable 'Finish Time' to blink for solved cube if true",
		"Boolean   Enable update of cube display after each command if true",
		"Boolean   Show grid lines (for cube size greater than 5) if true",
		"Boolean   Show full grid lines if true, dashed lines if false",
		"Boolean   Use default macros and omit file storage if true",
		"Boolean   Enable centre cubie markings for size 3 to program limit if true",
		"Boolean   Enable corner marking of abs ctr cubie if true, numerical if false",
		"Boolean   Enable user to select special centre cubie simulation if true",
		"Boolean   Allow part of cube to be scrolled out of view if true",
		"Boolean   Enable Wait Cursor (default true)",
		"Boolean   Enable permutation cycle length determination if true",
		"Boolean   Run Wait Cursor test task just before opening Macro Help if true",
		"Boolean   Print 'Wait cursor error detected' to std output if true",
		"Boolean   Store dll in temp area if true, in unravel/urtime if false",
		"Boolean   Show jre version at start-up if true",
		"Boolean   Show status at start-up (winOS, applet, jar, webst) if true"
	};

	String fs = "Numeric   For developer to set face display option from 1 to 3 (default 3)";

	int ib; // no. of background and display colour parameters
	int id; // no. of single-type parameters
	int ie; // no. of boolean-type parameters
	int ifx;// no. of fixed parameters
	int iall; // ib + id + ie + ifx
	int ion;  // no. of ini file items used in development
	int ioff; // iall - ioff back-count of last item seen by users

	public int [] defParameters = UrvDefn.defParameters;

	int pv;             // parsed string pointer
	int [] list1;
	int [] otherSet;
	boolean needIniSave;
	boolean [] otherBool;
	int n;


	public InitialisationManager (UrvFrame uf)
	{
		this.uf = uf;
		ap = uf.ap;          // note contents set up in
		contents = uf.contents; // UrvFrame constructor
		
		ib = bs.length;
		id = ds.length;
		ie = es.length;
		ifx = 1;
		// 28 colours + 7 numeric + 18 boolean + 1 fixed = 54 ini items, numbered 0 to 53.
		iall = ib + id + ie + ifx;
		ion = 13;
		// 18 + 1 - 13 = 6, so the last six items (48 to 53 of iall = 54) are the off-line-only
		// block.
		ioff = ie + ifx - ion;
		
		list1 = new int[iall];
		// 26 entries: numeric at 0-6, booleans at 7-24 and the fixed item at 25. Index i in list1
		// maps to i-ib here.
		otherSet = new int[id + ie + ifx];
		otherBool = new boolean[ie];

		if ( !ap.isApplet ) {getBaseDirectory();}

		getIniFileParameters();
		if (ap.ju.isJar){ copyOtherFilesIfReqd();}
		// Must follow getIniFileParameters, because the dll entries in copyOtherFilesIfReqd depend
		// on uf.enbTempDll, which is set from the ini file. checkLibrary needs base, so it must
		// follow getBaseDirectory.
		if ( !ap.isApplet && !ap.ju.isJar) {checkLibrary();}
	}


	public void getBaseDirectory()  /////////////
	{

		// must accommodate following values for file (returned by getAbsolutePath):
		//    E:\java\Drive_LA\d086
		//    E:\Java\UnravelCopy (JSL-f)\UrvbaseJ - base directory retrieved
		// N.B. need to distinguish between cases where base directory is
		// same as user directory - and different from user directory
		// (program execution from jar would return an obviously erroneous
		// name for user.dir)

		boolean useRel = false;
		String dir = System.getProperty("java.home");
		file = new File(dir);
		int i = 0;
		boolean end = false;
		// Walks up from java.home to the filesystem root. rootDir then ends with a separator, e.g.
		// "C:/" or "/", so names can be appended directly.
		while (!end)
		{
			String dir1 = file.getParent();
			if (dir1 == null)
			{
				end = true;
			}
			else
			{
				file = new File(dir1);
			}
			i++;
		}
		String rootDir = file.getAbsolutePath();
		rootDir = rootDir.replace('\\', '/');

		boolean found = false;

		dir = System.getProperty("user.dir");
		file = new File(dir);
		// A working directory named UrvbaseJ is used through relative paths, so base ends up "".
		if (file.getName().equals(baseDir))
		{
			found = true;
			base = dir;
			useRel = true;
		}
		else
		{
			// Tried in order: <root>ProgramData/Acme Works/Java Unravel/UrvbaseJ, then
			// <root>UrvbaseJ. Otherwise the user is asked to choose.
			dir = rootDir + upperExt + baseExt;
			String dir1 = dir+baseDir;
			file = new File(dir1);
			if (file.exists())
			{
				found = true;
				base = dir1;
			}
			else
			{
				dir1 = rootDir + baseDir;
				file = new File(dir1);
				if (file.exists())
				{
					found = true;
					base = dir1;
				}
			}
		}



		if ( !found ) new BaseDirChooserDialog(this,dir,baseDir,rootDir);


		if (useRel)
		{
			base = "";
		}
		else
		{
			// Backslashes are normalised and a trailing '/' is added, so callers can append paths
			// such as "unravel/urtime/...".
			base = base+"/";
			base = base.replace('\\', '/');
		}
		
		ap.ju.base = base;
		if ( !ap.isApplet ) uf.sb = base;
	}



	public void copyOtherFilesIfReqd()
	{
		// converts some jar text files to local text files, subject to
		// system options

		// some jar files are simply copied - no conversion involved

		// for simplicity and generality, no folder structure is assumed
		// here - any folder structure required must be entered and
		// assimilated into lists

		// files to be processed
		String [][] files =
		{
			{"unravel", "auxiliary", "unravel",        "",        "Note.txt", },
			{"unravel", "auxiliary", "",               "",        "Readme.htm", },

			{"unravel", "auxiliary", "",               "",        "WebStartAuxFiles.htm", },
			{"unravel", "auxiliary", "",               "",        "jre_path.bat", },

			{"unravel", "auxiliary", "",               "",        "jwsRun.bat", },
			{"unravel", "auxiliary", "",               "",        "jwsJACV.bat", },

			{"unravel", "auxiliary", "",               "",        "jarRun.bat", },
			{"unravel", "auxiliary", "",               "",        "CacheExtractorRun.bat", },

			{"unravel", "licence",   "unravel","licence",        "Licence.htm", },
			{"unravel", "licence",   "unravel","licence",        "licence2.css", },
			{"unravel", "licence",   "unravel","licence",        "licence1.gif", },

			{"unravel", "auxiliary", "",               "",        "CacheExtractor.class", },
			{"unravel", "auxiliary", "",               "",        "unravelDesktop.ico", },

			{"unravel", "urtime",    "unravel","urtime",         "HiResTimer32.dll", },
			{"unravel", "urtime",    "unravel","urtime",         "HiResTimer64.dll", },

		};

		int nf = files.length;  // for processing all files
		boolean [] enb = new boolean [nf];

		String [] dirErrorParts = { "Error occurred when trying to create<br>"+
		                            "sub-directories for <i>","</i>.", };

		String [] readErrorParts = { "Error occurred when trying to read<br>"+
		                             "file <i>","</i> from jar.", };

		String [] storeErrorParts = { "Error occurred when trying to store file<br>"+
		                              "<i>","</i> that had been successfully<br>"+
		                              "read from jar.", };

		String ss = "";

		// first file is always processed; the two dlls depend on the
		// platform options, all others on web start

		enb[0] = true;
		int i;
		// Entries 1 to nf-3 are copied only under web start. The last two are the 32- and 64-bit
		// timer dlls.
		for (i=1; i<nf-2; i++) enb[i] = ap.ju.isWbs;

		if (ap.isApplet)
		{
			enb[nf-2] = false;
			enb[nf-1] = false;
		}
		else
		{
			enb[nf-2] = uf.isWinOS && !uf.enbTempDll;
			enb[nf-1] = uf.isWinOS && !uf.enbTempDll;
		}

		int status = 0;

		uf.libIsStored = true;
		isStored[0] = true;
		isStored[1] = true;

		for (i=0; i<nf; i++)
		{
			// A skipped file keeps status 0, so an earlier file's failure is not reported again.
			status = 0;
			if (enb[i])
			{
				// The last five entries (gif, class, ico and both dlls) are copied as bytes and
				// the rest as text, so byte files must stay at the end of the list.
				if (i < nf-5)
				{
					status = ap.ju.doTextFile(ap, uf, files[i][0], files[i][1],files[i][2], files[i][3], files[i][4]);
				}
				else
				{
					status = ap.ju.doByteFile(ap, files[i][0], files[i][1],files[i][2], files[i][3], files[i][4]);
				}
			}

			switch (status)
			{
				case 1: ss = dirErrorParts[0] + files[i][4] + dirErrorParts[1];  break;
				case 2: ss = readErrorParts[0] + files[i][4] + readErrorParts[1]; break;
				case 3: ss = storeErrorParts[0] + files[i][4] + storeErrorParts[1];  break;
				default: break;
			}

			// Status 0 (a copy already exists) and 4 (just copied) are not reported. Failures on the
			// two dlls clear isStored[0] or isStored[1], which in turn clears uf.libIsStored.
			if ( status != 0 && status != 4)
			{
				// normally, message not required if 'copy already exists'
				// encountered

				if (i == nf-2) isStored[0] = false;
				if (i == nf-1) isStored[1] = false;

				JOptionPane.showMessageDialog(null, uf.hi1+ss+uf.ho1, "Warning Message",
				                              JOptionPane.WARNING_MESSAGE);
			}
		}

		if (!isStored[0] || !isStored[1]) uf.libIsStored = false;
	}



	public void checkLibrary()
	{
		// invoked if running neither as applet nor from jar
		
		String timerNote = "<br><br>Standard system timer will be used.";
		
		String s;
		if (uf.isWinOS)
		{
			s = timerNote;
		}
		else
		{
			s = "";
		}
		
		String [] str = { "32", "64",};
		File [] file = new File[2];
		// isStored[0] is the 32-bit dll and isStored[1] the 64-bit one. Both must exist under base
		// for libIsStored to be set.
		for (int i=0; i<2; i++)
		{
			isStored[i] = false;
			file[i] = new File (base+"unravel/urtime/HiResTimer"+str[i]+".dll");
			if (file[i].exists()) isStored[i] = true;
		}
		
		if (isStored[0] && isStored[1])
		{
			uf.libIsStored = true;
		}
		else
		{
			JOptionPane.showMessageDialog(null, uf.hi1 + "Native library files "+
			                              "\"unravel/urtime/HiResTimer32.dll\" <br>"+
			                              "and \"HiResTimer64.dll\" were not found."+s+
			                              uf.ho1, "Error Message",
			                              JOptionPane.ERROR_MESSAGE);
		}
	}



	public void getIniFileParameters()
	{
		n = 0;

		// try reading from jar first
		if (ap.ju.isJar)
		{
			n = readFileFromJar();
		}

		// if file not previously accessed from a jar, try using file
		// manager
		if ( n == 0 )
		{
			n = readFileUsingFileManager();
		}

		// decode file contents
		if ( n == 0 || n == -1 )
		{
			n = processIniFile();
		}

		// on any error all parameters are flagged for default values,
		// an error message is given and the file needs to be stored

		if ( n != 0 )
		{
			needIniSave = true;

			// flag all values so that defaults will be substituted
			for ( int i=0; i<list1.length; i++) list1[i] = -1;

			displayErrorMessage();
		}

		setIniParameters();
	}



	public int readFileFromJar()
	{
		// sets a message if there's a problem

		String name = "<i>"+filename+"</i>";
		String jarName = "<i>"+jarname+"</i>";
		String subDirs = "<i>"+subdirs+"</i>";

		// this would create all subdirectories or checks already exist
		int status = ap.ju.doTextFile(ap, uf, "unravel",
		                              "urtext", "unravel", "urtext", "urvstart.ini");

		// Maps jar status to n: 0 success, 6 subdirectory failure, 5 read failure. Store failure
		// and a missing prior copy both give -1, which still goes on to decoding.
		switch (status)
		{
			case 0: n = 0;
				break;
			case 1: // subdirectory creation failed
			        n = 6;
				break;
			case 2: // jar reading error
			        n = 5;
				break;
			case 3: // contents storage failed
			        n = -1;
				s = "File "+name+" was successfully read from<br>"+
				jarName+" but an error occurred when trying<br>"+
				"to copy it to "+subDirs+" directory.<br><br>"+
				"File decoding will continue but problem needs<br>"+
				"to be resolved so that files can be saved.";
				JOptionPane.showMessageDialog(null, uf.hi1 + s + uf.ho1,
				                              "Warning Message",
				                              JOptionPane.WARNING_MESSAGE);
				break;
			case 4: // file did not previously exist
			        // (most likely for first use)
				n = -1;
				break;
		}

		return n;
	}



	public int readFileUsingFileManager()
	{
		int m;
		int me = uf.fm.messageEnb;
		// File manager messages are muted for this read and restored afterwards; failures are
		// reported once through displayErrorMessage.
		uf.fm.messageEnb = 0;
		uf.fm.fileReadWrite(filename, true, 5000, contents);
		m = uf.fm.errorStatus;
		uf.fm.messageEnb = me;

		if (m != 0)
		{
			// Bits are tested in this order, so only the first matching one sets n. A nonzero
			// status with none of these bits leaves n at 0, and decoding goes ahead.
			if ( (m&64) == 64 ) // subdirectory search failed
			{
				n = 1;
			}
			else if ( (m&16) == 16 ) // file length limit
			{
				n = 2;
			}
			else if ( (m&32) == 32 ) // file opening failed
			{
				n = 3;
			}
			else if ( (m&2) == 2 ) // error in reading file
			{
				n = 4;
			}
		}

		return n;
	}



	public void displayErrorMessage()
	{
		String name = "<i>"+filename+"</i>";
		String jarName = "<i>"+jarname+"</i>";
		String subDirs = "<i>"+subdirs+"</i>";

		switch (n)
		{
			case -4: s = "Out-of-range parameter value detected<br>"+
				     "in file " + name + " at line: " + s1 + " ---.<br>";
				break;
			case -3: s = "Non-numeric parameter value detected<br>"+
				     "in file " + name + " at line: " + s1 + " ---.<br>";
				break;
			case -2: s = "An index [xx] in file "+name+" is<br>"+"out "+
				     "of range at line: " + s1 + " ---.<br>";
				break;
			case -1: s = "Non-numeric index [xx] detected in file<br>"+
				     name + " at line: " + s1 + " ---.<br>";
				break;
			case 1: s = "The \"urtext\" sub-directory was not found.<br>";
				break;
			case 2: s = "Nominal allowable length of file<br>" + name +
				    " has been exceeded.<br>";
				break;
			case 3: s = "Opening file " + name + " was not successful.<br>";
				break;
			case 4: s = "Error in reading file " + name + ".<br>";
				break;
			case 5: s = "Error occured in extracting file<br>" + name +
				    " from " + jarName + ".<br>";
				break;
			case 6: s = "Error occurred when trying to create sub-<br>directories "
				    + subDirs + " for text<br>file storage of " + name +
				    " when<br>running program from " + jarName + ".<br>";
				break;
			default: break;
		}

		s = s + "<br>Default parameters will be used";
		if (ap.isApplet)
		{
			s = s + ".";
		}
		else
		{
			s = s+"<br>and an attempt will be made to create<br>" + name+
				" on exit from application.";
		}

		if (ap.isApplet)
		{
			JOptionPane.showMessageDialog(ap, uf.hi1 + s + uf.ho1, "Error Message",
			                              JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(null, uf.hi1 + s + uf.ho1, "Error Message",
			                              JOptionPane.ERROR_MESSAGE);
		}
	}



	public int processIniFile()
	{
		int low, high;
		int j, k, i;
		// index|low - high
		int [] lowArray  = {2,2,8,16,20,1,0,};
		int [] highArray = {99,5,12,99,99,3,1,};

		char cend = (char)UrvDefn.EOT;

		boolean end; // end-of-file condition
		boolean isHex;
		boolean eov; // tag 'end of subscripted variable'

		int error = 0; // exit condition

		for (i=0; i<list1.length; i++) list1[i] = -1;

		// The sentinel stays in contents. generateIniFile clears the buffer with setLength(0)
		// before rebuilding it.
		contents.append(cend); // detected by nextLineOfText

		pv = 0;
		end = false;

		while ( !end && error == 0 )
		{

			//test for eof
			end = nextLineOfText(contents,cend);

			if (s.length() > 0 && s.charAt(0) == '*') // check for line startup
			{
				isHex = false;
				// A short hand-edited line is padded with blanks to the end of the value columns.
				s = String.format("%-16s", s);

				// The index must sit in columns 2 and 3 of a line starting with '*'.
				// generateIniFile writes two-digit indices, e.g. "* 05" and "* 28", so files it
				// writes read back.
				s1 = s.substring(2,4); // for display before incorrect numeric check

				// isNumeric returns true when a non-digit is found, so true here means an error.
				if (isNumeric(isHex))
				{
					error = -1; // index [xx] is non-numeric
				}
				else
				{
					i = Integer.parseInt(s1);
					if (i < 0 || i >= iall) error = -2; // index out of range
				}


				if (error == 0)
				{
					j = 4;
					s1 = "";
					eov = false;

					// The value is taken from columns 4 to 15. Leading spaces are skipped and the
					// first space after text ends it. "* 05 0x00ff00" gives "0x00ff00"; "* 29
					// 2" gives "2".
					while ( j < 16 && ! eov )
					{
						if (s.charAt(j) == ' ')
						{
							if ( s1.length() != 0 ) eov = true;
						}
						else
						{
							s1 = s1 + s.charAt(j);
						}
						j++;
					}

					// parsing ends

					s1 = s1.toLowerCase();
					k = 10;

					// A lone "0x" keeps its prefix, and the 'x' then fails the check below.
					if ( s1.length() > 2 && s1.substring(0,2).equals("0x") )
					{
						isHex = true;
						k = 16;
						s1 = s1.substring(2, s1.length());
					}

					if (isNumeric(isHex))
					{
						error = -3;
					}
					else
					{
						j = Integer.parseInt(s1, k);

						// range check
						k = 0;
						high = 1;

						// Per-item limits: colours 0 to 0xffffff; items 28-34 use
						// lowArray/highArray, e.g. item 29 (min facelet width) 2 to 5; items 35-52
						// are booleans, 0 or 1; the last item, 53, is 1 to 3.
						if ( i >= 0 && i < ib ) high = 16777215; //  0xffffff

						if ( i > ib-1 && i < ib+id )
						{
							k = lowArray[i-ib];
							high = highArray[i-ib];
						}

						if ( i > ib+id-1 && i < iall-1 ) high = 1;
						if ( i == iall-1 )
						{
							k = 1;
							high = 3;
						}

						if ( j >= k && j <= high )
						{
							list1[i] = j; // value passed
						}
						else
						{
							error = -4; // parameter value out of range
						}
					}
				}
			}
		}

		if ( error != 0 )
		{
			// for error message
			j = s.length();
			// Keeps at most the first 13 characters of the offending line in s1, which
			// displayErrorMessage shows for codes -1 to -4.
			if ( j < 13 ) // for bad data that does not occur at start of file
			{
				s1 = s.substring(0,j);
			}
			else
			{
				s1 = s.substring(0,13);
			}
		}

		return error;
	}



	/**
	 * Lines are runs of characters above 31. Any control character ends a line, and blank lines
	 * are skipped because textFound is still false. The first printable character of the next line
	 * stops the loop. pv is then stepped back so the next call rereads it.
	 */
	public boolean nextLineOfText(StringBuffer in, char cend)
	{
		// returns eof condition, parsed line in s
		// recognises only character values of 32 upwards

		boolean withinLine = true;
		boolean endOfFile = false;
		boolean textFound = false;
		boolean loop = true;

		char c;

		s = "";
		while (loop)
		{
			c = in.charAt(pv++);

			if (c > 31)
			{
				textFound = true;
				if (withinLine)
				{
					s = s + c;
				}
				else
				{
					loop = false;
				}
			}
			else
			{
				if ( textFound ) withinLine = false;
				if ( c == cend )
				{
					endOfFile = true;
					loop = false;
				}
			}
		}

		pv--;
		return endOfFile;
	}



	public boolean isNumeric(boolean isHex)
	{
		//returns true if detected non-numeric character in
		// s1

		boolean invalid;
		int i;
		char c;

		// An empty s1 holds no number, so it counts as non-numeric.
		invalid = s1.length() == 0;
		i = 0;

		while (i<s1.length() && !invalid)
		{
			c = s1.charAt(i);
			if (c < 48 || c > 57) invalid = true;
			if (isHex && invalid)
			{
				invalid = false;
				if (c < 97 || c > 102) invalid = true;
			}
			i++;
		}

		return invalid;
	}



	public void setIniParameters ()
	{
		int i;

		// Reset here, but any -1 entry sets it again. After a read error every entry is -1, so the
		// save flag survives.
		needIniSave = false;

		// use default value if -1 detected
		for (i=0; i<ib; i++)
		{
			if (list1[i] == -1)
			{
				ap.colset[i] = defParameters[i];
				needIniSave = true;
			}
			else
			{
				ap.colset[i] = list1[i];
			}
		}

		for (i=ib; i<iall-1; i++)
		{
			if (list1[i] == -1)
			{
				otherSet[i-ib] = defParameters[i];
				needIniSave = true;
			}
			else
			{
				otherSet[i-ib] = list1[i];
			}
		}

		for ( i=0; i<ie; i++)
		{
			// Only the value 1 maps to true. Boolean entries start at otherSet[id], i.e.
			// otherSet[7].
			if ( otherSet[i+id] == 1 )
			{
				otherBool[i] = true;
			}
			else
			{
				otherBool[i] = false;
			}
		}

		i = iall - ifx;
		if (list1[i] == -1)
		{
			otherSet[id+ie] = defParameters[i];
			needIniSave = true;
		}
		else
		{
			otherSet[id+ie] = list1[i];
		}

		// transfers made to (primary) main program variables
		ap.icubsz = otherSet[0];

		uf.minElemWidth = otherSet[1];
		uf.minMarkElemWidth = otherSet[2];
		uf.max[0] = otherSet[3];
		uf.max[1] = otherSet[4];
		// File values 1 to 3 are stored doubled, giving 2 to 6. exitIniSave halves them again,
		// e.g. 3 -> 6 -> 3.
		uf.cnrExtn = 2*otherSet[5]; // file range 1 to 3
		uf.numMacroOrigin = otherSet[6];

		uf.dispPic = otherBool[0];
		uf.dispTime = otherBool[1];
		uf.enbBlink = otherBool[2];
		uf.updateCube = otherBool[3];
		uf.dispGrid = otherBool[4];
		uf.enbFull = otherBool[5];
		uf.useDefaultMacros = otherBool[6];
		uf.allowMarked = otherBool[7];
		uf.enbCnrAbsCtrMarking = otherBool[8];
		uf.enbSpecialQuery = otherBool[9];
		uf.allowScroll = otherBool[10];
		uf.enbWaitCursor = otherBool[11];
		uf.enbCycleLength = otherBool[12];
		uf.enbWaitCursorTest = otherBool[13];
		uf.printCursorError = otherBool[14];
		uf.enbTempDll = otherBool[15];
		uf.showJreVersion = otherBool[16];
		uf.showProgStatus = otherBool[17];

		uf.faceDisplayOption = otherSet[id+ie];

		if (uf.useDefaultMacros)
		{
			uf.whichMacOption = 0;
		}
		else
		{
			uf.whichMacOption = 1;
		}
	}



	public void exitIniSave()
	{
		int i;

		// Saves one less than the current size when enbSpecial is set. ap.icubsz itself stays
		// decremented after this call.
		if (uf.enbSpecial) ap.icubsz--;

		otherSet[0] = ap.icubsz;

		otherSet[1] = uf.minElemWidth;
		otherSet[2] = uf.minMarkElemWidth;
		otherSet[3] = uf.max[0];
		otherSet[4] = uf.max[1];
		otherSet[5] = uf.cnrExtn/2; // internal range 2 to 6
		otherSet[6] = uf.numMacroOrigin;

		if (uf.whichMacOption == 0)
		{
			uf.useDefaultMacros = true;
		}
		else
		{
			uf.useDefaultMacros = false;
		}

		// Booleans occupy otherSet[7] to otherSet[24], in the same order as es and otherBool.
		// otherSet[25] holds the fixed item.
		for ( i=id; i<id+ie; i++) otherSet[i] = 0;
		if ( uf.dispPic ) otherSet[ 7] = 1;
		if ( uf.dispTime ) otherSet[ 8] = 1;
		if ( uf.enbBlink ) otherSet[ 9] = 1;
		if ( uf.updateCube ) otherSet[10] = 1;

		if ( uf.dispGrid ) otherSet[11] = 1;
		if ( uf.enbFull ) otherSet[12] = 1;
		if ( uf.useDefaultMacros ) otherSet[13] = 1;
		if ( uf.allowMarked ) otherSet[14] = 1;

		if ( uf.enbCnrAbsCtrMarking ) otherSet[15] = 1;
		if ( uf.enbSpecialQuery ) otherSet[16] = 1;
		if ( uf.allowScroll ) otherSet[17] = 1;
		if ( uf.enbWaitCursor ) otherSet[18] = 1;

		if ( uf.enbCycleLength ) otherSet[19] = 1;
		if ( uf.enbWaitCursorTest ) otherSet[20] = 1;
		if ( uf.printCursorError ) otherSet[21] = 1;
		if ( uf.enbTempDll ) otherSet[22] = 1;

		if ( uf.showJreVersion ) otherSet[23] = 1;
		if ( uf.showProgStatus ) otherSet[24] = 1;

		otherSet[ie+id] = uf.faceDisplayOption;

		// haveParamsChanged compares against list1 as read, where -1 marks an entry that took a
		// default. The fixed item at otherSet[id+ie] is not compared.
		if ( ! needIniSave) if ( haveParamsChanged() ) needIniSave = true;
		if ( needIniSave ) generateIniFile();
	}



	public boolean haveParamsChanged()
	{
		boolean isChanged = false;
		int i = 0;

		while ( i < id+ie && !isChanged )
		{
			if (list1[ib + i] != otherSet[i]) isChanged = true;
			i++;
		}

		if ( !isChanged )
		{
			i = 0;
			while (i < ib && !isChanged)
			{
				if (list1[i] != ap.colset[i]) isChanged = true;
				i++;
			}
		}

		return isChanged;
	}



	public void generateIniFile()
	{
		String file = filename.toUpperCase();

		String as = "                     "+file+"\n\n"+
		            "File "+file+" initialises the application's colour set\n"+
			    "and other start-up options.\n\n"+
			    "[Application Colours]\n\n"+
			    "Precede number with 0x for hex, omit prefix for decimal. RGB\n"+
			    "value is for information only.\n\n"+
			    "Ref   Colour       RGB Value        Description\n"+
			    "      value\n\n";

		String cs = "\n\n[Other Parameters]\n\n"+
		            "For Boolean type '1' represents 'true' and '0' represents 'false'.\n\n"+
			    "Ref   Value      Type              Description\n\n";


		String gs = "\nItem 53 note: For developer use only: 1 for default colours only for marked cube, 2 for\n"+
				"settable colours using transparency, 3 latest for settable colours without using\n"+
				"transparency (default 3).\n\n"+
				"Items " + (iall-ioff) + " to " + (iall-1) +
				" can be changed only by editing this file off-line.\n";

		int i,j,k,m;
		int [] n = new int[6];

		contents.setLength(0);
		contents.append(as);

		for (i=0; i<ib; i++)
		{
			contents.append("* ");
			if (i < 10) contents.append("0");
			contents.append(i);
			contents.append(" 0x");

			m = ap.colset[i];
			s = Integer.toHexString(m); // minimum length is one character
			k = 6 - s.length();
			for (j=0; j < k; j++)
			{
				s = "0" + s;
			}

			contents.append(s+ " // ");

			// decode rgb
			n[0] = m / 65536;
			n[1] = (m / 256) - (n[0]*256);
			n[2] = m - n[0]*65536 - n[1]*256;

			s = "";
			for (j=0;j<3;j++)
			{
				s1 = Integer.toString(n[j]);
				k = s1.length();
				if (k == 1)
				{
					s1 = "00" + s1;
				}
				else if (k == 2)
				{
					s1 = "0" + s1;
				}

				if (j < 2)
				{
					s1 = s1 + ",";
				}
				else
				{
					s1 = s1 + "  ";
				}

				s = s + s1;
			}

			contents.append(s+ bs[i]+"\n");
		}

		contents.append(cs);

		for (i=ib; i<iall; i++)
		{
			contents.append("* ");
			contents.append(i);
			contents.append("   ");
			// Pads single-digit values so the value column lines up. It stays within columns 4-15
			// for processIniFile.
			if (otherSet[i-ib] < 10)
			{
				contents.append(" ");
			}

			contents.append(otherSet[i-ib]);

			if (i < ib+id)
			{
				contents.append("   //  " + ds[i-ib] + "\n");
			}
			else
			{
				if (i < ib+id+ie)
				{
					contents.append("   //  " + es[i-(ib+id)] + "\n");
				}
				else
				{
					contents.append("   //  " + fs + "\n");
				}
			}

			// Inserts a blank line after item 47 (iall-ioff-1), setting off items 48 to 53, which
			// are only changed off-line.
			if (i == iall-ioff-1) contents.append("\n");
		}

		contents.append(gs);

		// The splash is shown only when the write succeeds.
		if (uf.fm.fileReadWrite(filename, false, 0, contents))
		{
			String sIcon = "saveSplash.gif";
			String sText= "<html>Contents of the \""+filename+"\"&nbsp&nbsp<br>file have been updated.</html>";
			uf.timerIsOn = true;
			new TimeoutSplashDialog (uf,sIcon,sText,UrvDefn.TIMEOUT[4]);

	   	}
	}
}

// end class InitialisationManager
