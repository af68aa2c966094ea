/*
 * Builds the text of example macro definitions for a cube of size app.icubsz from a template text.
 * The template is loaded into frame.contents, either from the jar or from a file, and an end
 * sentinel is appended. output then copies it into frame.macFile one character at a time. A '~'
 * followed by two decimal digits is a directive handled by action: it may append generated text,
 * call one of the table or macro builders, or set omit so that the literal text up to the next
 * directive is dropped. Most builders fill letters with placeholder letters and digits with
 * matching values, and makeMacro then substitutes one for the other in a template line; inPos,
 * odd, oddm and omit are shared between output, action and handleMacroNumber.
 */
package unravel.urmac;

import javax.swing.JOptionPane;

import unravel.UrvApp;
import unravel.UrvDefn;
import unravel.urcore.MessageManager;
import unravel.urcore.UrvFrame;

/** The macro generator method (<b>makeMacro</b>)
* in this class is used to build the text of example macros.<br>
*/
public class MacroGenerator {
/**
 * Supplies the template buffer (contents), the output buffer (macFile), the enbSpecial and
 * enbMarked flags, the macro number origin and the message manager.
 */
UrvFrame frame = null;
/**
 * Application object; supplies the cube size icubsz and the jar utility used to load the template.
 */
UrvApp app = null;
/**
 * Template name, looked up under unravel/urtext/ inside a jar and passed directly to the file
 * manager otherwise.
 */
String fileName1 = "urvmac.txt"; // description 
/**
 * Suffix written after the size digits by directive 01: "s" when special is enabled, else "m" when
 * marked is enabled, else empty.
 */
String option;
/**
 * Three block macro numbers set by getBlockMacNmb and substituted for the ?0, ?1 and ?2 markers in
 * the block swap templates.
 */
String[] blockMacNmbs;
/**
 * Scratch fragments shared by the text and macro builders; a builder that allocates it discards
 * the previous contents, so the fragments are only meaningful within one builder call.
 */
StringBuffer[] textParts;
/**
 * Scratch copy used by makeMacro so that the caller's template buffer is left unchanged.
 */
StringBuffer workBuf = new StringBuffer();
/**
 * Placeholder letters; the letter at position j of this buffer is replaced by the character
 * '0'+digits[j] in makeMacro.
 */
StringBuffer letters = new StringBuffer();
/**
 * Values substituted for the placeholder letters, indexed like letters; a value above 9 gives a
 * character past '9', which hexcvn uses to produce 'A', 'B' and so on.
 */
int[] digits = new int[12];
/**
 * Macro number origin, copied from the frame in genMac and added to the row, column and macro
 * numbers in the table and macro builders.
 */
int base;
/**
 * Sizes at or above 17 get four-digit macro numbers.
 */
int macSizeLimit = UrvDefn.MAC4; // n >= limit for 4 digit macro numbers
/**
 * Read position in the template; it is advanced by output, by action (two digits per directive)
 * and by handleMacroNumber, and moved forward by directive 24.
 */
int inPos;
/**
 * odd and oddm are recomputed at every directive; omit suppresses literal template text until the
 * next directive; finish ends the read loop.
 */
boolean odd, oddm, omit, finish;
/** Contructor */
public MacroGenerator(UrvFrame frame) {
   this.frame = frame;
   app = frame.ap;
   // Generation runs immediately, so the frame must already hold numMacroOrigin, the option flags
   // and the output buffer when the object is built.
   genMac();   
   }
   
/** Read macro text and call encoding method */   
public void genMac() {
   // Starts as an error and is replaced by the load result, so encoding runs only when the
   // template was read.
   boolean error = true;
   // base is read before encoding because the builders add it to every number they write.
   base = frame.numMacroOrigin;
   error = getDefaultMacText();
   if (!error) encodeMacroText();
}   

public boolean getDefaultMacText() {
   boolean err=false;
   // Inside a jar the template is fetched as a resource through the jar utility; status 1 means
   // the read failed, and an error dialog is shown.
   if (app.ju.isJar) {
      int status = app.ju.getUrvText("unravel/urtext/"+fileName1, app, frame);
      if (status == 1) {
         frame.mm.anyMessageHandler(frame.hi1
            +"Error in reading file <i>"+fileName1+"</i>."+frame.ho1, "Error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION,
             frame.mm.rbx, frame.mm.rby);
         err=true;
         }
      }
   else {
      // The buffer is cleared first so that the file text replaces any earlier template instead of
      // following it.
      frame.contents.setLength(0);
      // fileReadWrite reports success as true, so its result is inverted into the error flag.
      err = !frame.fm.fileReadWrite(fileName1, true, UrvDefn.DEF_IPMACFILE_SIZE, frame.contents);
      }
   // true means the template could not be read.
   return err;
}

/** Convert define-strings and macro definitions into macros. */
public void encodeMacroText() {
        char cend = (char) UrvDefn.EOT; // end char for reader from macro text file   
        frame.contents.append(cend); // terminates the reading loop in output()
        // The current cube size selects which directives keep their text. Appending the sentinel
        // has changed frame.contents itself, and the result replaces frame.macFile.
        output(app.icubsz, frame.contents, cend, frame.macFile);
        }

/** Use cube size number to select macro definitions. */
public void output(int n, StringBuffer in, char cend, StringBuffer out) {
	// Two decimal digits of the size for directive 01, e.g. n = 7 gives '0','7' and n = 12 gives
	// '1','2'.
	char[] sizeDigits = new char[2];
	sizeDigits[0] = (char)('0'+n/10);	
	sizeDigits[1] = (char)('0'+n%10);
	// Special mode takes precedence over marked mode in choosing the suffix.
	if (frame.enbSpecial) option = "s"; else {
	if (frame.enbMarked) option = "m"; else option = "";}
	omit=false; finish = false; int ntxt = 64;
	inPos = 0; char cprev = ' ';
	// The output is rebuilt from scratch on every call.
	out.setLength(0);
	while(!finish) {
		// The sentinel appended in encodeMacroText ends the loop before the read position passes
		// the end of the buffer.
		char c = in.charAt(inPos++);
		if (c == cend) {finish = true; continue;}
		// Literal characters are copied unless the last directive set omit; the '~' itself is not
		// copied and hands the next two characters to action.
		if (c != '~') {if(!omit) {out.append(c); cprev = c;}}
		else action(n, ntxt, sizeDigits, in, out);
		}  
	// Runs of blank lines are collapsed once the whole template has been processed.
	removeExcessLineSpaces(out);
}

public void action(int n, int ntxt, char[] sizeDigits, StringBuffer in, StringBuffer out) {
	// Each directive starts by clearing omit, so a section is dropped only if its own directive
	// sets omit again.
	omit = false;
	if (n%2 != 0) odd = true; else odd = false;
	// oddm holds when the size is odd and marked mode is on.
	oddm = odd&frame.enbMarked;
	// Directive number from the two decimal digits after '~', e.g. "~17" gives 17; inPos then
	// points past them.
	int i = 10*(in.charAt(inPos++)-'0') + in.charAt(inPos++)-'0';
	switch (i) {
	// Directive 00 only clears omit, which reopens the text after an omitted section.
	case 0:
		break;
	// Writes the size and the option suffix, e.g. n = 5 in marked mode gives "05m".
	case 1:
		out.append(sizeDigits[0]);
		out.append(sizeDigits[1]);
		out.append(option);
		break; 
	case 2:
		if(n == 2) omit = true;
		break; 
	case 3:
		if(n != 3) omit = true;
		break; 
	case 4:
		// Kept only for n >= 4 with marked mode off.
		if(n >= 4) {if (!frame.enbMarked) break;}
		omit = true;  
		break;
	case 5:
		if(!frame.enbMarked) omit = true;  
		break;
	case 6:
		// Kept for n >= 4 unless n is 4 in special mode.
		if(n >= 4) {if(n != 4 || !frame.enbSpecial) break;}
		omit = true;
		break;
	case 7:
		if(n != 3) omit = true;
		break;
	case 8:
		// For n >= 4, except 4 in special mode, writes a macro number prefix and keeps the text.
		// The prefix is "0" or "1" below the size limit and "00" or "01" from it, depending on
		// whether base is zero; e.g. n = 5 with base 0 gives "0".
		if(n >= 4) {if(n != 4 || !frame.enbSpecial) {
		if(n < macSizeLimit) {
		if(base == 0) out.append("0"); else out.append("1"); break;
		}
		else {
		if(base == 0) out.append("00"); else out.append("01"); break;
		}}}
		omit = true;
		break;
	case 9:
		// This condition is the same as special mode with n > 4.
		if((n >= 4 && frame.enbSpecial) && !(n == 4 && frame.enbSpecial)) break;
		omit = true;
		break;
	case 10:
		// Centre cubie table for n > 3, except 4 in special mode. The A variants give
		// two-character numbers and the B variants four-digit ones; variant 1 is used without
		// special mode and variant 2 with it.
		if(n > 3) {if(n != 4 || !frame.enbSpecial) {
		if (n < macSizeLimit) { 
		if(!frame.enbSpecial) centreCubeTextA1(n, out); // even
		else if (n != 4) centreCubeTextA2(n, out);} // odd sets
		else { 
		if(!frame.enbSpecial) centreCubeTextB1(n, out); // even
		else centreCubeTextB2(n, out);} // odd sets 
		break;
		}}
		omit = true;
		break;
	case 11:
		// Same selection as directive 10, but it appends the macro definitions; this directive
		// never sets omit, so its text is kept for every size.
		if(n > 3) {if(n != 4 || !frame.enbSpecial) {
		if (n < macSizeLimit) { 
		if(!frame.enbSpecial) centreCubeMacrosA1(n, out); // even
		else if (n != 4) centreCubeMacrosA2(n, out);} // odd sets
		else { 
		if(!frame.enbSpecial) centreCubeMacrosB1(n, out); // even
		else centreCubeMacrosB2(n, out);} // odd sets 
		break;
		}}
		break;
	case 12:
		if(n != 4 && frame.enbSpecial) {omit = true;}
		break;
	case 13:
		if(n != 3) omit = true;
		break;
	case 14:
		if (n < 4) omit = true;
		break;
	case 15:
		// Kept for n >= 4, with the edge range text appended.
		if (n < 4) omit = true; else edgeCubeText(n, out);
		break;
	case 16:
		// Kept for n = 4 or 5, except 4 in special mode.
		if((n >= 4 && n <= 5) && !(n == 4 && frame.enbSpecial)) break;
		omit = true;
		break;
	case 17:
		if (n < 6) omit = true;
		break;
	case 18:
		// Kept only for odd n >= 6.
		if(!(n >= 6 && odd)) omit = true;
		break;
	case 19:
		// For n >= 4, except 4 in special mode, appends the "converts" lines of the final edge
		// stage.
		if(n >= 4) {if(n != 4 || !frame.enbSpecial) {
		if (n < macSizeLimit) finalEdgeCubeTextA(n, out); 
		else finalEdgeCubeTextB(n, out); break;
		}}
		omit = true;
		break;
	case 20:
		if(n > 3) {if(n != 4 || !frame.enbSpecial) {
		// In special mode the macros are built for one size less, e.g. n = 8 uses 7 and so gets
		// (7-2)/2 = 2 macros instead of 3.
		int m; if (frame.enbSpecial) m = n-1; else m = n;
		if (n < macSizeLimit) finalEdgeCubeMacrosA(m, out);
		else finalEdgeCubeMacrosB(m, out);
		break;
		}}
		break;
	case 21:
		// Kept only for even n >= 4 without special mode.
		if(n >= 4 && !odd && !frame.enbSpecial) break;
		omit = true;
		break;
	case 22:
		// The flip macro is appended for even n > 3 without special mode; the text is kept for
		// every size.
		if(n > 3 && (!odd) && !frame.enbSpecial) {
		edgeCubeFlipMacro(n, out);
		}
		break;
	case 23:
		if(n == 2) omit = true;
		break;
	case 24:
		if(n == 2) omit = true;
		// For size 3 the reader jumps to the next "sets" and resumes at its last letter, so the
		// template text in between is dropped.
		if (n == 3) {inPos = in.indexOf("sets", inPos)+3;}
		break;
	case 25:
		// Kept for even n except 2, and except 4 in special mode; odd sizes are omitted.
		if(!odd) if(n != 2 && !(n == 4 && frame.enbSpecial)) break;
		omit = true;
		break;
	case 26:
		if(n > 3 && (!odd) && !frame.enbSpecial) {
		oppositeEdgeCubeSwapMacro(n, out);
		}
		break;
	case 27:
		if(!frame.enbSpecial && !oddm) omit = true;
		break;
	case 28:
		if(!frame.enbSpecial) {omit = true; break;}
		// Special mode only: copies the macro number from the template, padded with zeros for
		// four-digit sizes.
		handleMacroNumber(n, '0', '0', in, out); 
		break;
	case 29:
		// Kept only in special mode with n other than 4.
		if(frame.enbSpecial) if(n != 4 || !frame.enbSpecial) break;
		omit = true;
		break;
	case 30:
		// Rotation macros for the absolute central cubie, written in special mode or in odd marked
		// mode.
		if(frame.enbSpecial || oddm) {
		oddAbsCentralCubieRotnMacros(n, out);
		} 
		break;
	case 31:
		// Kept in marked mode for sizes other than 3, except 4 in special mode.
		if(frame.enbMarked && (n != 4 || !frame.enbSpecial) && n != 3) break;
		omit = true;
		break;
	case 32:
		if(frame.enbMarked && (n != 4 || !frame.enbSpecial) && n != 3) {
		// Same condition as directive 31; for four-digit sizes 'r' and 'c' are inserted into the
		// template number.
		handleMacroNumber(n, 'r', 'c', in, out); break;}
		omit = true;
		break;
	case 33:
		// Directives 33 and 34 split the marked-mode text at the size limit.
		if(n < macSizeLimit && frame.enbMarked && (n != 4 || !frame.enbSpecial) &&
		n != 3) break;
		omit = true;
		break;
	case 34:
		if(!(n >= macSizeLimit && frame.enbMarked)) omit = true;
		break;
	case 35:
		if(frame.enbMarked && (n != 4 || !frame.enbSpecial) && n != 3) {
		handleMacroNumber(n, '0', '0', in, out);
		break;}
		omit = true;
		break;
	case 36:
		if(n >= 4) if((n != 4 || !frame.enbSpecial) && n != 3) {
		// Block swap macro number: 13 for size 4, otherwise 40 or its four-digit form 0400.
		if(n == 4) out.append("13"); else {
		if(n < macSizeLimit) out.append("40"); else out.append("0400");}
		break;
		}
		omit = true;
		break;
	case 37:
		if(n >= 4 && (n != 4 || !frame.enbSpecial) && n != 3) {
		// Appends the phrase that names which cubies the block text covers.
		insertCentreCubieBlockText1(out);
		break;}
		omit = true;
		break;
	case 38:
		// Otherwise appends the block swap macro and its auxiliary macros.
		if(!(n >= 4 && (n != 4 || !frame.enbSpecial) && n != 3)) omit = true;
		else centreCubieBlockSwapMacro(n, out);
		break;
	case 39:
		if(!frame.enbSpecial) omit = true;
		break;
	case 40:
		// Directives 40 to 42 depend on odd marked mode.
		if(!oddm) omit = true;
		break;
	case 41:
		// Copies the template macro number when odd marked mode is on.
		if(!oddm) {omit = true; break;} 
		else handleMacroNumber(n, '0', '0', in, out);
		break;
	case 42:
		if(!(oddm && n != 3)) omit = true;
		break;
	// An unknown directive number shows a message and leaves omit cleared.
	default: frame.mm.anyMessageHandler(frame.hi1+"Should never arrive here in<br>"
		+"\"MacroGenerator.action\" method"+frame.ho1, "Message", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, frame.mm.fmx, frame.mm.fmy); 
		break;
		}
}

/** Remove spare empty lines, so that no more than one empty line
* follows another line of text.
*/
public void removeExcessLineSpaces(StringBuffer out) {
	boolean finish = false;
	while(!finish) {
		// Each pass deletes one newline from the first triple found, so any run of three or more
		// shrinks to two, e.g. four newlines take two passes; only '\n' is matched.
		int i = out.indexOf("\n\n\n");
		if (i == -1) {finish = true; continue;}
		out.delete(i, i+1);
		}
}

// OUTPUT TEXT METHODS

public void withoutMacrosTxt(int n, StringBuffer out) {
	// Chooses the phrase by (n-4)/2: sizes 4 and 5 name layer 2, sizes 6 and 7 name layers 2 and
	// 3, and larger sizes give a range, e.g. n = 10 gives "from layer 2 to 5".
	int i = (n - 4)/2;
	String sa;
	switch (i) {
		case 0:
			sa = "in the second layer counting from bottom up."; break;
		case 1:
			sa = "in the second and third layers counting from bottom up."; break; 
		default:
			sa = "from layer 2 to "+n/2+" counting from bottom up.";
			break;
			}
	out.append(sa);		
	}

public void centreCubeTextA1(int n, StringBuffer out) {
	// Cases: 0 -> nothing, 1 -> newline, 2 -> "Row xx:" 3 -> "  x " 4 -> " <zz> " 5 -> " ...."
	// 6 -> "\nno centre cubie macro applicable\n"
	String[] sa = new String[]{"","\n               ", "Row 00:", "  xx ",
	" <00>", " ....", "\n\n            xx = no centre cubie macro applicable\n" };
	// textParts[m] is the fragment appended at each step; fragments 2 and 4 are edited in place to
	// carry the current row and macro numbers.
	textParts = new StringBuffer[sa.length];
	stringArrayConverter(sa, textParts);
	// edge simulation
	for (int i = 0; i < n; i++) {
		// One table row per layer i, with ten steps per row: newline, row label, left border,
		// first-column cell, ellipsis, middle cell for odd sizes, second ellipsis, last-column
		// cell, right border and, on the last row only, the footer. The first and last rows get
		// "xx" in every cell.
		for (int j = 0; j < 10; j++) {
			int m;
			switch(j) {
			case 0: m = 1; break;  
			case 1: 
				// The row label is base+i in two decimal digits.
				textParts[2].setCharAt(4, (char)('0'+(base+i)/10));
				textParts[2].setCharAt(5, (char)('0'+(base+i)%10)); 
				m = 2; break;
			case 2: m = 3; break;			
			case 3: 
				if(!(i == 0 || i == n-1)) {
					// The first character is the row as one character (10 becomes 'A') and the
					// second is the first column, 1+base; e.g. n = 6, base 0, row 2 gives <21>.
					if (i+base < 10) textParts[4].setCharAt(2, (char)('0'+i+base));
					else textParts[4].setCharAt(2, (char)('A'+i+base-10));
					textParts[4].setCharAt(3, (char)('1'+base)); 
					m = 4; break;
					}
				m = 3; break;
			// The ellipsis stands for the columns left out and is printed only from size 6.
			case 4: if (n < 6) {m = 0 ; break;} else m = 5; break;
			case 5: 
				if(odd) {
					if(!(i == 0 || i == n-1)) {
						// For odd sizes the middle column n/2 gets a cell, except on the middle
						// row, which is the central cubie and has no macro; e.g. n = 7, base 0,
						// row 2 gives <23>.
						if(i == n/2) { m = 3; break;} else {
							textParts[4].setCharAt(3, (char)('0'+base+n/2)); 
							m = 4; break;
						}} m = 3; break;}
				m = 0; break;
			// A second ellipsis appears only for odd sizes from 7.
			case 6: if (odd && n >= 7) {m = 5; break;} m = 0; break;
			case 7: 
				if (!(i == 0 || i == n-1)) {
					if (i+base < 10) textParts[4].setCharAt(2, (char)('0'+base+i));
					else textParts[4].setCharAt(2, (char)('A'+base+i-10));
					// The last column is n-2+base, written as a digit below 10 and as a letter
					// from 10, e.g. n = 13 with base 0 gives 'B'.
					if (n < 12-base) textParts[4].setCharAt(3, (char)('0'+base+n-2));
					else textParts[4].setCharAt(3, (char)('A'+base+n-12));
					m = 4; break;
					}
				m = 3; break;
			case 8:
				m = 3; break;
			case 9: 
				if (i != n-1) {m  = 0; break;} else m = 6; break;
			default: m = 0; frame.mm.anyMessageHandler(frame.hi1+"Should never arrive here in<br>"
			+"\"MacroGenerator.centreCubeText\" method"+frame.ho1, "Message", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, frame.mm.fmx, frame.mm.fmy);  
			break;
			}
			// Appends the chosen fragment; fragment 0 is empty, so m = 0 appends nothing.
			for (int sn = 0; sn < textParts[m].length(); sn++) out.append(textParts[m].charAt(sn));
			}
		}
	}
	
public void centreCubeTextA2(int n, StringBuffer out) {
	String[] sa = new String[]{"","\n               ", "Row 00:", "  xx ",
	" <00>", " ....", "\n\n                 xx = no centre cubie macro applicable\n" };
	textParts = new StringBuffer[sa.length];
	stringArrayConverter(sa, textParts);
	// odd set's edge simulation
	for (int i = 0; i < n; i++) {
		// Eleven steps, as in centreCubeTextA1, but with two middle cells at columns n/2-1 and n/2
		// for the special simulation.
		for (int j = 0; j < 11; j++) {
			int m; 
			switch(j) {
			case 0: m = 1; break;
			case 1: 
				textParts[2].setCharAt(4, (char)('0'+(base+i)/10));
				textParts[2].setCharAt(5, (char)('0'+(base+i)%10)); 
				m = 2; break;
			case 2: m = 3; break;
			case 3: 
				// The border rows and row n/2-1 get no first-column macro.
				if (i == 0 || i == n-1 || i == n/2 - 1) {m = 3; break;}
				if (i+base < 10) textParts[4].setCharAt(2, (char)('0'+base+i));
				else textParts[4].setCharAt(2, (char)('A'+base+i-10));
				textParts[4].setCharAt(3, (char)('1'+base));
				m = 4; break; 
			case 4: if (n < 8) {m = 0 ; break;} else m = 5; break;
			case 5: 
				// Column n/2-1 carries macros only on rows 1 to n/2-2; e.g. n = 8 with base 0
				// gives <13> and <23> here, and <54> and <64> in column n/2.
				if (i == 0 || i == n-1 || i > n/2 - 2) {m = 3; break;}
				textParts[4].setCharAt(3, (char)('0'+base+(n/2 -1))); 
				m = 4; break;
			case 6: 
				// Column n/2 carries macros only on rows n/2+1 to n-2.
				if (i < n/2 + 1 || i == n-1) {m = 3; break;}
				textParts[4].setCharAt(3, (char)('0'+base+n/2)); 
				m = 4; break;
			case 7: if (n < 8) {m = 0 ; break;} else m = 5; break;
			case 8: 
				// The last column skips row n/2.
				if (i == 0 || i == n-1 || i == n/2) {m = 3; break;}
				if (i+base < 10) textParts[4].setCharAt(2, (char)('0'+base+i));
				else textParts[4].setCharAt(2, (char)('A'+base+i-10));
				if (n < 12-base) textParts[4].setCharAt(3, (char)('0'+base+n-2));
				else textParts[4].setCharAt(3, (char)('A'+base+n-12));
				m = 4; break;
			case 9: m = 3; break;
			case 10: if (i != n-1) {m  = 0; break;} else m = 6; break;
			default: m = 0; frame.mm.anyMessageHandler(frame.hi1+"Should never arrive here in<br>"
			+"\"MacroGenerator.centreCubeText\" method"+frame.ho1, "Message", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, frame.mm.fmx, frame.mm.fmy); 
			break;
			}
			for (int sn = 0; sn < textParts[m].length(); sn++) out.append(textParts[m].charAt(sn));
		}}
	}

/**
* Text used to generate each line of the centre cubie simulation macro definitions for
* odd and even size stack cube puzzles.<br>
*/
public void centreCubeTextB1(int n, StringBuffer out) {
	// Cases: 0 -> nothing, 1 -> newline, 2 -> "Row ??:" 3 -> "  xxxx" 4 -> " <zzzz> " 5 -> " ...."
	// 6 -> "\nno centre cubie macro applicable\n" 
	String[] sa = new String[]{"","\n          ", "Row ??:", "  xxxx ",
	" <0000>", " ....", "\n\n                     xxxx = no centre cubie macro applicable\n" };
	textParts = new StringBuffer[sa.length];
	stringArrayConverter(sa, textParts);
	// even edge simulation
	int k1,k2,k3,nlayr=n;
	// nlayr equals n; for each row, k1 is the tens digit of i+base.
	for (int i = 0; i < nlayr; i++) {
		k1 = (i+base)/10;
		for (int j = 0; j < 10; j++) {
			int m; 
			switch(j) {
			case 0: m = 1; break;
			case 1: 
				textParts[2].setCharAt(4, (char)('0'+k1));
				// Ones digit of i+base.
				textParts[2].setCharAt(5, (char)('0'+(i+base-10*k1))); 
				m = 2; break;
			case 2: m = 3; break;
			case 3: 
				 if(i == 0 || i == n-1) {m = 3; break;}
				// Four-digit macro number: two digits for the row, then 0 and 1+base for the
				// column, e.g. row 12 with base 0 gives <1201>.
				textParts[4].setCharAt(2, (char)('0'+k1));
				textParts[4].setCharAt(3, (char)('0'+(i+base-10*k1)));
				textParts[4].setCharAt(4, (char)('0'));
				textParts[4].setCharAt(5, (char)('1'+base));
				m = 4; break; 
			case 4: m = 5; break;
			case 5: 
				if (!odd) {m = 0 ; break;}
				else {
				if(i == 0 || i == n-1) {m = 3; break;}
				if(i == nlayr/2) {m = 3; break;}
				// Middle column for odd sizes, (n+base)/2 in two digits, e.g. n = 19 with base 0
				// gives 09.
				k2 = (n+base)/2; k3 = k2/10;
				textParts[4].setCharAt(4, (char)('0'+k3));
				textParts[4].setCharAt(5, (char)('0'+(k2 - 10*k3))); 
				m = 4; break;
				}
			case 6: if (odd) {m = 5; break;} else {m = 0; break;}
			case 7: 
				if(i == 0 || i == n-1) {m = 3; break;} 
				textParts[4].setCharAt(2, (char)('0'+k1));
				textParts[4].setCharAt(3, (char)('0'+(i+base-10*k1)));
				// Last column n-2+base in two digits, e.g. n = 18 with base 0 gives 16.
				k2 = (n-2+base)/10;
				textParts[4].setCharAt(4, (char)('0'+k2));
				textParts[4].setCharAt(5, (char)('0'+(n-2+base-10*k2))); 
				m = 4; break;
			case 8: m = 3; break;
			case 9: if (i != nlayr-1) {m  = 0; break;} else m = 6; break;
			default: m = 0; frame.mm.anyMessageHandler(frame.hi1+"Should never arrive here in<br>"
			+"\"MacroGenerator.centreCubeText\" method"+frame.ho1, "Message", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, frame.mm.fmx, frame.mm.fmy);  
			break;
			}
			for (int sn = 0; sn < textParts[m].length(); sn++) out.append(textParts[m].charAt(sn));
		}}
	}
	
public void centreCubeTextB2(int n, StringBuffer out) {
	// odd set's edge simulation
	String[] sa = new String[]{"","\n          ", "Row 00:", "  xxxx ",
	" <0000>", " ....", "\n\n                     xxxx = no centre cubie macro applicable\n" };
	textParts = new StringBuffer[sa.length];
	stringArrayConverter(sa, textParts);
	int k1=0,k2=0;
	for (int i = 0; i < n; i++) {
		// k1 is the row number base+i, split into tens and ones below.
		k1 = i+base;
		for (int j = 0; j < 11; j++) {
			int m; switch(j) {
			case 0: m = 1; break;
			case 1: 
				textParts[2].setCharAt(4, (char)('0'+k1/10));
				textParts[2].setCharAt(5, (char)('0'+k1%10)); 
				m = 2; break;
			case 2: m = 3; break;
			case 3: 
				if(i == 0 || i == n-1|| i == n/2-1) {m = 3; break;}
				textParts[4].setCharAt(2, (char)('0'+k1/10));
				textParts[4].setCharAt(3, (char)('0'+k1%10));
				textParts[4].setCharAt(4, (char)('0'));
				textParts[4].setCharAt(5, (char)('1'+base));
				m = 4; break; 
			case 4: m = 5; break;
			case 5: 
				if(i == 0 || i == n-1 || i > n/2 - 2) {m = 3; break;}
				// Column n/2-1+base on rows 1 to n/2-2, as in centreCubeTextA2.
				k2 = base + (n/2) -1;
				textParts[4].setCharAt(4, (char)('0'+k2/10));
				textParts[4].setCharAt(5, (char)('0'+(k2%10))); 
				m = 4; break;
			case 6: if(i < n/2 + 1 || i == n-1) {m = 3; break;}
				// Column n/2+base on rows n/2+1 to n-2.
				k2 = base + n/2;
				textParts[4].setCharAt(4, (char)('0'+k2/10));
				textParts[4].setCharAt(5, (char)('0'+(k2%10))); 
				m = 4; break;
			case 7: m = 5; break;
			case 8: 
				if(i == 0 || i == n-1 || i == n/2) {m = 3; break;}
				textParts[4].setCharAt(2, (char)('0'+k1/10));
				textParts[4].setCharAt(3, (char)('0'+k1%10));
				k2 = base + n - 2;
				textParts[4].setCharAt(4, (char)('0'+k2/10));
				textParts[4].setCharAt(5, (char)('0'+k2%10)); 
				m = 4; break;
			case 9: m = 3; break;
			case 10: if (i != n-1) {m  = 0; break;} else m = 6; break;
			default: m = 0; frame.mm.anyMessageHandler(frame.hi1+"Should never arrive here in<br>"
			+"\"MacroGenerator.centreCubeText\" method"+frame.ho1, "Message", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, frame.mm.fmx, frame.mm.fmy);  
			break;
			}
			for (int sn = 0; sn < textParts[m].length(); sn++) out.append(textParts[m].charAt(sn));
		}}
	}

public void stringArrayConverter(String[] sa, StringBuffer[] sba) {
	int size = sa.length;
	// The target array needs at least as many slots as sa; each slot gets a new buffer, so later
	// edits never touch the String constants.
	for (int i = 0; i < size; i++)
		sba[i] = new StringBuffer(sa[i]);
	}

// MACRO DEFINITIONS

/** Centre cubie macro definitions; the lower case letters of each template
* are replaced by digits in <b>makeMacro</b>.<br>
*/
public void centreCubeMacrosA1(int n, StringBuffer out) {
	// Template k-1 serves case k. '#1' is written before a layer letter whose value is 10 or more,
	// because digits holds only one character per letter.
	String[] sa = new String[]{"* <ab> = #cB#dU-#cBU#cB-#dU-#cBUU", 
	"* <ab> = #1cB#dU-#1cBU#1cB-#dU-#1cBUU",
	"* <ab> = #cB#1dU-#cBU#cB-#1dU-#cBUU",
	"* <ab> = #1cB#1dU-#1cBU#1cB-#1dU-#1cBUU"}; 
	String newline = "\n";
	StringBuffer macroBuf = new StringBuffer();
 	// edge simulation
	letters.setLength(0); // letters replaced by makeMacro
	// a and b take digits[0..1], the row and column of the macro number; c and d take
	// digits[2..3], the column and row layers.
	letters.append("abcd");
	int k;
	for (int i = 0; i < n-2; i++) {
		for (int j = 0; j < n-2; j++) {
			// On odd sizes the cell with i = j = (n-3)/2 is the central cubie and gets no macro (k
			// = 0), e.g. i = j = 2 for n = 7.
			if (j == i && 2*i == n-3) k = 0; // central cubie
			else {
			// Layers j+2 and i+2 reach 10 once j or i is 8 or more; then a template with '#1' is
			// chosen and the stored digit is the layer minus 10.
			if (j < 8) {
				if (i < 8) k = 1;
				else k = 3;
				}
			else {
				if (i < 8) k = 2;
				else k = 4;
				}
			}
		 // hexcvn lets row and column numbers above 9 print as letters.
		 digits[0] = hexcvn(i +1 +base);
		 digits[1] = hexcvn(j +1 +base);
		 switch (k) {
			case 0: break;
			// e.g. n = 5, base 0, i = 0, j = 1 gives * <12> = #3B#2U-#3BU#3B-#2U-#3BUU.
			case 1: digits[2] = j +2; digits[3] = i +2; 
				break; 
			case 2: digits[2] = j -8; digits[3] = i +2; 
				break; 
			case 3: digits[2] = j +2; digits[3] = i -8; 
				break; 
			case 4: digits[2] = j -8; digits[3] = i -8; 
				break; 
			default: frame.mm.anyMessageHandler(frame.hi1+
			"Should never arrive here (2) in<br>"
			+"\"MacroGenerator.centreCubeMacros\" method"+frame.ho1, 
			"Message", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, frame.mm.fmx, frame.mm.fmy);
			break;
			}
			// Each macro gets a fresh copy of its template plus a newline before substitution and
			// appending.
			if (k != 0) {macroBuf.setLength(0);
			macroBuf.append(sa[k-1]).append(newline);
			makeMacro(out, macroBuf);			
			}}}
	}

public void centreCubeMacrosA2(int n, StringBuffer out) {
	// Templates 1 to 4 use three layers (c, d, e) and templates 5 to 8 are the two-layer forms of
	// centreCubeMacrosA1; each comes with and without the '#1' prefix.
	String[] sa = new String[]{"* <ab> = -cBdB#eUcB-dBU-cBdB-#eUcB-dBUU",
	"* <ab> = -cBdB#1eUcB-dBU-cBdB-#1eUcB-dBUU",
	"* <ab> = #cB-dUeU-#cBU#cBdU-eU-#cBUU",
	"* <ab> = #1cB-dUeU-#1cBU#1cBdU-eU-#1cBUU",
	"* <ab> = #cB#dU-#cBU#cB-#dU-#cBUU", 
	"* <ab> = #1cB#dU-#1cBU#1cB-#dU-#1cBUU",
	"* <ab> = #cB#1dU-#cBU#cB-#1dU-#cBUU",
	"* <ab> = #1cB#1dU-#1cBU#1cB-#1dU-#1cBUU"}; 
	String newline = "\n";
	StringBuffer macroBuf = new StringBuffer();
	// odd set's edge simulation
	letters.setLength(0);
	letters.append("abcde");
	int k,m;
	for (int i = 0; i < n-2; i++) {
		for (int j = 0; j < n-2; j++) {
			if (i < (n-2)/2 && j == (n-2)/2 || i > (n-4)/2 && j == (n-4)/2 ||
				j < (n-2)/2 && i == (n-4)/2 || j > (n-4)/2 && i == (n-2)/2) k = 0;
			else if (j == (n-4)/2 && i < (n-4)/2 || j == (n-2)/2 && i > (n-2)/2) {
				if (i < 8) k = 1; else k = 2;}
			else if (i == (n-4)/2 && j > (n-4)/2 || i == (n-2)/2 && j < (n-2)/2) {
				if (j < 8) k = 3; else k = 4;}
			else {if (j < 8) {
				if (i < 8) k = 5;
				else k = 7;
				}
			else {
				if (i < 8) k = 6;
				else k = 8;
				}
			}		
		 // Row n/2-2 left of column n/2-1, and column n/2-2 below row n/2-1, are numbered one
		 // higher (m = 1).
		 if (i == n/2-2 && j < n/2 - 1) m = 1; else m = 0; 
		 digits[0] = hexcvn(i +1 +base +m);
		 if (j == n/2-2 && i > n/2 - 1) m = 1; else m = 0; 
		 digits[1] = hexcvn(j +1 +base +m);
		 switch (k) {
			case 0: break;
			case 1: digits[2] = (n-2)/2; digits[3] = (n+2)/2; digits[4] = i +2; break;
			case 2: digits[2] = (n-2)/2; digits[3] = (n+2)/2; digits[4] = i -8; break;
			case 3: digits[2] = j +2; digits[3] = (n-2)/2; digits[4] = (n+2)/2; break;
			case 4: digits[2] = j -8; digits[3] = (n-2)/2; digits[4] = (n+2)/2; break;
			case 5: digits[2] = j +2; digits[3] = i +2; break; 
			case 6: digits[2] = j -8; digits[3] = i +2; break; 
			case 7: digits[2] = j +2; digits[3] = i -8; break; 
			case 8: digits[2] = j -8; digits[3] = i -8; break; 
			default: frame.mm.anyMessageHandler(frame.hi1+
			"Should never arrive here (2) in<br>"
			+"\"MacroGenerator.centreCubeMacros\" method"+frame.ho1, 
			"Message", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, frame.mm.fmx, frame.mm.fmy);
			break;
			}
			if (k != 0) {macroBuf.setLength(0);
			macroBuf.append(sa[k-1]).append(newline);
			makeMacro(out, macroBuf);			
			}}}
	}

public void centreCubeMacrosB1(int n, StringBuffer out) {
	String sa = "* <abcd> = #efB#ghU-#efBU#efB-#ghU-#efBUU"; 
	String newline = "\n";
	StringBuffer macroBuf = new StringBuffer();
	// even edge simulation macros
	letters.setLength(0);
	// a-d take the four-digit macro number, e-f the column layer and g-h the row layer.
	letters.append("abcdefgh");
	int k;
	for (int i = 0; i < n-2; i++) {
		for (int j = 0; j < n-2; j++) {
			if (j == i && 2*i == n-3) k = 0;
			else k = 1;
			// Row and column numbers i+1+base and j+1+base go into digits[0..3] as two decimal
			// digits each.
			encodeMacNmb(i+1+base, j+1+base, 0);
			if (k != 0) {macroBuf.setLength(0); macroBuf.append(sa);}
			switch(k) {
			case 1:
				// A zero tens digit removes the letter from the template, e.g. layer 5 turns #ghU
				// into #5U, while layer 12 gives #12U.
				encodeLayerNmb(i+2, 6, 'g', macroBuf);
				encodeLayerNmb(j+2, 4, 'e', macroBuf);
				break;
			default: break;
				}
			if (k != 0) {macroBuf.append(newline);
			makeMacro(out, macroBuf);
			}}}
	}
	
public void centreCubeMacrosB2(int n, StringBuffer out) { 
	String[] sa = new String[]{"* <abcd> = -efBghB#ijUefB-ghBU-efBghB-#ijUefB-ghBUU",
		"* <abcd> = #efB-ghUijU-#efBU#efBghU-ijU-#efBUU", "* <abcd> = #efB#ghU-#efBU#efB-#ghU-#efBUU"};
	String newline = "\n";
	StringBuffer macroBuf = new StringBuffer();
	// odd set's edge simulation
	letters.setLength(0);
	letters.append("abcdefghij");
	int k;
	for (int i = 0; i < n-2; i++) {
		for (int j = 0; j < n-2; j++) {
			// Same cell classes as centreCubeMacrosA2; these four-digit templates carry each layer
			// as two letters, so no '#1' variants are needed.
			if (i < (n-2)/2 && j == (n-2)/2 || i > (n-4)/2 && j == (n-4)/2 ||
				j < (n-2)/2 && i == (n-4)/2 || j > (n-4)/2 && i == (n-2)/2) k = 0;
			else if (j == (n-4)/2 && i < (n-4)/2 || j == (n-2)/2 && i > (n-2)/2) k = 1; 
			else if (i == (n-4)/2 && j > (n-4)/2 || i == (n-2)/2 && j < (n-2)/2) k = 2; 
			else k = 3;		
		if (k != 0) {
			macroBuf.setLength(0);
			macroBuf.append(sa[k-1]);		
			encodeMacNmb(i+1+base, j+1+base, 0);
			}
			switch(k) {
		 	case 1:
				encodeLayerNmb(i+2, 8, 'i', macroBuf);
				// The layers taken from j shift with the row: j+1 and j+3 above row (n-4)/2, j and
				// j+2 from it on.
				if (i < (n-4)/2) {
					encodeLayerNmb(j+1, 4, 'e', macroBuf);
					encodeLayerNmb(j+3, 6, 'g', macroBuf);
					} else 
				{
				encodeLayerNmb(j, 4, 'e', macroBuf);
				encodeLayerNmb(j+2, 6, 'g', macroBuf);
				}
				break;
		 	case 2: 
				encodeLayerNmb(j+2, 4, 'e', macroBuf);
				// The layers taken from i shift the same way around column (n-4)/2.
				if (j > (n-4)/2) {
					encodeLayerNmb(i+1, 6, 'g', macroBuf);
					encodeLayerNmb(i+3, 8, 'i', macroBuf);
					} else 
				{
				encodeLayerNmb(i, 6, 'g', macroBuf);
				encodeLayerNmb(i+2, 8, 'i', macroBuf);
				}
				break;
		 	case 3:
				encodeLayerNmb(i+2, 6, 'g', macroBuf);
				encodeLayerNmb(j+2, 4, 'e', macroBuf);
				break;
			default: break;
				}
			if (k != 0) {macroBuf.append(newline);
			makeMacro(out, macroBuf);
			}}}
	}

public int hexcvn(int id) {
	int ih = id;
	// Returns an offset from '0': values 0-9 are unchanged, and 10 and above map so that '0' plus
	// the result is 'A', 'B' and so on; e.g. 11 returns 18, and '0'+18 is 'B'.
	if (id > 9) ih = id - 10 + 'A' - '0';
	return ih;
	}

public void encodeMacNmb(int msn, int lsn, int index) {
	int i,j;
	// Splits two numbers below 100 into decimal digits at index to index+3, e.g. (12, 3, 0) gives
	// 1, 2, 0, 3.
	i = msn/10; j = msn - 10*i;
	digits[index] = i; digits[index+1] = j;
	i = lsn/10; j = lsn - 10*i;
	digits[index+2] = i; digits[index+3] = j;
}

public void encodeLayerNmb(int nmb, int index, char c, StringBuffer sba) {
	int i = nmb/10, j = nmb%10;
	// The ones digit always goes to index+1. The tens digit goes to index only when nonzero;
	// otherwise every c in the buffer becomes '~', which makeMacro drops.
	digits[index+1] = j;
	if (i != 0) digits[index] = i; else {
	for (j = 0; j < sba.length(); j++)
	 	if (sba.charAt(j) == c) sba.setCharAt(j, '~');
	}
}

public void makeMacro(StringBuffer out, StringBuffer sb) {
	char c1,c2;
	workBuf.setLength(0);
	workBuf.append(sb);
	int size1 = workBuf.length();
	int size2 = letters.length();
	boolean found;
	// Each character found in letters becomes '0'+digits at that letter's position; other
	// characters, including upper-case letters, stay as written.
	for (int i = 0; i < size1; i++) {
		c1 = workBuf.charAt(i);
		found = false;
		for (int j = 0; j < size2 && !found; j++) {
			c2 = letters.charAt(j);
			if (c2 == c1) {
				workBuf.setCharAt(i, (char)('0'+digits[j]));
				found = true;
				}}}
	// The '~' marks left by encodeLayerNmb are dropped while the result is appended to out.
	for (int i = 0; i < size1; i++) {
		c1 = workBuf.charAt(i);
		if (c1 != '~') out.append(c1);
		}
}
/** Output the description of the edge cubie permutation.   
*
*/
public void edgeCubeText(int n, StringBuffer out) {
	// Cases: 0 => "and 3", 1 => "to " followed by the number n-1
	String[] sa = new String[]{"and 3","to $$"};
	textParts = new StringBuffer[sa.length];
	stringArrayConverter(sa, textParts);
	int i,k;
	// Size 4 gives "and 3"; larger sizes give "to " plus n-1, with the spare placeholder removed
	// for one digit, e.g. n = 7 gives "to 6" and n = 12 gives "to 11".
	if (n == 4) i = 0;
	else {
		i = 1;
		if ((k = (n-1)/10) == 0) {textParts[i].setCharAt(3, (char)('0'+n-1));
		textParts[i].deleteCharAt(4);} else {
		textParts[i].setCharAt(3, (char)('0'+k));	
		textParts[i].setCharAt(4, (char)('0'+(n-1)%10));}}
	for (int j = 0; j < textParts[i].length(); j++) 
		out.append(textParts[i].charAt(j));
	}	

/**
* Output lines of the form <b> &lt;nA&gt; converts [B] to [C].</b><br>
*/
public void finalEdgeCubeTextA(int n, StringBuffer out) {
	int nr;
	char c1,c2,c3 = 'a';
	String s1 = "ABC",	// for switch
		s2 = " <"+base+"A> converts [B] to [C].\n"; 	// template
	// nr rows: (n-2)/2, or (n-4)/2 in special mode.
	if (frame.enbSpecial) nr = (n-4)/2; else nr = (n-2)/2;
	int k; boolean found;
	// Row i is macro base+nr-i, so rows count down; e.g. n = 6, base 0, not special gives " <02>
	// converts [- b b -] to [- a a -]." then " <01> converts [b - - b] to [a - - a].".
	for (int i = 0; i < nr; i++) {
		for (int j = 0; j < s2.length(); j++) {
			c1 = s2.charAt(j); found = false;
			for (k = 0; k < s1.length()&&(!found); k++) {
				c2 = s1.charAt(k);
				if (c2 == c1) {
					found = true;
					switch(k) {
					// A writes the macro digit; B and C only choose the letter for the inserted
					// pattern.
					case 0: out.append((char)('0'+base+nr-i)); break;
					case 1: c3 = 'b'; break;
					case 2: c3 = 'a'; break;
					default: frame.mm.anyMessageHandler(frame.hi1+"Should never arrive here in<br>"+
						"\"MacroGenerator.finalEdgeCubeTextA\" method"+frame.ho1, "Message", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, frame.mm.fmx, frame.mm.fmy); break;
						}
			// na puts the pair 2*(nr-i-1) characters in, so later rows move outward.
			int na = 2*(nr-i-1);
			// k is still the matched index here because the loop increment has not run yet; A (k =
			// 0) inserts nothing.
			if (k != 0) finalEdgeCubeTextInsertA(n, c3, na, out);	  		     
					}}
			if (!found) out.append(c1);
			}}
	}
	
public void finalEdgeCubeTextInsertA(int n, char cin, int posn, StringBuffer out) {
	StringBuffer str = new StringBuffer();
	int i; 
	// n-2 slots of "- ", one per layer, two characters each.
	for (i = 0; i < n-2; i++) str.append("- ");
	// Odd sizes mark the middle slot (character n-3) with 'a'; special mode marks the two slots
	// around the middle.
	if(odd) str.setCharAt(n-3, 'a');
	else if (frame.enbSpecial) {
		str.setCharAt(n-4, 'a');
		str.setCharAt(n-2, 'a');}
	str.setCharAt(posn, cin);
	// The letter is mirrored about the middle, at posn and at 2*(n-3)-posn.
	str.setCharAt(2*(n-3)-posn, cin);
	// The trailing space of the last slot is cut from out.
	out.append(str); out.setLength(out.length()-1);
	}

public void finalEdgeCubeTextB(int n, StringBuffer out) {
	// bigSize caps the drawn pattern for sizes above 27.
	int i,j,k,nr,nn,nrr,h=0,bigSize=27;
	char c1,c2,c3 = 'a';
	boolean found, big = false, skip1 = false;
	String s1 = "ABCD",	// for switch
		s2 = " <0"+base+"AB> converts [C] to [D].\n";
	if (frame.enbSpecial) nr = (n-4)/2; else nr = (n-2)/2;
	// For big sizes rows 3 to nr-4 are skipped, and two "  ...." lines appear once, before row 3.
	for (i = 0; i < nr; i++) {
	// for big cubes only the first and last rows are written
	if (n > bigSize) {big = true; if (i > 2 && i < nr-3) skip1 = true;
	else skip1 = false;
	if (i == 3) out.append("  ....\n  ....\n");}  
	if (!skip1) {
	for (j = 0; j < s2.length(); j++) {
		c1 = s2.charAt(j); found = false;
		for (k = 0; k < s1.length()&&(!found); k++) {
			c2 = s1.charAt(k);
			if (c2 == c1) {
				found = true;
				switch(k) {
					// A and B write the two digits of base+nr-i; h carries the tens digit from A
					// to B.
					case 0: h = (nr-i+base)/10; out.append((char)('0'+h)); break;
					case 1: out.append((char)('0'+base+(nr-i)-h*10)); break;
					case 2: c3 = 'b'; break;
					case 3: c3 = 'a'; break;
					default: frame.mm.anyMessageHandler(frame.hi1+"Should never arrive here in<br>"+
						"\"MacroGenerator.finalEdgeCubeText\" method"+frame.ho1, "Message", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, frame.mm.fmx, frame.mm.fmy); 
						break;
						}
					/* also insert expanded set in row */
					nrr = nr;
					// Big sizes draw the pattern as for size 27 or 26, matching parity. First-half
					// rows count positions against that smaller size so that they stay inside it.
					if(!big) nn = n; else {
					if(odd) nn = bigSize; else nn = bigSize - 1;
					if (i < nr/2) nrr = ((nn- 2)/2);} 
					// na is a single-character position because the B pattern has no spaces.
					int na = nrr-i-1;
					// Only C and D (k > 1) insert the pattern.
					if(k > 1) {finalEdgeCubeTextInsertB(nn, c3, na, out, big);}  
					}}
			if (!found) out.append(c1);
			}}
	}}

public void finalEdgeCubeTextInsertB
	(int n, char cin, int posn, StringBuffer out, boolean big) {
	StringBuffer str = new StringBuffer(); int i;
	for (i = 0; i < n-2; i++) str.append("-");
	// For big sizes, dots at characters 4-5 and n-8 to n-7 show where layers were left out.
	if (big) {str.setCharAt(4, '.'); str.setCharAt(5, '.');
	str.setCharAt(n-7, '.'); str.setCharAt(n-8, '.');}
	if(odd) str.setCharAt((n-3)/2, 'a');
	else if (frame.enbSpecial) {
		str.setCharAt((n-4)/2, 'a');
		str.setCharAt((n-2)/2, 'a');}
	// Mirrored pair at posn and n-3-posn.
	str.setCharAt(posn, cin);
	str.setCharAt(n-3-posn, cin);
	out.append(str);
	}

// MORE TEXT CREATORS

public void finalEdgeCubeMacrosA(int n, StringBuffer out) {
	String sa1 = "* <ab> = #cR#cRBBUU#cLUU-#cRUU#cRUUFF#cRFF-#cLBB#cR#cR\n",
		sa2 = "abc";
	// Writes slot 0 of the shared textParts array instead of allocating a new array.
	textParts[0] = new StringBuffer(sa1);
	letters.setLength(0);
	letters.append(sa2);
	for (int j = 0; j < (n-2)/2; j++) {
		// a = base, b = j+1+base and c = layer j+2; e.g. base 0, j = 0 gives * <01> =
		// #2R#2RBBUU#2LUU....
		digits[0] = 0+base;digits[1] = j+1+base; digits[2] = j+2;
		makeMacro(out, textParts[0]);
		}}

public void finalEdgeCubeMacrosB(int n, StringBuffer out) {
	int k,j,i;
	String[] sa1 = new String[]{"* <0xab> = #cR#cRBBUU#cLUU-#cRUU#cRUUFF#cRFF-#cLBB#cR#cR\n",
		"* <0xab> = #cdR#cdRBBUU#cdLUU-#cdRUU#cdRUUFF#cdRFF-#cdLBB#cdR#cdR\n"};
	String[] sa2 = new String[]{"abc", "abcd"};
	textParts = new StringBuffer[sa1.length];
	stringArrayConverter(sa1, textParts);
	// The 'x' sits at character 4 of both templates and becomes the base digit.
	for(i = 0; i < 2; i++) // replace the 'x' of the macro number
		textParts[i].setCharAt(4, (char)('0'+base));
	// The macro number digits are the two decimal digits of i+1+base.
	for (i = 0; i < (n-2)/2; i++) {
		j = (i+1+base)/10;
		digits[0] = j;
		digits[1] = i+1+base - j*10;
		 // Layer i+2 stays one digit while i is below 8; from i = 8 it is 10 or more and uses the
		 // template with c and d, e.g. i = 9 gives layer 11.
		 if(i < 8) {k = 0; digits[2] = i + 2;}
		else {k = 1; j = (i+2)/10; digits[2] = j; digits[3] = i + 2 - j*10;}
		letters.setLength(0);
		letters.append(sa2[k]);
		makeMacro(out, textParts[k]);
	}
	}

public void edgeCubeFlipMacro(int n, StringBuffer out) {
	String[] sa1 = new String[]{"* S = aRaRRRBBUUaL-LUU-aRRUUaR-RUUFFaR-RFF-aLLBBaRaRRR\n",
		 "* S = abRabRRRBBUUabL-LUU-abRRUUabR-RUUFFabR-RFF-abLLBBabRabRRR\n"},
		sa2 = new String[]{"a", "ab"};
	textParts = new StringBuffer[sa1.length];
	stringArrayConverter(sa1, textParts);
	int k;
	// The layer is n/2: one digit below size 20, otherwise two digits, since n/20 equals the tens
	// digit of n/2; e.g. n = 24 gives 12.
	if (n < 20) {k = 0; digits[0] = n/2;} else {k = 1; int i; digits[0] = i = n/20; digits[1] = n/2 - i*10;}
	letters.setLength(0);
	letters.append(sa2[k]);
	makeMacro(out, textParts[k]);
	}

public void oppositeEdgeCubeSwapMacro(int n, StringBuffer out) {
	String s; StringBuffer sb;
	letters.setLength(0);
	// Same layer n/2 as edgeCubeFlipMacro, written with one or two digits split at size 20.
	if (n < 20) {
		s = "* X = aRaRRRUUaRaRRRUUaUaUUUaRaRRRaUaUUU\n";
		sb = new StringBuffer(s);
		letters.append("a");
		digits[0] = n/2;
		} 
	else {
		s = "* X = abRabRRRUUabRabRRRUUabUabUUUabRabRRRabUabUUU\n";
		sb = new StringBuffer(s);
		letters.append("ab");
		digits[0] = n/20;
		digits[1] = n/2 %10;
		}
	makeMacro(out, sb);
	}
	
public void oddAbsCentralCubieRotnMacros(int n, StringBuffer out) {
	String s1 = "* <0000> = abB-cdBabU-cdU-abBcdBUabB-cdB-abUcdU-abBcdB-U\n"+
			"* <0100> = abUabRabLabUabU-abR-abLabUabRabLabUabU-abR-abL\n";
	String s2 = "* <0000> = -#abB-#abU#abBU-#abB#abU#abB-U\n"+
			"* <0100> = cdUcdRcdLcdUcdU-cdR-cdLcdUcdRcdLcdUcdU-cdR-cdL\n";
	// For size 4 the a-b letters become '~' and vanish, and for size 3 the c-d letters do; those
	// moves are then left without a layer prefix.
	if (!odd) {
		if (n == 4) {s1 = s1.replace('a','~');
		s1 = s1.replace('b','~');}} else
	if (n == 3) {s2 = s2.replace('c','~');
	s2 = s2.replace('d','~');}
	String s; if (!odd) s = s1; else s = s2;
	StringBuffer sb = new StringBuffer(s);
	letters.setLength(0);
	letters.append("abcd");
	int i;
	// Below the size limit the numbers shrink to two characters: deleting characters 3 and 5 turns
	// <0000> into <00>, and deleting two zeros of the last 0100 leaves 10.
	if (n < macSizeLimit) { 
		sb.deleteCharAt(3); sb.deleteCharAt(5); 
		i = sb.lastIndexOf("0100");
		sb.deleteCharAt(i+2); sb.deleteCharAt(i);
		}
	// Even sizes use layer (n-2)/2 for a-b and (n+2)/2 for c-d, e.g. n = 6 gives 2 and 4; odd
	// sizes use (n+1)/2 for a-b and (n-1)/2 for c-d.
	if (!odd) {
		encodeLayerNmb((n-2)/2, 0, 'a', sb);
		encodeLayerNmb((n+2)/2, 2, 'c', sb);
		} else {
		encodeLayerNmb((n-1)/2, 2, 'c', sb);
		encodeLayerNmb((n+1)/2, 0, 'a', sb);
		}
	makeMacro(out, sb);
	}

// METHODS TO SUPPORT CUBE DESCRIPTION AN MORE OUTPUT TEXT
/** Utility for macro number generation */
public void handleMacroNumber (int n, char first, char third, StringBuffer in, StringBuffer out) {
	// Copies the two template characters after the directive; for four-digit sizes first and third
	// go before each, e.g. "12" becomes "0102", or "r1c2" with 'r' and 'c'.
	if (n < macSizeLimit) out.append(in.charAt(inPos++));
	else {out.append(first); out.append(in.charAt(inPos++)); out.append(third);}
	out.append(in.charAt(inPos++));
	}

public void insertCentreCubieBlockText1(StringBuffer out) {
	String sa;
   // An odd size takes precedence over special mode in choosing the sentence.
   if (odd) sa = "except \nfor the absolute centre cubie for this odd size cube";
   else if (!frame.enbSpecial) sa = "for this \neven size cube";
	else sa = "except \nfor the absolute centre cubie block for this special marked \n"
	+"simulation of an odd size cube";
	out.append(sa);
	}

public void	getBlockMacNmb(int n) {
	blockMacNmbs = new String[3]; // alpha digits for small sizes
	char c1,c2; int i,j,k; String s1;
	// Numbers for n/2, n/2+1 and n/2+2. Below the limit they are "0" plus a digit or letter (n =
	// 16 gives 08, 09, 0A); from it they are "00" plus two decimal digits (n = 20 gives 0010,
	// 0011, 0012).
	j = n/2;
	for (i = 0; i < 3; i++) {
	if (n < macSizeLimit) {
		s1 = ""; c1 = '0';
		if ((k = j+i) < 10) c2 = (char)('0'+k); 
		else c2 = (char)('A' + k - 10);}
	else {s1 = "00"; c1 = (char)('0'+(j+i)/10); c2 = (char)('0'+(j+i)%10);}
	blockMacNmbs[i] = s1+c1+c2;
	}}


// MACROSET BUILDER UTILITIES 

/** Utility for insertion of centreCubieBlockMacNmb */
public void insertCentreCubieBlockMacNmb(int nMac, StringBuffer sb) {
	String[] str = new String[]{"?0", "?1", "?2"};										
	// Replaces the first ?nMac with blockMacNmbs[nMac]; getBlockMacNmb must have run, and the
	// marker must be present, since a missing marker gives index -1 and delete throws.
	int i = sb.indexOf(str[nMac]);
	sb.delete(i, i+2);
	sb.insert(i, blockMacNmbs[nMac]);
	}

/** Output the centre cubie block swap macro and its auxiliary macros. */
public void centreCubieBlockSwapMacro(int n, StringBuffer out) {
	String sa = "* <13> = <22>UFU<22>FU<22>FUU<22>-UF\n\n";
	// Size 4 uses a fixed definition and needs no block numbers; other sizes compute them before a
	// variant is chosen by parity and special mode.
	if (n != 4) getBlockMacNmb(n);
	if (n == 4) out.append(sa);
	else {
		if (odd) oddCubieBlockSwapMacro(n, out); else {
		if (frame.enbSpecial) specialCubieBlockSwapMacro(n, out);
		else evenCubieBlockSwapMacro(n, out); }
		}
}

public void replaceString(String s1, String s2, StringBuffer sb) {
	int j = s1.length();
	// Only the first occurrence is replaced, so callers repeat the call once per occurrence; s1
	// must be present, because delete(-1, ...) throws.
	int i = sb.indexOf(s1);
	sb.delete(i, i+j);
	sb.insert(i, s2);
	}

public void evenCubieBlockSwapMacro(int n, StringBuffer out) {
	String[] str = new String[]{"?0", "?1", "?2"};
	String[] sa = new String[]{	// macro set for even size cubes
	"* <40> = <?0>U<?0>FFUU<?0>U<?0>-UFFU\n\n",
	"Auxiliary macro <?0> is used in the definition of macro <40>.\n\n",
	"* <?0> = -B?aB?bU-UB-?aBU-B?aB-?bUUB-?aBUU\n\n"};
	textParts = new StringBuffer[sa.length];
	stringArrayConverter(sa, textParts);
	int i,j; String ns;
	// The 40 to 0400 change runs before the block numbers are inserted, so only the template's own
	// 40 is matched.
	if (n >= macSizeLimit) {for (i = 0; i < 2; i++) replaceString("40", "0400", textParts[i]);}
	// Each loop count equals a marker count in its template: four ?0 in the main macro, and four
	// ?a and two ?b in the auxiliary one.
	for (i = 0; i < 4; i++) replaceString(str[0], blockMacNmbs[0], textParts[0]);
	replaceString(str[0], blockMacNmbs[0], textParts[1]);
	replaceString(str[0], blockMacNmbs[0], textParts[2]);
	// ?a is n-1 and ?b is n/2; e.g. n = 8 below the limit gives * <04> =
	// -B7B4U-UB-7BU-B7B-4UUB-7BUU.
	j = n-1; ns = ""+j; for (i = 0; i < 4; i++) replaceString("?a", ns, textParts[2]);
	j = n/2; ns = ""+j; for (i = 0; i < 2; i++) replaceString("?b", ns, textParts[2]);
	for (i = 0; i < 3; i++) out.append(textParts[i]);
	}

public void oddCubieBlockSwapMacro(int n, StringBuffer out) {
	String[] str = new String[]{"?0", "?1", "?2"};
	String[] sa = new String[]{	// macro set for odd size cubes
	"* <40> = <?1>U<?2>FFUU<?2>UUFF-U\n\n",
	"Auxiliary macros <?0>, <?1> and <?2> are used in the definition \nof macro <40>.\n\n",
	"* <?0> = -B?aB?bU-UB-?aBU-B?aB-?bUUB-?aB-U\n",
	"* <?1> = <?0>U<?0>FF<?0><?0>FF-U\n",
	"* <?2> = -B?aB#?bUB-?aBU-B?aB-#?bUB-?aB-U\n\n"};
	textParts = new StringBuffer[sa.length];
	stringArrayConverter(sa, textParts);
	int i,j; String ns;
	if (n >= macSizeLimit) {for (i = 0; i < 2; i++) replaceString("40", "0400", textParts[i]);}
	// The loop counts again match the markers: one ?1 and two ?2 in the main macro, and one of
	// each in the explanatory line.
	replaceString(str[1], blockMacNmbs[1], textParts[0]);
	for (i = 0; i < 2; i++)
		replaceString(str[2], blockMacNmbs[2], textParts[0]);
	for (i = 0; i < 3; i++)
		replaceString(str[i], blockMacNmbs[i], textParts[1]); 
	replaceString(str[0], blockMacNmbs[0], textParts[2]);
	// The ?0 helper uses layers n-1 and n/2, and the ?2 helper uses n/2 and (n+1)/2; e.g. n = 9
	// gives 8 and 4, then 4 and 5.
	j = n-1; ns = ""+j; for (i = 0; i < 4; i++) replaceString("?a", ns, textParts[2]);
	j = n/2; ns = ""+j; for (i = 0; i < 2; i++) replaceString("?b", ns, textParts[2]);
	replaceString(str[1], blockMacNmbs[1], textParts[3]);
	for (i = 0; i < 4; i++)
		replaceString(str[0], blockMacNmbs[0], textParts[3]);
	replaceString(str[2], blockMacNmbs[2], textParts[4]);
	j = n/2; ns = ""+j; for (i = 0; i < 4; i++) replaceString("?a", ns, textParts[4]);
	j = (n+1)/2; ns = ""+j; for (i = 0; i < 2; i++) replaceString("?b", ns, textParts[4]);
	for (i = 0; i < 5; i++) out.append(textParts[i]);
	}

public void specialCubieBlockSwapMacro(int n, StringBuffer out) {
	String[] str = new String[]{"?0", "?1", "?2"};
	String[] sa = new String[]{	// macro set for special simulation of an odd size cube
	"* <40> = <?1>FUU<?2>U-F\n\n",
	"Auxiliary macros <?0>, <?1> and <?2> are used in the definition \nof macro <40>.\n\n",
	"* <?0> = -B?aB?bU-UB-?aBU-B?aB-?bUUB-?aB-U\n",
	"* <?1> = <?0>U<?0>FF<?0><?0>FF-U\n",
	"* <?2> = -?aB?bB?aU-U?aB-?bBU-?aB?bB-?aUU?aB-?bB\n\n"};
	textParts = new StringBuffer[sa.length];
	stringArrayConverter(sa, textParts);
	int i,j; String ns;
	if (n >= macSizeLimit) {for (i = 0; i < 2; i++) replaceString("40", "0400", textParts[i]);}
	replaceString(str[1], blockMacNmbs[1], textParts[0]);
	replaceString(str[2], blockMacNmbs[2], textParts[0]);
	for (i = 0; i < 3; i++)
		replaceString(str[i], blockMacNmbs[i], textParts[1]); 
	replaceString(str[0], blockMacNmbs[0], textParts[2]);
	// The ?0 helper uses layers n-1 and (n+2)/2. In the ?2 helper, (n-2)/2 fills its six ?a
	// markers and (n+2)/2 its four ?b markers; e.g. n = 10 gives 9 and 6, then 4 and 6.
	j = n-1; ns = ""+j; for (i = 0; i < 4; i++) replaceString("?a", ns, textParts[2]);
	j = (n+2)/2; ns = ""+j; for (i = 0; i < 2; i++) replaceString("?b", ns, textParts[2]);
	replaceString(str[1], blockMacNmbs[1], textParts[3]);
	for (i = 0; i < 4; i++)
		replaceString(str[0], blockMacNmbs[0], textParts[3]);
	replaceString(str[2], blockMacNmbs[2], textParts[4]);
	j = (n-2)/2; ns = ""+j; for (i = 0; i < 6; i++) replaceString("?a", ns, textParts[4]);
	j = (n+2)/2; ns = ""+j; for (i = 0; i < 4; i++) replaceString("?b", ns, textParts[4]);
	for (i = 0; i < 5; i++) out.append(textParts[i]);
	}

}
/* ***********	END	*********** */
