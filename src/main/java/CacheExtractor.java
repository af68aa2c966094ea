import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JOptionPane;

// scans through Java applet cache for the unravel applet and its requirements
// and copies the following files to the current directory:
//   Unravel applet file          "urvall.jar"      jar      (620kb)
//   Java help file               "jh.jar"          jar      (518kb)
//   Java deployment toolkit file "jnlp.jar"        jar      (?11kb)
//   Unravel launch file          "urvwbs.jnlp"     jnlp     (1kb)
//
// if cache directory does not exist the user accesses Java Control Panel then selects Settings
// if directory still cannot be found the selected cutoff root directory is searched recursively
// note: JNLP content type is application/x-java-jnlp-file
public class CacheExtractor
{ //--------------------------------------------------------------------------------------------------
  // Variable declaration
  //--------------------------------------------------------------------------------------------------
  String text = "";
  String rootDirString;                  // the computer's root directory
  String cacheDirString;                 // the cache path
  String apFilename;                      // the file name
  String[] apNames;
  String fileUrvall  = "urvall.jar";     // the Unravel jar filename
  String fileJh      = "jh.jar";         // the Java Help filename
  String fileJnlp    = "jnlp.jar";       // the Java Deployment jar filename
  String fileUrvwbs  = "urvwbs.jnlp";    // the Unravel applet launcher filename
  File cacheDirFile;                     // the cache directory file reference
  File cacheApFile;                // the applet final file reference
  File file;
  boolean[] success;              // flags for file copy success
  boolean found;                         // flag set true when searched file found
  boolean end;                           // flag set true when required file copied
  StringBuffer contents = new StringBuffer();   // buffer into which cached file is read

  /** Runs the extractor and exits
   */
  public static void main(String[] args)
  { new CacheExtractor();
    // Exit explicitly because the Swing dialogs leave the AWT event thread running, which would
    // otherwise keep the JVM alive.
    System.exit(0);
  }

  //--------------------------------------------------------------------------------------------------
  // Main cache application
  //--------------------------------------------------------------------------------------------------
  public CacheExtractor()
  { if (confirmRequiredFiles())
    { getCacheString();
      // cacheDirFile must be set before the walk starts from it.
      findAndCopyAllFiles();
    }
  }

  //--------------------------------------------------------------------------------------------------
  // Confirm user wishes to find and copy the standard Unravel files or a different selection
  //--------------------------------------------------------------------------------------------------
  public boolean confirmRequiredFiles()
  { boolean ok = true;
    String text1    = "";
    String dialogue = "Press OK without text change for unravel application.\nEnter other file names and press OK for different requirement.\nPress Cancel to abort program";
    String optTxt = fileUrvall + " " + fileJh + " " + fileJnlp + " " + fileUrvwbs;
    String text2 = "";

    // optionally skip text dialogs if the only the basic files will be sought
    int option = JOptionPane.showConfirmDialog(null, "Response:\nYes: if you want to find and copy Unravel files.\n No:  if you want to specify, find and copy other files.", "Default File Validation", JOptionPane.YES_NO_OPTION);
    // Any answer other than Yes, including closing the dialog, leads to the file name entry below.
    if (option == JOptionPane.YES_OPTION)
    { apNames = new String[4];
      apNames[0] = fileUrvall;
      apNames[1] = fileJh;
      apNames[2] = fileJnlp;
      apNames[3] = fileUrvwbs;
    }
    else
    {
      // accept certain text from user to identify required files
      while (text1.equals("") && ok)
      { text1 = JOptionPane.showInputDialog(dialogue, optTxt);
        // null means Cancel, which ends the loop and the program; an empty entry just asks again.
        if (text1 == null)
        { text1  = "";
          ok = false;
        }
        else text1 = text1.trim();
      }

      // search string and reduce spaces to single spaces
      // split the string into individual words by separating at spaces
      if (ok)
      { text1 = text1.replaceAll(",", " ");
        // Repeats until no double space remains, e.g. "a,  b" becomes "a   b", then "a  b", then
        // "a b".
        while (!text2.equals(text1))
        { text2 = text1;
          text1 = text2.replaceAll("  ", " ");
        }
        apNames = text1.split(" ");
      }
    }
    // false only when the name entry was cancelled, in which case nothing is searched or copied.
    return ok;
  }

  //--------------------------------------------------------------------------------------------------
  // Get cache directory to use as the search base
  //--------------------------------------------------------------------------------------------------
  public void getCacheString()
  { // use the default cache location for the operating system
    String extra1, extra2;
    int valid = 1;
    String checkSys = System.getProperty("os.name");
    // Only an exact "Windows XP" name picks the older profile layout; every other system gets the
    // AppData form.
    if (checkSys.equals("Windows XP")) extra1 = "\\Application Data\\Sun\\Java\\Deployment\\cache";
    else                               extra1 = "\\AppData\\LocalLow\\Sun\\Java\\Deployment\\cache";
    extra2 = System.getProperty("user.home");
    cacheDirString = extra2 + extra1;
    cacheDirFile = new File(cacheDirString);

    if (cacheDirFile.exists() == false)  // the default cache directory is missing
    { // offer the user an opportunity to enter the correct cache directory
      String dialogue = "Displayed cache directory does not exist. Enter replacement from Java Control Panel > Settings.\nIf you are unable to find it, press Cancel and a search from base directory will occur. This\nwill increase the search time but should still find the required files.\n ";
      String text = JOptionPane.showInputDialog(dialogue, cacheDirString);
      if (text != null)
      { cacheDirFile = new File(text);
        if (cacheDirFile.exists() == false) valid = 0;
      }
      else valid = 0;
      // Cancel and a path that does not exist both fall back to searching from the root above the
      // Java runtime directory.
      if (valid == 0)
      { cacheDirString = getRootDir();
        cacheDirFile = new File(cacheDirString);
      	inform("A valid cache directory has not been identified.\nRoot directory " + cacheDirString + " will be used as search base.");
      }
    }
  }

  //--------------------------------------------------------------------------------------------------
  // Report information to user
  //--------------------------------------------------------------------------------------------------
  public void inform(String message)
  { JOptionPane.showMessageDialog(null, message, "Information Message", JOptionPane.INFORMATION_MESSAGE);
  }

  //--------------------------------------------------------------------------------------------------
  // Get the current root directory and number of directories above it
  //--------------------------------------------------------------------------------------------------
  public String getRootDir()
  { // first get the java home directory
    String prop = "java.home";
    String name  = System.getProperty(prop);
    // This assigns the field file, not a local, so the field ends up holding the root directory.
    file = new File(name);

    // then get successive parents and 1st that is null is assumed to be the root
    boolean finished = false;
    String parent;
    int count = 0;
    // Walks up from java.home until getParent returns null, e.g. C:\Program Files\Java\jre ends at
    // C:\.
    while (!finished)
    { parent = file.getParent();
      if (parent == null)
      { finished = true;
      }
      else file = new File(parent);
      count++;
    }
    rootDirString = file.getAbsolutePath();
    return rootDirString;
  }

  //--------------------------------------------------------------------------------------------------
  // Loop through the list of required files finding and copying each file
  //--------------------------------------------------------------------------------------------------
  public void findAndCopyAllFiles()
  { // note the user may set apNames.length to 1 and search for any other single file
    int length = apNames.length;
    success = new boolean[length];
    Arrays.fill(success, false);
    for (int i = 0; i < length; i++)
    { apFilename = apNames[i];
      success[i] = false;
      // processNextFile stops descending once end is true, so it must be reset for each name or
      // later names would never be searched.
      end = false;
      // Every name starts a fresh walk of the whole search base.
      processNextFile(cacheDirFile);
      if (end) success[i] = true;
    }
    for (int i = 0; i < length; i++)
    { if (!success[i]) inform("Failed to copy file " + apNames[i]);
    }
  }

  //--------------------------------------------------------------------------------------------------
  // Recursive method to find all index files within the cache
  //--------------------------------------------------------------------------------------------------
  public void processNextFile(File file)
  { if (file.isFile() && end == false) // 2nd condition is to hasten program exit
    {
      // if this file is a cache index file read it and search for requested file
      String fileName = file.getName();
      if (fileName.endsWith(".idx"))
      { found = searchForFile(file, apFilename);
        System.out.println("[FILE] " + file.getName());
        // end becomes true only if the copy succeeds; a declined match or a failed copy lets the
        // walk go on to the next index file.
        if (found) end = copyFile();
      }
    }

    // if this file is a directory find its listing
    else if (file.isDirectory() && end == false)
    { System.out.println("[DIR] " + file.getName());
      File[] files = file.listFiles();
      // listFiles returns null when the directory cannot be read; that directory is skipped and
      // the walk continues.
      if (files != null)
      { for (int i = 0; i < files.length; i++)
        { processNextFile(files[i]);
        }
      }
      else System.out.println(" [ACCESS DENIED]");
    }
  }

  //--------------------------------------------------------------------------------------------------
  // Read in the cache file and check it for the requested file name
  //--------------------------------------------------------------------------------------------------
  public boolean searchForFile(File file, String searchName)
  { boolean found;
    // readFile fills the shared contents buffer that checkForFile then searches, so this order is
    // required.
    boolean readOk = readFile(file);
    if (readOk)
    { found = checkForFile(searchName, file);
    }
    else found = false;
    return found;
  }

  //--------------------------------------------------------------------------------------------------
  // Read in the cache file that may include standard Java files
  //--------------------------------------------------------------------------------------------------
  public boolean readFile(File file)
  { boolean ok = true;
    FileInputStream inputStream = null;
    InputStreamReader inputStreamReader = null;
    BufferedReader reader = null;
    try
    { inputStream = new FileInputStream(file);
      inputStreamReader = new InputStreamReader(inputStream);
      reader = new BufferedReader(inputStreamReader);
    }
    catch (IOException ex) {ok = false;}

    // read the buffer into string buffer
    if (ok)
    { contents.setLength(0);
      boolean finished = false;
      try
      { while (!finished)
        { int value = reader.read();
          if (value == -1) finished = true;
          else contents.append((char)value);
        }
        inputStream.close();
      }
      catch (IOException ex) {ok = false;}
    }
    return ok;
  }

  //--------------------------------------------------------------------------------------------------
  // Check each file to find if it is the appletFile
  //--------------------------------------------------------------------------------------------------
  public boolean checkForFile(String name, File file)
  { // the index file is searched for the requested name
    boolean found, validate;
    // Any occurrence of the name counts, even inside a longer name or path within the index text.
    int loc = contents.indexOf(name);

    if (loc < 0) found = false;
    else         found = true;

    // change the .idx file name to the corresponding jar file name
    if (found)
    { String jarFilename = file.getAbsolutePath();
      // Drops the 4-character ".idx" suffix to reach the cached data file beside it, e.g.
      // "ab12-34.idx" becomes "ab12-34".
      String shortFN = jarFilename.substring(0, jarFilename.length()-4);
      cacheApFile = new File(shortFN);
      if (cacheApFile.exists())
      { validate = validateFile(name, cacheApFile);
        if (validate)
        { // user to check file is the correct one
          long modTime = cacheApFile.lastModified();
          String dialogue = name + " of size " + cacheApFile.length() + " bytes and last modified " + new Date(modTime) + " has been found. Accept file?";
          int option = JOptionPane.showConfirmDialog(null, dialogue, "File Validation", JOptionPane.YES_NO_OPTION);
          if (option == JOptionPane.YES_OPTION) found   = true;
          else                                  found   = false;
        }
        else found = false;
      }
      else found = false;
    }
    return found;
  }

  //--------------------------------------------------------------------------------------------------
  // Validate file if one of core unravel files
  //--------------------------------------------------------------------------------------------------
  public boolean validateFile(String name, File file)
  { boolean specFile, validate;
    // size limits in bytes for each core file
    int[] max   = new int[] { 700000,  560000,   13000,    2000, };
    int[] min   = new int[] { 600000,  500000,    8000,    1000, };
    String[] st = new String[] { fileUrvall, fileJh, fileJnlp, fileUrvwbs, };
    specFile = false;
    validate = false;
    boolean loopDone = false;
    for (int i = 0; i < st.length && !loopDone; i++)
    { if (name.equals(st[i]))
      { specFile = true;
        if (file.length() < max[i] && file.length() > min[i])
        { validate = true;
          loopDone = true;
        }
      }
    }
    // A name outside the four core files gets no size check and always passes.
    if (specFile == false) validate = true;
    return validate;
  }

  //--------------------------------------------------------------------------------------------------
  // Copy the requested file to the current local directory
  //--------------------------------------------------------------------------------------------------
  public boolean copyFile()
  { boolean endRead, ok;
    endRead = false;
    ok      = true;
    BufferedInputStream  in  = null;
    BufferedOutputStream out = null;

    // open in and out streams to copy reference to input file
    File curDir = new File(".");
    String curPath = curDir.getAbsolutePath();
    // The absolute form of "." ends in ".", which is dropped, e.g. "C:\work\." gives "C:\work\".
    String dirPath = curPath.substring(0, curPath.length()-1);
    File dirFile = new File(dirPath + File.separator + apFilename);
    try
    { in  = new BufferedInputStream(new FileInputStream(cacheApFile));
      // An existing file of the same name in the working directory is overwritten.
      out = new BufferedOutputStream(new FileOutputStream(dirFile));
    }
    catch (FileNotFoundException ex) 
    { System.out.println("File \"" + cacheApFile + "\" not found.");
      ok = false;
      try { if (in != null) in.close(); } catch (IOException e) {}
    }

    // copy the file byte by byte
    if (ok)
    { try
      { while (!endRead)
        { int value = in.read();
          if (value == -1) endRead = true;
          else             out.write(value);
        }
        if (in  != null) in.close();
        // Closing the buffered output stream flushes its last bytes to disk; without this close
        // the copy would be left short.
        if (out != null) out.close();
      }
      catch (IOException ex)
      { ok = false;
        System.out.println("Error in copying file \"" + dirFile + "\".");
        try { in.close(); } catch (IOException e) {}
        try { out.close(); } catch (IOException e) {}
      }
    }
    return ok;
  }
}
