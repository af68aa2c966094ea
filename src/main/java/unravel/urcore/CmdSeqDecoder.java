package unravel.urcore;

import javax.swing.JOptionPane;

import unravel.UrvApp;
import unravel.UrvDefn;
import unravel.urdlgs.InputDialog;

public class CmdSeqDecoder {

	UrvFrame uf = null;
	UrvApp ap = null;
	UrUtilities ut = null;
	
	int macNmb;  
	public int iflg = 0;  
	
	int mac4 = UrvDefn.MAC4;  
	public int nmbmac;
	public int rowmax, colmax; 
	                                                           
	int[] bw = new int[128]; 

public CmdSeqDecoder(UrvFrame uf){
	this.uf = uf; //pass instance of UrvFrame to local object
	ap = uf.ap;
	ut = uf.ut;
}

// Handles all command sequence errors with message boxes.
public int cmdSeqHandler(String cur, int[] bufb, InputDialog id){
	String s1 = "Discard sequence";
	String s2 = "Return to state at start of line";
	int status = 0;
	String ss;
	String errMsg = "";
	
	//Handle command sequences here, excluding messages
	status = handleCmdSeqExclMessages(cur,bufb);
		
	if (uf.updateCube) ss = s2; else ss = s1;
	
	//integers are marked as follows by translateCommandSequence()
	switch (status) {
	case 1:
		errMsg = ("Command sequence error.");
		break;
	case 2:
		errMsg = ("Command sequence too long.");
		break;
	case 3:
		errMsg  = macroName(errMsg,macNmb);
		errMsg = "Macro \"" + errMsg + "\" undefined.";
		break;
	case 0:
		uf.error = false;  
		break;
	case 4: // no macros loaded
		errMsg = ("Command sequence error (no<br>macros have been loaded)."); 
		break;
	}
	if(status > 0){
		errMsg = errMsg + "<br><br>" + ss + " ?";
		
		id.buttons[0].transferFocusUpCycle();  //move btn focus off "Close" button
		int response = uf.mm.anyMessageHandler(uf.hi1 + errMsg + uf.ho1, "Command Sequence Error", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, uf.mm.fmx, uf.mm.fmy);

		if(response == JOptionPane.NO_OPTION)
			uf.error = true;
		else{
			uf.error = false;
			if (uf.updateCube) ut.copyCubeState(uf.entryState, uf.iface); //copy entry state to cube iface
			uf.canvas.repaint();
		}
		id.tf1.requestFocusInWindow();  //give focus back to text field
	} 
	
	
	return status;
}

public int handleCmdSeqExclMessages(String cur,int[] bufb){ //success = 0
	int k, status = 0;
	int i = 0;
	
	k = cur.length();
	while (i < k && cur.charAt(i) == ' ') i++; 
	// Sequences of 61 or more characters after leading spaces are refused as too long. bufb must
	// hold at least 128 entries.
	if (k-i <= UrvDefn.MAXCHARS) { 
		for (int j=0; j<(k-i); j++) { 
				bufb[j] = cur.charAt(i + j);  
		}
		for (int j=(k-i); j<128; j++) bufb[j] = 0; // fill rest of buffer with zeros
		status = translateCommandSequence(bufb);
	}
	else{ //k-i >= 61
		status = 2;
	}
	return (status);
	
}

//-------------------------
public int translateCommandSequence(int[] bufb) {

int[] bufa = new int[128];

int i, j, h, m;
int k = 0;
int ix=0, iz=0;
int status = 0;
boolean copy = false;  

for (i=0; i<128; i++) { 
	bufa[i] = bufb[i];
	bufb[i] = 0;
}

// substitute W and M sequences
if (substn (bufa, 0)) ix = 4;

// look for "comments"
while (ix == 0 && iz == 0) {
	// Only the first four non-space positions are checked for '$', '\' or '~'. The loop runs once.
	for (i=0; i<4; i++) {
		if (bufa[i] == '$') {
			ix = 2;
			break;
		}
		if (bufa[i] == '\\') {
			ix = 7;
			break;
		}
		if (bufa[i] == '~') {
			ix = 1;
			break;
		}
		if (bufa[i] != ' ') break;
	}
	iz++;
}

// attempt to encode input if applicable
if (ix == 0) {
	macNmb = -1;
	macNmb = chkEncode(bufa,0,63,bufa,0,63,macNmb);  
	if (uf.updateCube && iflg == 1 && macNmb == -1) {
		uf.opt = findFasterUpdate(bufa, uf.buflast);
		if (uf.opt == 0) ix = 9; //TODO test this condition
	}
	// chkEncode returns a macro index only when the sequence names an empty macro.
	if (macNmb != -1) ix = 6; 
	if (iflg == 2) ix = 4;
	if (iflg == 3) ix = 5;
	if (iflg == 5) ix = 10;
}

// Each pass applies the text before the first macro code, then splices that macro's contents (or
// its inverse) in front of the rest of the input and repeats. The loop ends with ix 3 once no
// macro code remains.
while (ix == 0) {
	j = 0;
	boolean macflg = false;
	boolean inverse = false;
	i = 0;
	boolean done = false;
	while (i < 128 && !done) {
		if (bufa[i] == 0) {
			done = true;
		}
		else {
			// Code 45 is '-', and codes from 200 up are macro references.
			if (bufa[i] == 45 && bufa[i + 1] >= 200 ) //TODO: check for error here as well 
				inverse = true;
			else { 
				if (bufa[i] > 0 && bufa[i] < 200) {  
					bufb[j++] = bufa[i];
					if (j == 127) {
						ix = 5;	done = true;  
					}
				}
				else {
					macflg = true; done = true;
					k = bufa[i] - 200;  
				}
			}
		}	
		i++;
	}
	if (ix != 0) //break loop here in case of error above
		break;
	
	// Steps back onto the macro code or terminating zero so the tail copy below starts just after
	// it.
	if (done) i--;
	bufb[j] = 0;                    
													  
	// While the display follows each command, the cube is reset to the entry state only for opt 1.
	// With opt 2 the undo-plus-tail sequence runs on the current state, and opt 0 never gets here
	// (ix 9). Without that update no reset is made, whatever opt was left by earlier typing.
	if (!copy && !uf.okflg) {
		if (uf.opt == 1 && uf.updateCube) ut.copyCubeState(uf.entryState,uf.iface);
		copy = true;      
	}
	
	// Snapshot before each segment, so an overflow during expansion undoes only the last segment.
	ut.copyCubeState(uf.iface,uf.ihold); //copy iface to ihold
	
	if (bufb[0] != 0) commandTranslater(bufb); 
	
	if (macflg == false) {
		ix = 3;
		break; 
	}
	
	for (h=0; h<128; h++) bufb[h] = 0;
	
	if (inverse == false){
		h = 1;
		done = false;
		
		/* Translate from a macro array element*/
		while( h<64 && !done){
			if(uf.macroArray[k][h] == 0){ //entry for this macro is zero
				done = true;
			}
			else{ // entry is not zero
				bufb[h-1] = uf.macroArray[k][h] ; //copy from array into bufb
			}
			h++;
		}
		
		// A zero found at index z leaves h at z+1; h-2 gives z-1, the number of entries copied
		// from indices 1..z-1. Index 0 holds a flag, not a move.
		if(done) //h = h-1 if entry was zero before incrementing h
			h = h-2;
		done = false;
	}
	else {
		inverse = false;
		// A '-' in front of a macro code plays the macro backwards with each move inverted.
		h = reverseSequence(bufb, uf.macroArray[k], 1, 64); // puts real length of macro sequence in h
	}
	
	// m is the last filled index of bufb, so the tail is appended from m+1.
	m = h - 1;  
	h = i;
	done = false;
	for(int l = 1; l<=128 && !done; l++){
		if (bufa[h+l]==0) done = true;         //indicates end of command sequence
		else {
			// The expanded sequence must leave room for its zero terminator. Overflow gives ix 8,
			// which restores ihold and reports "too long".
			if (m+l == 127) {
				ix = 8;
				done = true;
			}
			else bufb[l+m] = bufa[h+l];  
		}
	}
	
	for (h=0; h<128; h++) {
		bufa[h] = 0; 
	}
	
	h=0;
	done = false;
	while(h<128 && !done){
		if (bufb[h]== 0)
			done = true;
		else {
			bufa[h] = bufb[h];  
		}
		h++;
	}
	
} //while(ix == 0), continue execution loop
			
	if (ix == 9) {
		ix = 3;
	}    
	else if (ix == 8) {
		ut.copyCubeState(uf.ihold, uf.iface);
	}  
	else if (ix == 7 && uf.okflg) {
		ut.copyCubeState(uf.ibefor, uf.iface); //copy ibefor to iface
		uf.opt = 1;
		ix = 3;
	} 
	if (ix == 8) ix = 5;                                       
	if (ix == 10) ix = 7;
	
	// Maps ix to the status codes cmdSeqHandler shows: ix 3 gives 0 (success), 4 gives 1 (error),
	// 5 gives 2 (too long), 6 gives 3 (undefined macro), 7 gives 4 (no macros). The '~' and '$'
	// lines give -2 and -1, which show no message.
	status = ix - 3; //0=success
	
	if (uf.updateCube && status == 0) {     
		for (i=0; i<128; i++) uf.buflast[i] = bw[i];
	}
	
	if (uf.okflg && status == 0) {
		if (!ut.sameCubeState(uf.entryState,uf.iface)) 
			ut.copyCubeState(uf.entryState, uf.ibefor); //copy entry state to ibefor
		else uf.opt = 0;
	}
	
	// Clearing buflast stops the next call from taking the faster-update path against a stale
	// sequence.
	if (uf.okflg) uf.buflast[0] = 0;
	//if we exit with this function with an error, uf.buflast[] holds previous sequence executed
	uf.okflg = false;
	
	return (status) ;
}//translateCommandSequence()


// Remove spaces and brackets, replace W with the cube size and mark incomplete M macros
public boolean substn (int[] inbuf,int start) {
	
	int j,i,h;  
	boolean err = false;
	int ie, ihi, ig;
	int mcnt = 0;
	int wcnt = 0;
	ie = ut.nmbChars(inbuf, 0);
	ig = inbuf.length; 
	j = start; //start = 0 here
	// remove spaces and segment markers
	for (i=start; i<ie; i++) {
		if (inbuf[i] != ' ' && inbuf[i] != 40 && inbuf[i] != 41 && inbuf[i] != 91
			&& inbuf[i] !=93 && inbuf[i] != 123 && inbuf[i] != 125) { 
				inbuf[j++] = inbuf[i];
		}	
	}
	// fill buffer with zeros
	for (i=j; i<ig; i++) inbuf[i] = 0;  
	ihi = ut.nmbChars(inbuf, 0) ;  
	
	h = 0;  
	// count Ms and Ws, mark Ws inside macro names and incomplete Ms
	for (i=start; i<ihi; i++) {
		boolean werr = false;
		// A W within nmbmac characters after an M or '<' belongs to a macro name and becomes '?'
		// instead of the cube size.
		if (inbuf[i] == 'W' && !werr) {
			for (j=0; j<nmbmac; j++) {
				if (i > start + j) {
					if (inbuf[i - 1 - j] == 'M' || inbuf[i - 1 - j] == '<') {
						werr=true;
					}
				}
			}
			if (werr) {
				inbuf[i] = '?';
			}
			else {
				wcnt = wcnt +1;  
			}
		}
		else if (inbuf[i]=='M') {
			// An M without room for a full name is wrapped as '<' plus '.' fill plus '>', and the
			// returned true makes the whole sequence an error.
			if (i > ihi - nmbmac - 1) {
				err = true;
				inbuf[i] = '<'; 
				for (j=1; j < nmbmac+1; j++) {
					if (inbuf[i+j]==0) {
						inbuf[i + j] = '.'; 
						h=h+1;  
					}
				}
				inbuf[i + nmbmac + 1] = '>'; 
				h = h + 1;  
			}
			else {
				mcnt = mcnt + 1;  
			}
		}
	}
	// number of extra digits needed for each W
	if (ap.icubsz < 10) {
		i=0;
	}
	else
		i=1;
	
	// Index of the last output character. Each W grows by one character when the size has two
	// digits, and each complete M grows by one as it becomes <name>. Copying runs backwards so the
	// expansion happens in place without overwriting unread input.
	j = ihi + h + (wcnt*i) + mcnt-1;  
	
	String s = Integer.toString(ap.icubsz);
	if(i==0)
		s = "0" + s;

	for (i=ihi+h-1; i>=start; i=i-1) {
		if (inbuf[i] != 'W') {
			// The name was already written at j+1..j+nmbmac. Shifting it left one place makes room
			// for '<' in front and '>' after: with nmbmac 2, "MAB" becomes "<AB>".
			if (inbuf[i]=='M') {
				for (h=0; h<nmbmac; h++) 
					inbuf[j+h] = inbuf[j+h+1];
				inbuf[j+nmbmac] = '>';
				j=j-1; inbuf[j] = '<';
				j=j-1;
			}
			else {
				inbuf[j] = inbuf[i];
				j = j-1;
			}
		}
		else {
			// Size 12 writes "12". Size 5 writes only "5", because the padding '0' is skipped.
			inbuf[j]=s.charAt(1);
			j = j-1;

			if (s.charAt(0) != '0') {
				inbuf[j]=s.charAt(0);
				j=j-1; 
			}
			
		}
	}
	
	return (err);
}

//------------------- command sequence utils ---------------------------

// read a one- or two-digit layer number; iflg reports the result
public int layerNumConvert(int[] bbyt, int offset, int ilo, int ihi) {
	char[] bb = new char[4];
	int i,h;
	int in, inum=-1;
	int itwo = 1;             
	iflg = 1;  
	in = 1;
	for (i=0; i<4; i++) bb[i] = ' '; 
	h=2;
	// The first digit adds 1 and the second adds 2. So 2 means one digit, 4 means two digits, and
	// 3 (second digit only) means no number. iflg: 1 none, 2 one digit, 3 two digits, 4 outside
	// ilo..ihi.
	for (i=0; i<h; i++) { 
		char b = (char) bbyt[offset+i];
		if (b >= '0' && b <= '9')
			in += i+1; 
	}

	if (in == 2 || in == 4) {
		if (in == 4) {
			bb[1] = (char) bbyt[offset+1] ;
			bb[1] = (char) (bb[1]-48); //second digit
			itwo = 2;
		}	
		bb[0] = (char) bbyt[offset];
		bb[0] = (char) (bb[0]-48); //first digit
		
		if (itwo == 1) {
			int row = bb[0];
			inum = row;  
		}
		else {
			int row = bb[0];
			int col = bb[1];
			inum = 10 * row + col;
		}
		if( inum < ilo || inum > ihi){
			iflg = 4;
		}
		else
			iflg = 1 + itwo;
		
	}
	
	return (inum);
}

// get the row/column number of a macro name or return -1
public int macNumConvert(int[] bbyt, int offset, int nch, int rowmax, int colmax) {
	int irow = 0, icol = 0;
	int i;
	int inum;
	String str;
	boolean numeric = true;  // numeric input
	boolean inrange = true;
	i=0; str = "";
	while (i < nch && numeric) {  // nch==2: hex row and column digits; nch==4: two decimal digits each
		char b = (char) bbyt[offset + i];
		if (b < '0') {
			numeric = false; 
		}
		else {
			if (b > '9') {
				if (nch == 2) {
					if (b < 'A' || b > 'F') {
						numeric = false;
					}
				}
				else {
					numeric = false;	
				}
			}
		}
		i++;
	}
	if (nch == 2) {
		if (bbyt[offset] <= '9') {
			irow = bbyt[offset] - '0'; 
		}
		else {
			irow = bbyt[offset] + 10 - 'A';
		}
		if (irow > rowmax-1) {
			inrange = false;  
		}
		else {
			inrange = true;
		}
		
		if (inrange) {  
			if (bbyt[offset + 1] <= '9') {
				icol = bbyt[offset + 1] - '0'; 
			}
			else {
				icol = bbyt[offset + 1] + 10 - 'A'; 
			}
			if (icol > colmax-1) inrange = false;  
		}
	}
	else if (!numeric) {
		inrange = false;
	}
	else {
		for (i=0; i<nch; i++) {
			str = str + (char) bbyt[offset + i];
		}
		irow = Integer.parseInt(str.substring(0,2)); 
		if (irow > rowmax-1) inrange = false; 
		else inrange = true;  

		if (inrange) {
			icol = Integer.parseInt(str.substring(2,4)); 
			if (icol > colmax-1) inrange = false;  
		}
	}
	
	if (inrange) {
		// Example: nch 4, "0103", colmax 10 gives row 1, column 3, result 13. iflg: 1 not numeric,
		// 2 out of range, 3 valid.
		inum=irow*colmax+icol; 
	}
	else {
		inum=-1;                      
	}
	if (numeric == false) {
		iflg = 1;
	}
	else {
		if (inrange == false) iflg = 2;
		else iflg = 3;
	}
	
	return (inum);
}

// Handle translation from legible to internal encoding ("translation")
// bufr may not be entirely full
public int chkEncode(int[] chr, int ia, int ib, int[] bufr, int ic, int id, int imac) {
	
	int imentry = imac;
	int invert = 0;                  
	int ism = 0, ifin = 0;
	int ix = 0, h = 0,  iskip = 0;
	int ie, i, j, m = 0, iflag;
	boolean single=false;
	int inlayr = 0; 
	ie = ut.nmbChars(chr, 0);
	iflag = 1;
boolean itst = false;
	j = ic; 
	i = ia;
	ix=0; 
	while (i <= ie && ifin==0) {
		int iz = 0;
		if (iz < 1) {
			if (iskip != 0) {
				iskip = iskip-1;
				ix = 0;
			}
			else if (ism != 0) {
				single=true;  
				ism = 0;
				ix = 1;
			}
			else {
				m=0;
				itst = false;
				while (m<6 && !itst) {
					if (chr[i] == uf.cmd.charAt(m)) {
						inlayr = 0;
						invert = 0;
						itst = true;
						ix=3;
					}
					// m is incremented after a match, so face codes stored are 1..6 rather than
					// 0..5.
					m++;
				}
				if (!itst) {
					if (inlayr != 0) {
						iflag = 2;
					}
					else {
						if (chr[i] != 0) {
							if (chr[i] == '-') {
								if (invert == 0) {
									invert = 1;
									m = chr[i];
									ix = 3;
								}
								else {
									iflag = 2;
								}
							}
							else {
								invert = 0;
								if (chr[i] == '<') {  
									if (imac == -1 && !uf.isMacAvail) { 
										iflag = 5;
									}
									else {
										if (chr[i+nmbmac+1] == '>') {
											h = i+1;
											m = macNumConvert(chr, h, nmbmac, rowmax, colmax); 
											if (iflg == 3) {
												iskip = nmbmac+1; 
												// Named macros follow the 18 symbol macros, so a
												// macro code is 200 + 18 + its number.
												h = 200;  m=m+18;
												ix = 2;
											}
											else {
												iflag = 2;
											}
										}
										else {
											iflag = 2;
										}
									}
								}
								else {
									m = 0;
									boolean itst1 = false;
									while (m<18 && !itst1) {
										if (chr[i] == uf.cmsym.charAt(m)) {
											h = 200;
											itst1 = true;
											if (imac == -1 && !uf.isMacAvail) {
												iflag = 5; 
											}
										}
										m++; //decremented after the loop
									}
									if (iflag != 5) {
										if (itst1) {
											m=m-1; ix = 2;
										}
										else {
											if (chr[i] == '#' || chr[i] == '0') {
												ism = 1;
												m = 35;
												ix = 3;
											}
											else {
												ix=1; 
											}
										}
									}
								}
							}
						}	
						else {
							bufr[j] = 0;
							ix = 4; 
						}
					}
				}
			}	
		}
		
		if (ix == 1) {
			/* Handle layer number*/
			m = layerNumConvert(chr,i,2,ap.icubsz); 
			int iflg1 = iflg;
			
			if (iflg1 == 2 || iflg1 == 3){ 
				// With enbSpecial, the middle layer (or the one after it following '#') is
				// rejected as a layer number.
				if ((!uf.enbSpecial) || (!((m == ap.icubsz/2) || (single && (m == (ap.icubsz / 2) + 1)) ))) {
					if (iflg1 == 3) {
						iskip = 1;
					}
					inlayr = 1;
					// Layer L is stored as L+48, so layer 2 and above falls in 50..199, the range
					// other methods test for layers.
					m = m + 48;
				}
				else{ // special rotation & layer number == halfway
					iflag = 2; 
				}
			}
			else{ //outside layer range
				iflag = 2;
			}
			single = false;
		}

		if ( ix == 2 ) { 
			if (imac == -1) {
				if (uf.macroArray[m][1] == 0){
					imac = m;
					ix = 0;
				}
				else { 
					m=m+h; 
				}
			}
			else { 
				// While encoding macro imac, a reference to itself is refused (iflag 4). Other
				// referenced macros get their flag at index 0 set.
				if (imac == m) {
					iflag = 4;
				}
				else {  
					uf.macroArray[m][0] = 1;
					m=m+h;  
				}
			}
		}

		if (iflag == 1 && ix > 0 && ix <4) { 
			if (j < id) {
				bufr[j++] = m; 
			}
			else {
				iflag = 3;
			}
		}
		// iflag: 1 ok, 2 syntax error, 3 too long, 4 self-reference, 5 no macros loaded.
		if (iflag != 1 || ix == 4) ifin = 1; 
		i=i+1;
	}   

	// check for errors
	if (i > ib) {  
		iflag = 3; 
	}
	// A trailing '-' with no move after it is an error.
	if (invert == 1) {
		iflag = 2; 
	}
	
	if (iflag == 1 && (imac == -1 || imentry != -1)){ 
		clearRedundancy(bufr,ic,id);
	}
	
	iflg = iflag; 
	
	return imac;
}


// Clean up sequence, make it shorter if possible.
public void clearRedundancy(int[] b, int is, int ie) {
	
	int iw = ut.nmbChars(b,is) + 1;
	
	int type = 0;
	int i = is;
	int j = is;
	int skip = 0;
	
	while (i<iw) {
		if (skip != 0) {
			skip = skip-1;
		}
		else {
			b[j++] = b[i];
			if (b[i] == 45) {
				if (j > is + 3 && b[j - 4] == 35) {
					type = 4;
					if (j > is + 4) {
						if (b[j - 5] == 45) {
							type = -4;
						}
					}
				}
				else if (j > is + 2 && b[j - 3] >= 50 && b[j - 3] < 200) {
					type = 3;
					if (j > is + 3) {
						if (b[j - 4] == 45) {
							type = -3;
						}
					}
				}
				else if (j > is + 1) {
					if (b[j - 2] > 0 && b[j - 2] < 7) {
						type = 2;
						if (j > is + 2) {
							if (b[j - 3] == 45) {
								type = -2;
							}
						}
					}
					else {
						type = 1;
						if (j > is + 2) {
							if (b[j - 3] == 45) {
								type = -1;
							}
						}
					}
				}
				else if (j == is+1) {
					type = 0;
				}

				if (b[i + 1] == 35) {
					if (type == 4 && b[j - 3] == b[i + 2] && b[j - 2] == b[i + 3]) {
						j = j-4;
						skip = 3;
					}
					else {
						if (i < iw - 6 && b[i + 4] == 35 && b[i + 2] == b[i + 5] && b[i + 3] == b[i + 6]) {
							j = j-1;
							skip = 6;
						}
					}
				}
				else if (b[i + 1] >= 50 && b[i + 1] < 200) {
					if (type == 3 && b[j - 3] == b[i + 1] && b[j - 2] == b[i + 2]) {
						j=j-3;
						skip = 2;
					}
					else {
						if (i < iw-4 && b[i + 3] >= 50 && b[i + 3] < 200 && b[i + 3] == b[i + 1] && b[i + 4] == b[i + 2]) {
							j=j-1;
							skip = 4; 
						}
					}
				}
				else {
					if (type != 2 && type != 1 || b[j - 2] != b[i + 1]) {
						if (i < iw-2 && b[i + 2] == b[i + 1] ) {
							j=j-1;
							skip = 2; 
						}
					}
					else {
						j=j-2;
						skip = 1;
					}
				}
			}
		}
		i=i+1;
	}

	int iw1 = ut.nmbChars(b,is) + 1;
	if(iw1 != iw){
		i = iw1;
		while(i<ie){
			b[i] = 0;
			i++;
		}
	}
	
}

//used for error message printing.
public String macroName(String s, int mac){ 
	int row, col, i;
	String rowStr, colStr;

	if (mac < 18) {
		s = String.valueOf(uf.cmsym.charAt(mac));
	}
	else {
		i = mac - 18;
		// Row and column come from mac-18 split by the cube size.
		row = i / ap.icubsz; col = i % ap.icubsz;
		rowStr = Integer.toString(row);
		if (nmbmac == 4) {
			if (rowStr.length() == 1)
				rowStr = '0' + rowStr;
		}
		if(nmbmac == 2){
			colStr = Integer.toHexString(col).toUpperCase();	
		}
		else{
			colStr = Integer.toString(col);	
			if (colStr.length() == 1)
				colStr = '0' + colStr;
		}
		// Angle brackets are escaped because the message is shown as HTML.
		s = "&lt;" + rowStr + colStr + "&gt;";

		
	}
	return (s);
}


/**
 * Estimated turning cost for cube size n: a face move costs n+4, a layer-L move 4L+n (plus n if L
 * equals n), a '#' move 4. Any macro of unknown size makes the result 0.
 */
public int getSeqSize(int[] b, int nc1, int nc2, int n, int[] macroSize) { //n = icubesize
int skip = 0;
int i, j, k, m; 
boolean end = false;
boolean sizeSet;
sizeSet = true;
j=0;

for (i=nc1; i<nc2+1 && !end; i++) {
	if (skip != 0) {
		skip = skip-1;
	}
	else if (b[i] == 0) 
		end = true;
	else if(b[i] == 45) 
		continue;
	else if(b[i] == 35){
		j = j + 4;
		if (b[i+1] - 48 == n) { 
			j = j + n;
		}
		skip = 2;
		continue;
	}
	else if(b[i] >= 50 && b[i] < 200){
		j = j + 4 * (b[i]-48) + n;
		if (b[i]-48 == n) {
			j = j + n;
		}
		skip = 1;
		continue;
	}
	else if(b[i] > 0 && b[i] < 7){
		j = j + n + 4;
	}
	else{
		k = b[i];
		m = macroSize[k-200]; 
		if(m == 0){ //macro size undefined
			sizeSet = false;
			
		}
		else{
			j = j + macroSize[k-200];
		}
	}

}

if(!sizeSet) j = 0;
return j;
}

public void printCharArrayBytes(int[] ar, int start, int end){
	String s1, s2 = "";
	int limit = end + 1;
	if(start > end) limit = start;
	if(end == -1) limit = ut.nmbChars(ar,0);
	if(end == -2)	limit = ar.length;
	
	for(int i = start; i<limit ; i++){
		s1 = Integer.toHexString(ar[i]);
		if (s1.length() == 1)
			s1 = '0' + s1;
		s2 = s2 + s1 + " "; 
		
	}
	System.out.println(s2);
}

public String charArrayToString(char[] ch){
	String str = "";
	int i;
	boolean end = false;
	for(i = 0; i<ch.length && !end; i++){
		char c = ch[i];
		if( c == 0)
			end = true;
		else
			str = str + c;
	}
	return str;
}
public String intArrayToString(int[] ch){
	String str = "";
	int i;
	boolean end = false;
	for(i = 0; i<ch.length && !end; i++){
		char c = (char)ch[i];
		if( c == 0)
			end = true;
		else
			str = str + c;
	}
	return str;
}

//------------------- command sequence utility methods ---------------------------
public int reverseSequence(int[] buf,int[] inp, int ia,int ib)
{
	char[] buf1 = new char[134];
	char[] byt = new char[6];

	// Six leading zeros let the six-character look-back run past the start without reading outside
	// the array.
	for (int i=0; i<134; i++) 
		buf1[i] = 0;  // creates empty header
	boolean end = false;
	for (int i=ia; i<ib && !end; i++) { //copies source array into char buf
		if (inp[i] == 0) end = true;
		else {
			buf1[i-ia+6]= (char) inp[i]; 
		}
	}
	int j=0;
	boolean invflg = false;
	for (int i=0; i<(ib-ia); i++) {
		for(int k=0; k<6; k++)
			byt[k] = buf1[ib+4-ia-i-k]; 

		if (byt[0] == 0 || (byt[0] >= 50 && byt[0] < 200) || byt[0] == 35 || byt[0] == 45) continue;

		boolean invinh = false;  //"inverse inhibit flag"
		int numeric;  // 0 if no layer number; 1 for symmetrical slash; 2 for asymmetrical slash
		if (byt[1] >= 50 && byt[1] < 200) {
			numeric = 2;
			if (byt[2] != 35) {
				if (byt[2] == 45) {
					invinh = true;
				}
			}
			else {
				numeric = 1;
				if (byt[3] == 45) {
					invinh = true;
				}
				else if (byt[5] == 35) {  
					byt[2] = byt[3];
					byt[3] = byt[4];
				}
			}
		} 
		else {
			numeric = 0;
			if (byt[1] == 45) {
				invinh = true;
			}
		}

		if (invflg) {
			invflg = false;
			invinh = true;
		}
		else {  
			if (byt[0] >= 1 && byt[0] <= 6) {
				if (byt[0] == byt[1] && (byt[2] < 50 || byt[2] > 199)) {
					invflg = true;
				}
				else if(byt[1] >= 50 && byt[1] < 200) {
					if (byt[0]==byt[2] && byt[1]==byt[3])
						invflg=true;
				}
			}
			if (invflg) {
				invinh = true;
			}
		}
		if (!invinh) {
			buf[j++]=45; //char '-'
		}
		if (numeric == 1){
			buf[j++]=35;
		}
		if (numeric != 0){
			buf[j++]=byt[1]; 
		}
		buf[j++]=byt[0]; 
	} 
	return(j); //return length of macro sequence
}


 public int findFasterUpdate(int[] bc, int[] bp) {
	/* returns opt:
	 0 = same sequence as the last one
	 1 = update using the new sequence (entered by user) *default
	 2 = update by undoing the differing end of the last sequence
	*/
	int i=0;
	int ncom = 0;    
	int nbp = 0; 
	int nbc = 0;
	int opt = 1;      
	boolean end = false;	 
	for (i=0; i<128; i++) bw[i] = 0;
	
	i=0;  
	while( i<128 && (nbc==0 || nbp==0) ) {
		if(bc[i]==0 && nbc==0){
			nbc=i+1; 
		}
		if(bp[i]==0 && nbp==0){
			nbp=i+1;
		}
		if(bc[i]==bp[i] && bc[i]!=0 && !end){
			ncom=ncom+1; 
		}
		else{
			end = true;
		}
		i=i+1;
	}
	nbc=nbc-1;
	nbp=nbp-1; 

	end=false; 
				   
	if (ncom > 0) {   
		// Backs the common prefix up so it ends on a complete move, not on a '-', '#' or layer
		// digit.
		i=ncom-1;  
		while( i>=0 && !end ) {
			if(bc[i]!=45 && bc[i]!=35 && (bc[i] < 50 || bc[i] >= 200)){ 
				end=true;
			}
			else{
				ncom=ncom-1;  
			}
			i=i-1;
		}
	}
	
	if (nbc==ncom && nbp==ncom) {
		opt = 0;
	}
	else if (nbp != 0 && ncom != 0) {

		int last;
		if (nbp==ncom) 
		{
			last=0;
		}
		else
		{
			last = reverseSequence(bw,bp,ncom,128); 
		}
		
		
		if (nbc>ncom)
		{
			// add extra part of command sequence onto end
			for (i=last; i<last+(nbc-ncom); i++) bw[i]=bc[i-last+ncom]; 
		}	
		
		// The shortcut is used only when its estimated cost is strictly lower than the user's
		// sequence.
		if (getSeqSize(bw,0,128,ap.icubsz,uf.macroSize) < getSeqSize(bc,0,128,ap.icubsz,uf.macroSize)) 
			opt = 2;
	}
	
	// Afterwards bw always holds the user's own sequence, which translateCommandSequence stores in
	// buflast. With opt 2, bc gets the shortcut.
	if (opt < 2) { // keep the user's sequence in bw
		for(i = 0; i<128;i++)
			bw[i] = bc[i];
	}
	
	if (opt == 2){  //swap bc and bw
		for(i = 0; i<128;i++){
			int entry = bc[i];
			bc[i] = bw[i];
			bw[i] = entry;
		}
	}
	
	return (opt);	
}

public void commandTranslater(int[] in) {

int iskip = 0;
boolean ism = false;
boolean ifin = false;
boolean invert = false;
int j, k, n ;
char b;

for (int i=0; i<128 && !ifin; i++) {
	if (iskip != 0) {
		iskip=iskip-1;
	}
	else { 
		if (in[i] == 0) ifin = true;
		else {
			if (in[i]==45) {  invert = true; }
			else { 
				if (in[i]==35) { ism = true; }
				else {   
						b = (char)in[i];
						k=0; j=i+1;
						if (b  > 6) {
							// Layer L arrives as L+48, so k is 6*(L-1). Layer 3 on face 2: b=51,
							// k=12, n=14.
							k=6*(b-49); 
							b = (char) in[j];  
							j++; 
							iskip = 1;
						}
						n=k+b; 
						if (invert) {
							n=-n; 
							invert = false;
						}
						rotate90Deg(n,ism,ap.icubsz,uf.iface);
					ism = false;
				}
			}
		}
	}
}


}


public void rotate90Deg(int n, boolean ism, int icubsz, int[][][] iface){

int i,j,k;
int n1,n2,n3;
int nface,ndirn,m1,m2;
int ilayrs,irw,iside,iseq;
int ia,ib,ic,id;
int nlayrs;

int[] opface ={ 6, 4, 5, 2, 3, 1 }; //initialize opposite face array
int[][] sidsq1 = {
		{ 2, 3, 4, 5 },
		{ 6, 3, 1, 5 },
		{ 6, 4, 1, 2 },
		{ 6, 5, 1, 3 },
		{ 6, 2, 1, 4 },
		{ 4, 3, 2, 5 }
	};  //sides

int[][] sidsq2 = {
		{ 3, 3, 3, 3 },
		{ 3, 1, 2, 4 },
		{ 4, 1, 4, 4 },
		{ 2, 1, 3, 4 },
		{ 1, 1, 1, 4 },
		{ 2, 2, 2, 2 }
	};  
int[][] sidsq3 = {
		{ 1, 1, 1, 0, 0, 1 },
		{ 1, 4, 0,-1, 1, 0 },
		{ 4, 1, 0, 1,-1, 0 },
		{ 4, 4,-1, 0, 0,-1 }
	};  //sequences

// at least 6 rows are needed for the edge buffers
int[][] tmp = new int[icubsz > 5 ? icubsz : 6][icubsz];

for (j=0; j<4; j++) {
	for (i=0; i<2; i++) {
		// Start coordinates other than 1 become the far edge, icubsz.
		if (sidsq3[j][i] != 1) sidsq3[j][i]=icubsz; 
	}
}

if (n < 0) ndirn = -1;
else ndirn = 1; 

// n=14 gives nlayrs 3 and nface 2. When the depth reaches the full cube, n1 becomes 2 and the
// opposite face is turned as well.
nface = ndirn * n;   // nface = [1:6] [7:12] etc.

nlayrs=(nface+5)/6;  // number of layers in
nface=nface-6*(nlayrs-1);  // nface = [1:6]
n1=1+nlayrs/icubsz;    // number of faces to initially rotate

n3 = ndirn;

m1=1; m2=0;  
k=0;

// For a '#' move only the single layer nlayrs turns. Its face is rotated only when that layer is
// an outer one.
if (ism) {
	m2 = nlayrs-1;
	if (nlayrs > 1 && nlayrs < icubsz) k=1;
	else m1 = n1;
}

if (k==0) {  
	for (k=m1; k<=n1; k++) {
		n2 = nface-1;              // first time through face array index is 0 to 5
		if (k != 1) { 
			n2 = opface[nface-1]-1;  // second time through face array index is modified to opface index
			n3 = -ndirn; 
		}
		for (j=0; j<icubsz; j++) {
			for (i=0; i<icubsz; i++) {
				if (n3 < 0) {
					tmp[j][i] = iface[n2][i][icubsz-1-j];
				}
				else {
					tmp[j][i] = iface[n2][icubsz-1-i][j]; 
				}
			}  
		}
		
		for (j=0; j<icubsz; j++) {
			for (i=0; i<icubsz; i++) {
				iface[n2][j][i] = tmp[j][i]; 
			}
		}
	} 
} 

// rotate the face exposed edge
for (ilayrs=m2; ilayrs<nlayrs; ilayrs++) { 
	for (irw=1; irw<=2; irw++) {
		for (iside=0; iside<4; iside++) {

			k = sidsq1[nface-1][iside]-1;
			iseq = sidsq2[nface-1][iside]-1;
			
			ia = sidsq3[iseq][3];  // step of i along the edge
			ib = sidsq3[iseq][2];  // step of j along the edge
			ic = sidsq3[iseq][5];  // step of i per layer
			id = sidsq3[iseq][4];  // step of j per layer
			
			i = sidsq3[iseq][1] + ilayrs*ic - 1;
			j = sidsq3[iseq][0] + ilayrs*id - 1;
			
			for (int ielem=0; ielem<icubsz; ielem++) {
				
				if (irw == 2) {
					if (ndirn < 0) {
						iface[k][j][i] = tmp[iside+2][ielem];
					}
					else {
						iface[k][j][i] = tmp[iside][ielem]; 
					}
				}
				else { 
					tmp[iside+1][ielem] = iface[k][j][i]; 
				}
				i += ia; 
				j += ib;
			}   

			// Carries the row just read into the buffer used by the next side, so the four edges
			// shift around the face.
			for (int jx=0; jx < icubsz; jx++) {
				if (ndirn < 0) {
					tmp[5][jx]=tmp[1][jx]; 
				}
				else {
					tmp[0][jx]=tmp[4][jx]; 
				}
			} 
		}    
	}
}

if (uf.enbMarked && ap.icubsz % 2 == 1) {
	// update the marked centre orientations
	setAbsoluteMarkedCentres(n, ism, ap.icubsz, uf.iface);
}


}

public void setAbsoluteMarkedCentres(int n, boolean ism, int icubsz, int[][][] iface){
int i,m;
int faceNmb,nmbLayers;
boolean isPlus = true;

int[] entryAbsCtrState = new int[6]; 
int[] newAbsCtrState = new int[6]; 

int[] oppositeFace ={ 6, 4, 5, 2, 3, 1 }; //opposite face array

int[][] sideFaceIncrArray = {
	{0,0,0,0,0,0}, //1
	{1,0,1,0,1,1}, //2
	{2,0,0,2,0,0}, //3
	{-1,0,-1,0,-1,-1}, //4
	{0,0,0,2,0,2}, //5 
	{0,0,0,0,0,0} //6
};

// read the old centre positions
for (i=0; i<6; i++) { 
	// The tens digit of a centre cell holds its orientation 1..4, and the units digit is kept.
	// Value 23 after a + turn becomes 33.
	entryAbsCtrState[i] = (iface[i][icubsz/2][icubsz/2] / 10); 
	newAbsCtrState[i] = (entryAbsCtrState[i]);
}

int m_value = n;
if (n < 0) {   // absolute rotation number
	isPlus = false;
	m_value = -n;
}
if (m_value < 7) {

	faceNmb = m_value; nmbLayers = 0;
	if (isPlus)
		  newAbsCtrState[faceNmb-1] = newAbsCtrState[faceNmb-1] + 1;
	else
		  newAbsCtrState[faceNmb-1] = newAbsCtrState[faceNmb-1] - 1;
}
else {  
	// n=14 gives 2 layers on face 2. n=12 gives face 6 with 1 layer.
	nmbLayers = m_value / 6;
	faceNmb = m_value - nmbLayers*6;
	if (faceNmb == 0) {
		faceNmb = 6;
		nmbLayers = nmbLayers - 1;
	}
	if (!ism) {
		if (isPlus) 
			newAbsCtrState[faceNmb-1] = newAbsCtrState[faceNmb-1] + 1;
		else
			newAbsCtrState[faceNmb-1] = newAbsCtrState[faceNmb-1] - 1;
	}
	// A whole-cube turn also turns the opposite centre, in the other direction.
	if (nmbLayers == icubsz-1) {	
		i = oppositeFace[faceNmb-1]-1;
		if (isPlus)
			newAbsCtrState[i] = entryAbsCtrState[i] -1;
		else 
			newAbsCtrState[i] = entryAbsCtrState[i] +1;
	}
	// When the move includes the middle layer, the four side centres change by sideFaceIncrArray.
	if ((ism && (nmbLayers == icubsz/2)) || (!ism && (nmbLayers >= (icubsz/2)) ) ) {
		if (isPlus)
			m = faceNmb-1;
		else
			m = oppositeFace[faceNmb-1]-1;
		for (i=0; i<6; i++)
			newAbsCtrState[i] = newAbsCtrState[i] + sideFaceIncrArray[m][i];
	}
}

  // reposition any faces that have exceeded their values of 1 - 4
	for (i=0; i<6; i++) {
		// Wraps orientation: 5 becomes 1, 0 becomes 4.
		if (newAbsCtrState[i] > 4)
			newAbsCtrState[i] = newAbsCtrState[i] - 4;
		if (newAbsCtrState[i] < 1) 
			newAbsCtrState[i] = newAbsCtrState[i] + 4;
	}

	for (i=0; i<6; i++) {
		m = iface[i][icubsz/2][icubsz/2];
		iface[i][icubsz/2][icubsz/2] = (m % 10) + (10*newAbsCtrState[i]) ;
	}

}

}  //end of class CmdSeqDecoder
