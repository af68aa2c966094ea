package unravel.urmac;

import javax.swing.JOptionPane;

import unravel.UrvDefn;
import unravel.urcore.CmdSeqDecoder;
import unravel.urcore.UrUtilities;
import unravel.urcore.UrvFrame;

/**
*   This class interprets a list of commands for 
*   macro definitions.
* <pre>
*   No support for deleting or redefining macros.
* </pre>
*/

public class MacroDecoder {

  UrvFrame uf = null;
  UrUtilities ut = null;
  CmdSeqDecoder csd = null;

  String str;

  char[] ch = new char[10];

  int[] chi = new int[ch.length];

  int n, pv, mac4, imac, nmbmac, rowmax, colmax, macArraySize;

  boolean even, end, error, foundTitle, textFound, errorMsg;

  String cmdFilename = "";

  /**
  *  Constructor for this class
  */   
  
  public MacroDecoder(UrvFrame f) {
    uf = f;
    ut = uf.ut;
    csd = uf.csd;   
    mac4 = UrvDefn.MAC4;
  }

  /**
  *  Decode macro file text into macro definitions. The title
  *  line must contain the expected command file name; each
  *  macro line starts with '*', followed by the macro name,
  *  '=' and the command sequence.
  * @param in macro file text.
  * @param chinp work buffer for a macro line.
  *
  * @return true if error.
  */
  
  public boolean decodeMacros(StringBuffer in, int[] chinp) {
    
    int k = 0;
    pv = 0;
    char cend = (char) UrvDefn.EOT;               // marks the end of the text
    
    in.append(cend);
      
    instMacroArray();                    // instantiate macro array
    ut.clearIntArray(uf.macroArray);
    
    nmbmac = n < mac4 ? 2 : 4;            // size of macro number
    csd.nmbmac = nmbmac;
    
    textFound = false;
    foundTitle = false;
    boolean end = false;
    
    while (k == 0 && !end) {              // process the text line by line
      
      end = nextLineOfText(in, cend);
      k = processLine(chinp, uf.macroArray);
      
    }// end while
    
    String s = "";
    errorMsg = true;
    
    if (k == 0 && !foundTitle) k = -1;
    if (k > 0) {
      s = ch[0] == '<'                       // numbered macro <nn>
          ?  String.valueOf(ch, 0, nmbmac +2)
            :  ch[0] >= 'A' && ch[0] <= 'Z'
              ?  String.valueOf(ch, 0, 1)
                :  "";
      s = "\"" + s + "\"";
    }
    
    switch (k) {
      case -2: s = "Macro file \"" + cmdFilename + "\" is empty";
      break;
      case -1: s = "Text \"" + cmdFilename + "\" not found in title "
          +  "or title found after first macro";
      break;
      case 0:
        int i = 0;
        boolean loop = true;
        
        while (i < macArraySize && loop) {                       // at least 1 macro defined?
          if (uf.macroArray[i][1] != 0) loop = false;
          i++;
        }
      
        if (loop) s = "No macros were defined in macro file \""
              + cmdFilename + "\"";
          else {
            i = 0;
            loop = true;
          
            while (i < macArraySize && loop) {                   // check if undefined <nn> in macro    
              if (uf.macroArray[i][0] != 0 && uf.macroArray[i][1] == 0) {
                loop = false;                
              }
              i++;
            }
          
            if (!loop) {
              s = csd.macroName(s, i - 1);
              s = "Macro \"" + s + "\" undefined";
            }
            else {
              errorMsg = false;                                  // no error
            }
          }         
      break;
      case 1: s = "Error in \"M\" at end of command sequence for macro " + s;
      break;
      case 2: s = "Illegal definition of macro " + s;
      break;
      case 3: s = "Macro " + s + " already in use";
      break;
      case 4: s = "Illegal command sequence for macro " + s;       
      break;
      case 5: s = "Command sequence for macro " + s + " too long";
      break;
      case 6: s = "Macro " + s + " is empty";
      break;
      case 7: s = "Macro " + s + " calls itself";
      break;
      default: s = "Should never arrive here";
      break;
    }
    
    if (errorMsg) {
      uf.mm.anyMessageHandler(UrvFrame.hi1 + makeHtmlCompatible(s) + UrvFrame.ho1, 
        "Macro error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
    }
         
    in.setLength(in.length() - 1);                        // remove the stuffed extra character
    
    return errorMsg;
    
  } // end decodeMacros
    
  /**
  *  Instantiate the macro array and its size array.
  */   
  
  public void instMacroArray() {
    
    n = uf.ap.icubsz;                                // puzzle size
    even = n % 2 == 0 ? true : false;
    
    int size = 18 + n * n;                           // 18 letter macros, then one per <rc>
    
    uf.macroArray = new int[size][64];
    uf.macroSize = new int[size];
    macArraySize = size;
    
    colmax = n;                                      // preset global puzzle column maximum
    rowmax = n;                                      // preset global puzzle row maximum
    csd.colmax = colmax;
    csd.rowmax = rowmax;
    
  }

  /**
   *  Make message HTML compatible
   */

  public String makeHtmlCompatible(String sin) {

    String sout = "";

    for (int i = 0; i < sin.length(); i++) {
      char ch = sin.charAt(i);
      if (ch == '<') {
        sout += "&lt;";
      }
      else if (ch == '>') {
        sout += "&gt;";
      }
      else {
        sout += ch;
      }
    }

    return sout;

  }
  
  /**
  *  Get next line of text into str, skipping control
  *  characters before it.
  *
  * @return true if end of file reached.
  */
  
  public boolean nextLineOfText(StringBuffer in, char cend) {
    
    boolean withinLine = true;
    boolean endOfFile = false;
    char c;
    
    boolean loop = true;
    
    str = "";
    
    while (loop) {
      c = in.charAt(pv++);

      if (c > '\u001f') {
        textFound = true;
        if (withinLine) {
          str += c;
        }
        else {
          loop = false;
        }
      }
      else {
        if (textFound) withinLine = false;
        if (c == cend) {
          endOfFile = true;
          loop = false;
        }
      }
    }

    pv--;  // step back 1 so the character is read again
    return endOfFile;
  }
  
  /**
  *  Determine if a command name & sequence line was found
  *  in the input and if so, load into the macro array and
  *  separate out the command in the process.
  *
  * @return 0 if no error.
  */
  
  public int processLine(int[] chinp, int[][] out) {
    
    int i, j, h, k = 0, kmax;
    boolean found;
    boolean processMacro = false;
    boolean shortDefn = false;
    
    if (!textFound) k = -2;
    if (k == 0 && !foundTitle) {
      
      if (str.charAt(0) == '*') k = -1;       // title not found before the first macro line
        else {
          foundTitle = verifyTitle();
        }

    }      
    
    if (k == 0) {
      j = str.length();
      h = chinp.length;

      if (str.charAt(0) == '*') {                          // is a command name & sequence line?

        str = str.toUpperCase();
        
        for (i = 0; i < j && i < h - 1; i++) {   // a longer line is cut, leaving room for the 0
          chinp[i] = str.charAt(i);
        }
      
        chinp[i] = 0;                            // terminate the (possibly short) substitution string
        processMacro = true;
      }

    }
     
    if (processMacro) {
      
      error = csd.substn(chinp, 1);            // change any between special brackets
      
      for (j = 0; j < nmbmac +2; j++) {        // place to be searched
        ch[j] = '.';                           // also means short
      }
      
      i = 1;
      j = 0;
      found = false;                           // first character is asterisk - skip it
      
      while (i < ch.length && !found) {        // build up substring up to '='
        
        if ((char)chinp[i] != '=') {
          ch[j++] = (char)chinp[i];
        }
        else {
          found = true;
          if (ch[0] == '<' && j < nmbmac +2) { // macro number too short
            shortDefn = true;
          }
        }
        
        i++;
      }
      
      for (h = 0; h < 1; h++) {                // one pass only, left early on error
        
        if (error && found && !shortDefn) {
          k = 1;
          break;
        }
        
        if (!found || (found && shortDefn)) {
          k = 2;
          break;
        }
        
        if (ch[0] != '<') {
                    
          j = 0;
          found = false;
          while (j < 18 && !found) {
            if (ch[0] == uf.cmsym.charAt(j)) found = true;
            j++;
          }
          
          if (!found) {                    // command symbol not found?
            k = 2;
            break;
          }
          
          j--;                             // make same for macArray reference as for <nn> option
          
          for (kmax = 1; kmax < nmbmac +2; kmax++) {  // test any further macro characters
            if (ch[kmax] != '.') k = 2;
          }
          
          if (k == 2) break;
        }
        else {                               // macro number defined
          
          if (ch[nmbmac +1] != '>') {        // unexpected character in command name?
            k = 2;
            break;
          }
          
          if (chinp[nmbmac +3] != 61) k = 2; // look for '=' sign beyond ">" bracket
          else {                             // valid command name
            
            for (h = 0; h < ch.length; h++) {
              chi[h] = ch[h];
            }
            
            csd.iflg = 0;
            j = csd.macNumConvert(chi, 1, nmbmac, rowmax, colmax);
            
            if (csd.iflg != 3) k = 2;
          }

          if (k == 2) break;
          
          j += 18;
        }

        if (uf.macroArray[j][1] != 0) {  // macro defined already?
          k = 3;
          break;
        }
        
        imac = csd.chkEncode(chinp, i, 77, // macro command string
          uf.macroArray[j], 1, uf.macroArray[0].length -1, j);
        if (csd.iflg == 2) k = 4;
        if (csd.iflg == 3) k = 5;
        if (csd.iflg == 4) k = 7;        // macro being defined calls itself
        
        if (uf.macroArray[j][1] == 0) k = 6;
      }
    } // end if
    
    return k;
    
  } // end processLine
    
  /**
  *  Determine if text reference found in puzzle title
  *
  * @return true if found.
  */
  
  public boolean verifyTitle() {
    
    String option = uf.enbSpecial ? "s" : uf.enbMarked ? "m" : "";
    cmdFilename = "urvcmd" + uf.sizeString + option + ".txt";
    
    boolean found = false;
    int i;
    String sub;
    
    int n2 = cmdFilename.length();
    int n1 = str.length();
  
    if (n1 >= n2) {
      
      i = 0;
      while (i <= n1 - n2 && !found) {
        
        sub = str.substring(i, i + n2);
        found = sub.equals(cmdFilename);
        i++;
      }
      
    }   
  
    return found;
    
  } // end verifyTitle
  
} // end MacroDecoder
//-------------------------------------//
