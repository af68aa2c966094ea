/*
 * Reads or writes a whole text file between disk and a caller's StringBuffer. fileReadWrite picks
 * a base directory, and fileFindCheck resolves the File and checks its existence and size; when
 * the directory is missing it asks the user through actionWhenDirectoryNotFound and
 * openFileDialog. readFile or writeToFile then does the transfer. The fields file and fileSuccess
 * carry each step's result to the next, and each failure adds its own bit to errorStatus, showing
 * a message only when that bit is set in messageEnb.
 */
package unravel.urcore;

import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.JOptionPane;

import unravel.UrvApp;

public class FileManager
{
	UrvFrame uf = null;
	UrvApp ap = null;
	File file = null;
	/**
	 * Set by fileFindCheck and cleared by any later failure; each later step runs only while it is
	 * still true, and fileReadWrite returns it.
	 */
	boolean fileSuccess = false;
	boolean isRead;
	public int sizeLimit;
	/**
	 * Each bit enables the message for the matching errorStatus bit; the constructor sets
	 * 0b1111111, enabling all seven.
	 */
	public int messageEnb;
	/**
	 * Sum of failure bits for one call: 1 open for read, 2 read, 4 open for write, 8 write, 16 too
	 * long, 32 not found, 64 directory missing. Bits can combine: a missing directory with the
	 * search declined gives 64 + 32 = 96.
	 */
	public int errorStatus;

	public FileManager(UrvFrame uf)
	{
		this.uf = uf;
		ap = uf.ap;
		
/*  messageEnb governs message action in case of error as follows: 
 *  bit 0: open file error */
		messageEnb = 0b1111111;
	}

	/**
	 * Returns true only if the file was found (or, for a write, its directory exists) and the
	 * whole transfer succeeded; a read also requires the file to be no longer than sizeLimit
	 * bytes.
	 */
	public boolean fileReadWrite(String fileName, boolean isRead, int sizeLimit, StringBuffer contents)
	{
		this.isRead = isRead;
		this.sizeLimit = sizeLimit;
		errorStatus = 0;
		int mode;
		if(isRead) mode = FileDialog.LOAD;
		else mode = FileDialog.SAVE;
		String directory;
// the directory depends on whether jar file running as application or applet
		if(ap.isApplet) directory = ap.webTextLocnBase;
		else directory = uf.sb + uf.textLocnBase;
		
		try{
			fileFindCheck(directory, fileName, mode);
		}
		catch (NullPointerException e){
			System.out.println("Directory not found");
			e.printStackTrace();
		}	
		// Runs even if the lookup failed; readFile and writeToFile do nothing when fileSuccess is
		// false.
		if(isRead) readFile(fileName, contents);
		else writeToFile(fileName, contents);
		return fileSuccess;
	}

	public void readFile(String fileName, StringBuffer contents)
	{
		
		FileInputStream in = null;
		InputStreamReader isr = null;
		BufferedReader dataIn = null;
		
		if(fileSuccess) 
		{
			try
			{
				in = new FileInputStream(file);
				isr = new InputStreamReader(in);
				dataIn = new BufferedReader(isr);
	    	}
			
			catch(IOException e)
			{
				if((messageEnb & 01) == 01) uf.mm.anyMessageHandler(UrvFrame.hi1 + "Error in opening file \"" +fileName+
						"\"." + UrvFrame.ho1, "Error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
				errorStatus++;
				fileSuccess = false;
			}
		}

	
	if(fileSuccess) 
	{
		// Cleared only after the file has opened, so a failed lookup or open leaves the caller's
		// previous contents in place.
		contents.setLength(0); // we're starting a new file read 
		boolean end = false;
		try
		{
			while(!end) 
			{	
				int b = dataIn.read();
				if(b==-1) end = true;
				else contents.append((char)b);
			}
			in.close();
			// Line ends are adjusted with true on the way in, and with false in writeToFile on the
			// way out.
			uf.ut.adjustLineEnds(contents, true);
		}
		catch(IOException e)
		{
			if((messageEnb &02) == 02) uf.mm.anyMessageHandler(UrvFrame.hi1 + "Error in reading file \"" +fileName+
				"\"." + UrvFrame.ho1, "Error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
			errorStatus += 02;
			fileSuccess = false;
			try { in.close(); } catch(IOException x) {}
		}
	}
	}
	
	public void writeToFile(String fileName, StringBuffer contents)
	{
		
		FileOutputStream out = null;
		BufferedWriter dataOut = null;
		
		if(fileSuccess) 
		{
			try
			{
				out = new FileOutputStream(file);
				OutputStreamWriter osw = new OutputStreamWriter(out);
				dataOut = new BufferedWriter(osw);
		    }
			catch(IOException e)
			{
				if((messageEnb &04) == 04) uf.mm.anyMessageHandler(UrvFrame.hi1 + "Error in opening file \"" +fileName+
							"\" for writing.<br>Check that file has has not been set \"read only\"."
							+ UrvFrame.ho1, "Error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
				errorStatus += 04;
				fileSuccess = false;
			}
		}


		if(fileSuccess) 
		{
			uf.ut.adjustLineEnds(contents, false);
			try
			{
				dataOut.write(contents.toString(), 0, contents.length());
				dataOut.flush();
				out.close();
			}
			catch(IOException e)
			{
				if((messageEnb &8) == 8) uf.mm.anyMessageHandler(UrvFrame.hi1 + "Error in saving file: " +fileName+
						UrvFrame.ho1, "Error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
				errorStatus += 8;
				fileSuccess = false;
				try { out.close(); } catch(IOException x) {}
			}	
		}
	}
	
	/**
	 * A missing file is accepted for a write, since FileOutputStream creates it, but rejected for
	 * a read. A read also fails if validateFileLength finds the file too long.
	 */
	public void fileFindCheck(String directory, String fileName, int mode)
	{ 
		fileSuccess = false;
		file = new File(directory);
		if(file.exists()) 
		{
			file = new File(directory, fileName);
			if(file.exists()) fileSuccess = true;
			else if(!isRead) fileSuccess = true;
		}
		else actionWhenDirectoryNotFound(fileName, mode);
		
		if(fileSuccess) 
		{		
			if(isRead)
			{
				validateFileLength();
				if(!fileSuccess) 
				{
					if((messageEnb & 16) == 16) uf.mm.anyMessageHandler(UrvFrame.hi1 + "The length of file \" " +fileName+
							"\" exceeds specified<br>limit.  Loading this file has therefore been aborted."
							+ UrvFrame.ho1, "Error message", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
					errorStatus += 16;
				}
			}
		}
		else
		{
			if((messageEnb & 32) == 32) uf.mm.anyMessageHandler(UrvFrame.hi1 + "Opening file \" " +fileName
					+"\" was not successful." + UrvFrame.ho1, "File open message", 
					JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, uf.mm.rbx, uf.mm.rby);
			errorStatus += 32;
		}
	}

	/**
	 * The user can be offered the file dialog only when message bit 64 is enabled. If messages are
	 * off, or the user declines or cancels, bit 64 is added here and fileFindCheck then adds 32 as
	 * well.
	 */
	public void actionWhenDirectoryNotFound(String fileName, int mode)
	{ 
		{
			if((messageEnb &64) == 64) 
			{
					int response = uf.mm.anyMessageHandler(UrvFrame.hi1 + "The \"urtext\" sub-directory " +
							"was not found. Do<br>you wish to open file dialog to search for it?"
							+ UrvFrame.ho1, "Specified directory not found",
							JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, uf.mm.rbx, uf.mm.rby);
					if(response == JOptionPane.YES_OPTION) openFileDialog(fileName, mode);
			}
			// in case user has disabled messages                                                       
			if(!fileSuccess) errorStatus += 64;
		}
	}
	
	/**
	 * The title shows the wanted file name, and the initial file name is set to *.txt. On an
	 * application run the chosen directory also replaces uf.textLocnBase, which fileReadWrite
	 * appends to uf.sb on later calls.
	 */
	public void openFileDialog(String fileName, int mode)
	{
		String dialogTitle= "Open " + fileName;
		FileDialog fileDialog = new FileDialog(uf, dialogTitle, mode);
		fileDialog.setFile("*.txt");
		fileDialog.setVisible(true);
		String curFile = fileDialog.getFile();
		
		if(curFile != null) // null means Cancel was clicked 
		{
			fileSuccess = true;
			if(!ap.isApplet)
			{
				uf.textLocnBase = fileDialog.getDirectory();
				// form filename							
				String filename = uf.textLocnBase + curFile;
				file = new File(filename);
			}	
		}
	}	
	
	/**
	 * The file length is cast to int and compared with sizeLimit; a length equal to the limit
	 * still passes.
	 */
	public void validateFileLength()
	{
		int fileSize = (int)file.length();
		if(fileSize > sizeLimit) 
		{
			fileSuccess = false;
		}
	}
}
