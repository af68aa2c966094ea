package unravel.urmac;

import javax.swing.JOptionPane;

import unravel.UrvApp;
import unravel.UrvDefn;
import unravel.urcore.MessageManager;
import unravel.urcore.UrvFrame;
import unravel.urdlgs.TextActionDialog;
import unravel.urdlgs.TimeoutSplashDialog;

////////////////////////////////////////
// Class MacroManager controls the 
// main functions of getting user
// input for, and compiling macros.  
////////////////////////////////////////
public class MacroManager {
	
	UrvFrame uf = null;
	UrvApp ap = null;
	public MacroDecoder md = null;
	TextActionDialog tad = null;

	String macFileHold;
	String filename;
	boolean error, readError;
	int response;
	
	public MacroManager( UrvFrame uf ) {
		this.uf = uf;
		this.ap = uf.ap;
	}

	////////////////////////////////////////////////
	// Method queryMacroLoad informs the user 
	// that macros are not loaded and offers 
	// option of loading them via the loadMacros
	// method.
	////////////////////////////////////////////////
	public void queryMacroLoad() {
		// This question is asked only while loadMacros has never run. Yes loads the
		// macros.
		if( ! uf.loadMacrosEntered ) {
			MessageManager mm = uf.mm;
			int response = mm.anyMessageHandler( uf.hi1 +
				"Macros have not been loaded. Do you wish to<br>" +
				"load them before proceeding to unravel cube?" + uf.ho1, "Macro Query Dialog", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, mm.rbx, mm.rby );
			if( response == JOptionPane.YES_OPTION ) {
				loadMacros();
			}
		}
	}

	////////////////////////////////////////////////
	// Method loadMacros loads default or 
	// user specified macros and validates them. 
	////////////////////////////////////////////////
	public void loadMacros() {

		String option = "";
		// Stays -1 unless macroSuccessAction runs.
		uf.macMark = -1;

		if( uf.enbSpecial ) {
			// "s" wins when both flags are set.
			option = "s";
		} else if( uf.enbMarked ) {
			option = "m";
		}
		filename = "urvcmd" + uf.sizeString + option + ".txt";

		uf.loadMacrosEntered = true;

		// get user's preference regarding macro operation.
		boolean loop = true;
		int k = 0;
		// This loop runs at most once, and break and continue only leave it early. k carries the
		// choice to the switch: 0 default set, 1 decode the text read, 2 edit, 3 abort.
		while( loop ) {
			loop = false;
			uf.macFile.setLength( 0 );
			if( uf.whichMacOption == 0 ) {
				// wish default load, so no preprocessing needed, so go to the decoder
				break;
			} else {
				if( ap.isApplet ) {
					// Applets never read the file and go straight to the edit dialog, where case 2
					// runs MacroGenerator first.
					k = 2; 
					continue;
				} else {
					// preprocess macro file according to option
					readError = ! uf.fm.fileReadWrite( filename, true, getSizeLimit( ap.icubsz ), uf.macFile );
					if( readError ) {
						MessageManager mm = uf.mm;
						int response = mm.anyMessageHandler( uf.hi1 +
							"Do you want to load default macro set ?" + uf.ho1, "Macro Confirm Dialog", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, mm.rbx, mm.rby );
						if( response == JOptionPane.YES_OPTION ) {
							k = 0;
							break;
						} else {
							k = 3;
							break;
						}
					} else {							
						if( uf.whichMacOption == 2 ) {					
							// wish confirmation to edit				
							k = 2;
							break;
						} else {
							// no confirmation needed, so go to next with default = true
							k = 1;
							break;
						}
					}
				}
			}	
		}

		// implement any attached requests from above
		switch( k ) {
		// No break here: after MacroGenerator runs, case 1 decodes uf.macFile.
		case( 0 ): // new automatic generation of macros and validation
			new MacroGenerator( uf );

		case( 1 ): // decode macro file and validate

			md = new MacroDecoder( uf );
			error = md.decodeMacros( uf.macFile, uf.chinp );
			if( error || uf.whichMacOption == 2 ) {				
				MessageManager mm = uf.mm;
				response = mm.anyMessageHandler( uf.hi1 + 
					"Do you want to open macro file for editing?" + uf.ho1, "Edit Confirm Dialog", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, mm.rbx, mm.rby );
				if( response == JOptionPane.NO_OPTION ) {
					k = 3;
					break;
				} else {
					// No break here: k = 2 falls through into the edit dialog of case 2.
					k = 2;
				}
			} else {
				break;
			}

		case( 2 ): // confirm edit
			if( ap.isApplet ) {
				new MacroGenerator( uf );
			}
			// This text is held so the user can revert to it, and so that only changed text is
			// saved.
			macFileHold = uf.macFile.toString();
			md = new MacroDecoder( uf );

			loop = true;
			while( loop ) {
				readText();
				// A cancelled dialog decodes the text held on entry instead of the dialog's text.
				if( uf.cancelExit ) {
					uf.inputString = macFileHold;
					MessageManager mm = uf.mm;
					mm.anyMessageHandler( uf.hi1 +
						"Reverting to macro text on entry." + uf.ho1, 
							"Information message", JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, mm.rbx, mm.rby );
				}
				error = setupAndDecodeMacros();
				if( ! error ) {
					loop = false;
				} else {
					MessageManager mm = uf.mm;
					response = mm.anyMessageHandler( uf.hi1 +
						"Do you want to continue editing?" + uf.ho1, "Edit Confirm Dialog", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, mm.rbx, mm.rby );
					if( response == JOptionPane.NO_OPTION ) {
						loop = false;
						mm = uf.mm;
						response = mm.anyMessageHandler( uf.hi1 +
							"Do you want to revert<br>" +
							"to macro text on entry?" + uf.ho1, "Confirm Dialog", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, mm.rbx, mm.rby );
						if( response == JOptionPane.YES_OPTION ) {
							uf.inputString = macFileHold;
							// setupAndDecodeMacros returns true on a decode error, so if the held
							// text also fails, loading is aborted.
							if( setupAndDecodeMacros() ) {
								k = 3;
							}
						} else {
							k = 3;
						}
					}
				}
			}
			break;
		}

		// Postprocess
		if( k < 3 ) {
			// A true result means saving failed, which becomes k = 4.
			if( macroSuccessAction( k ) ) {
				k = 4;
			}
		}
				
		if( k == 3 ) { // macro load error
			MessageManager mm = uf.mm;
			mm.anyMessageHandler( uf.hi1 +
				"Macro loading has been aborted." + uf.ho1, "Macro load error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, mm.rbx, mm.rby );
		} else if( k == 4 ) { // save error
			MessageManager mm = uf.mm;
			mm.anyMessageHandler( uf.hi1 +
				"Macro file has not been saved." + uf.ho1, "Macro save error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, mm.rbx, mm.rby );
		}
	}				

	////////////////////////////////////////////////
	// Method getSizeLimit calculates a size 
	// limit for macro text to be entered by user.
	////////////////////////////////////////////////
	public int getSizeLimit( int cubeSize ) {
	
		int[] sizes = { 11000, 57, 65, 41 };
		int n0,n1,n2;
		if( cubeSize % 2 == 0 ) {
			if( cubeSize == 2 ) {
				n0 = 0;
			} else {
				n0 = cubeSize / 2;
			}
			n1 = ( cubeSize - 2 ) / 2;
			n2 = ( cubeSize - 2 ) * ( cubeSize - 2 );	
		} else {
			if( cubeSize == 3 ) {
				n0 = 0;
			} else {
				n0 = ( cubeSize + 1 ) / 2;
			}
			n1 = ( cubeSize - 3 ) / 2;
			n2 = ( cubeSize - 2 ) * ( cubeSize - 2 ) - 1;
		}
		// Example: size 4 gives n0 = 2, n1 = 1, n2 = 4, so x = 11000 + 114 + 65 + 164 = 11343.
		// Adding (int)1701.45 = 1701 gives 13044. Sizes 2 and 3 both give 12650.
		int x = sizes[0] + sizes[1] * n0 + sizes[2] * n1 + sizes[3] * n2;
 		x += (int)( UrvDefn.MACRO_SIZE_LIMIT_FACTOR * x );  // 15% more than calculated

		return( x );
	}	

	////////////////////////////////////////////////
	// Method readText creates a text input 
	// dialog to read user macro input text.
	////////////////////////////////////////////////
	public void readText() {

		String[] panel = new String[ 4 ];
		panel[ 0 ] = "Macro Input Text";
		panel[ 1 ] = "Macro text entry panel for size " + uf.sizeString + " cube.";	
		panel[ 2 ] = "Help message for macro text entry";	
		panel[ 3 ] = uf.hi1 +
			"The current macro text has been placed in the scroll window.<br>" +
			"Delete this text if you don't want to use it. Macro text entered<br>" +
			"here must conform to the macro file format defined in the<br>" +
			"application's main help file. To access this file, type F1 when<br>" +
			"you close this dialog.<br><br>" +
			"Use the \"Copy\" button to copy selection to system's clipboard<br>" +
			"and \"Paste\" button to replace selection with contents of the<br>" +
			"clipboard. Text external to the application can be transferred<br>" +
			"to or from the application. The use of the \"Copy\" and/or \"Paste\"<br>" +
			"buttons is preferable to the use of \" ctrl+c \" and \" ctrl+v \" to avoid<br>" +
			"format problems with some text editors." + uf.ho1;

		// The dialog starts with uf.macFile. loadMacros takes the result from uf.inputString and
		// uf.cancelExit right after this call.
		tad = new TextActionDialog( uf, panel, uf.macFile.toString(), true );
	}

	////////////////////////////////////////////////
	// Method setupAndDecodeMacros invokes the
	// macro decoder.
	////////////////////////////////////////////////
	public boolean setupAndDecodeMacros() {

		uf.macFile.setLength( 0 );
		uf.macFile.append( uf.inputString );
		// A new decoder is made for each attempt, and true means the text failed to decode.
		// uf.macFile ends up holding the last text tried.
		md = new MacroDecoder( uf );
		return( md.decodeMacros( uf.macFile, uf.chinp ) );

	}
	
	////////////////////////////////////////////////
	// Method macroSuccessAction does any final 
	// tidying up after the loading of macros is
	// complete.
	////////////////////////////////////////////////
	public boolean macroSuccessAction( int k ) {

		boolean enbSave = false;
		boolean saveError = false;
		uf.isMacLoaded = true;
		uf.whichMacLoaded = ap.icubsz;
		uf.macMark = uf.getMark();

		String sText = "<html>Macros have been <br>successfully loaded.&nbsp&nbsp</html>";
		String sIcon = "macroSplash.gif";
		uf.timerIsOn = true;
		new TimeoutSplashDialog( uf, sIcon, sText, UrvDefn.TIMEOUT[0] );

		//  The following statement updates macro help file.
		uf.mhf.getMacHlpTxt();

		if( ! ap.isApplet ) {
			int m = 3;
			// m 0 (k 0 with the default option) never saves. m 1 (k 0 after a failed read) saves.
			// k 1 leaves m at 3, which no case handles, so nothing is saved. m 2 saves only
			// changed text. Applets never save.
			if( k == 0 && uf.whichMacOption == 0 ) {
				m = 0;
			}
			if( k == 0 && uf.whichMacOption == 1 ) {
				m = 1;
			}
			if( k == 2 ) {
				m = 2;
			}
			enbSave = false;
			switch( m ) {
			case( 0 ):
				enbSave = false;
				break;
			case( 1 ):
				enbSave = true;
				break;
			case( 2 ):
				// readError holds the outcome of the last file read in loadMacros. After a failed
				// read, the text did not come from the file, so it is saved even when unchanged.
				if( readError ) {
					enbSave = true;
				} else {
					enbSave = ! uf.macFile.toString().equals( macFileHold );
				}
				break;
			}	
			if( enbSave ) {
				saveError = ! uf.fm.fileReadWrite( filename, false, 0, uf.macFile );
				if( ! saveError ) {
					sIcon = "saveSplash.gif";
					sText = "<html>Macro text file \"" + filename + "\"&nbsp&nbsp<br>" +
						"has been successfully saved.</html>";
					uf.timerIsOn = true;
					new TimeoutSplashDialog( uf, sIcon, sText, UrvDefn.TIMEOUT[1] );
				}
			}
		}
		getMacroSizes();
		// Returns true only when a save was tried and failed.
		return( saveError );
	}

	////////////////////////////////////////////////
	// Method getMacroSizes extracts the lengths of
	// each macro in the macro array and places
	// them in uf.macroSize array.
	////////////////////////////////////////////////
	public void getMacroSizes() {

		int k;
		int m = uf.macroSize.length;
		for( int i = 0; i < m; i++ ) {
	 		uf.macroSize[ i ] = 0;
		}

		boolean repeat = true;
		while( repeat ) {
			repeat = false;
			for( int i = 0; i < m; i++ ) {
				// Only macros whose second element is nonzero are sized; the others keep 0.
				if( uf.macroArray[ i ][ 1 ] != 0 ) {
					if( uf.macroSize[ i ] == 0 ) {
						// getSeqSize receives the size table itself. A 0 result leaves the entry
						// at 0 and forces another pass, so the loop ends only when every such
						// entry has a nonzero size.
						k = uf.csd.getSeqSize( uf.macroArray[ i ], 1, 64, ap.icubsz, uf.macroSize );
						if( k == 0 ) {
							repeat = true;
						} else {
							uf.macroSize[ i ] = k;
						}
					}
				}
			}
		}
	}
		
}
