package unravel.urmac;

import unravel.urcore.UrvFrame;

////////////////////////////////////////////
// Class MacroHelpFormatter provides the
// methods to extract macro and macro help
// information (in *.txt files) and place it
// in a useable format.
////////////////////////////////////////////
public class MacroHelpFormatter {
	
	UrvFrame uf = null;
	StringBuffer sbMac = new StringBuffer();
	StringBuffer sb = new StringBuffer();
	int sbMacLen, segment, segLen;
	public int nTopics, index, prevIndex;
	String[] sid = {"\\*\\","//*","/*/","* "};
	public StringBuffer[] macTopics;
	public StringBuffer[] macText;
	public StringBuffer str = new StringBuffer();
	String line;
	StringBuffer lineb = new StringBuffer();

	public boolean end;

	
	public MacroHelpFormatter( UrvFrame uf ) {
		this.uf = uf;
	}

	////////////////////////////////////////////
	// Method getMacHlpTxt extracts the macro
	// help text from the current macro file
	// and prepares it for display.
	////////////////////////////////////////////
	public void getMacHlpTxt() {

		sbMac.setLength(0);
		sbMac.append( uf.macFile );
		sbMacLen = sbMac.length();

		// first delete trailing LFs which will be added back later.
		end = false;
		// Each pass removes the current last character while it is an LF. Index 0 is never
		// checked, so text made only of LFs keeps one.
		for( int i = 1; i < sbMacLen && ! end ; i++ ) {
			if( sbMac.charAt( sbMacLen - i ) == '\n' ) {
				sbMac.deleteCharAt( sbMacLen - i );
			} else {
				end = true;
			}
		}
		// The three LFs let the three-character window below reach a marker at the very end of the
		// text.
		sbMac.append( "\n\n\n" );
		sbMacLen = sbMac.length();
		
		nTopics = 0;
		for( int i = 0; i < sbMacLen - 3 ; i++ ) {
			if( sbMac.substring( i, i + 3 ).equals( sid[ 0 ] ) ) {
				nTopics++;
			}
		}
		// This closing marker is added after counting, so it is not a topic, but it gives the last
		// topic an end for getNextSegment.
		sbMac.append( sid[ 0 ] ).append( '\n' );
		sbMacLen += ( sid[ 0 ].length() + 1 ); 

		macTopics = new StringBuffer[ nTopics ];
		macText = new StringBuffer[ nTopics ];
		for( int i = 0; i < nTopics; i++ ) {
			macTopics[ i ] = new StringBuffer( 0 );
			macText[ i ] = new StringBuffer( 0 );
		}

		preFormatMacFile();
	}
	
	

	///////////////////////////////////////
	// Method preFormatMacFile operates on
	// the macro help file such that it can
	// be displayed. The text can optionally
	// handle lines to be displayed verbatim,
	// or be formatted to the window width for
	// display such that the text can be 
	// bounded within the scroll panel. 
	///////////////////////////////////////
	public void preFormatMacFile() {
		int startIndex = 0;
		index = 0;
		segment = 0;
		// nTopics markers plus the closing one give nTopics segments. The extra pass finds no
		// closing marker, so sb stays empty and no array is touched.
		for( int i = 0; i < nTopics + 1; i++ ) {
			startIndex = getNextSegment( startIndex );
			preFormatSegment();
			if( segment < nTopics ) {
				endSegment2LF( macText[ segment ] );
				segment++;
			}
		}
	}
		
	///////////////////////////////////////
	// Method getNextSegment is called by
	// method preFormatMacFile to extract 
	// a segment, starting at its current
	// position in the file and returns
	// the next StartIndex point.
	///////////////////////////////////////
	public int getNextSegment( int startIndex ) {
		int endIndex = 0;
		sb.setLength( 0 );
		boolean reloop = true;
		for( int i = startIndex; reloop && i < sbMacLen - 3 ; i++ ) {
			if( sbMac.substring( i, i + 3 ).equals( sid[ 0 ] ) ) {
				// Text before the first marker never belongs to a segment; the first marker only
				// sets where the first topic starts.
				if( startIndex == 0 ) {
					startIndex = i + 3;
				} else {
					endIndex = i - 1;
					// The character just before the closing marker, normally its LF, is left out.
					sb.append( sbMac.substring( startIndex, endIndex ) );
					reloop = false;
				}
			}
		}
		// endIndex + 4 is the index just past the closing marker, where the next segment starts.
		// With no closing marker found, sb stays empty and 4 is returned.
		return( endIndex + 4 );
	}

	///////////////////////////////////////
	// Method preFormatSegment is called by
	// method preFormatMacFile to prepare
	// the section for display using either
	// line format (bounded to panel window)
	// or verbatim.
	///////////////////////////////////////
	public void preFormatSegment() {
		index = 0;
		segLen = sb.length();
		int lastk = 0;
		boolean firstLine = true;
		boolean textFound = false;
		boolean verbatim = false;
		boolean prevLineBlank = true;
		while( index < segLen ) {
			getNextLine();
			String thisLine = line;
			if( firstLine ) {
				macTopics[ segment ].setLength( 0 );
				macTopics[ segment ].append( thisLine.trim() );
				firstLine = false;
			} else {
				if( ! textFound && thisLine.trim().length() != 0 ) {
					macText[ segment ].setLength( 0 );
					// Text begins two LFs below the title. A topic with only a title keeps empty
					// text until endSegment2LF.
					macText[ segment ].append( "\n\n" );
					textFound = true;
				}
			}
			if( textFound ) {
				int k = 1;
				boolean found = false;
				for( ; k < 4 && ! found ; k++ ) {
					if( thisLine.startsWith( sid[ k ] ) ) {
						found = true;
					}
				}
				k--;
				// When nothing matched, the search loop leaves k at 3, the same value a "* " match
				// gives, so an unmatched line has to be forced to 0.
				if( ! found ) k = 0;
				switch( k ) {
					case( 0 ):
						// A plain line that follows "* " lines starts on a new line.
						if( lastk == 3 ) {
							macText[ segment ].append( '\n' );
							prevLineBlank = true;
						}	
						if( verbatim ) {
							macText[ segment ].append( thisLine ).append( '\n' );
						} else {
							if( thisLine.trim().length() == 0 ) {
								if( ! prevLineBlank ) {
									macText[ segment ].append( "\n\n" );
									prevLineBlank = true;
								}
							} else {
								if( ! prevLineBlank ) {
									macText[ segment ].append( ' ' ).append( thisLine );
								} else {
									macText[ segment ].append( thisLine );
								}
								prevLineBlank = false;
							}
						}
						break;
					case( 1 ):
						verbatim = true;
						macText[ segment ].append( thisLine ).append( '\n' );
						break;
					case( 2 ):
						verbatim = false;
						macText[ segment ].append( thisLine ).append( "\n\n" );
						break;
					case( 3 ):
						macText[ segment ].append( thisLine ).append( '\n' );
						break;
				}
				lastk = k;
			}
		}
	}

	///////////////////////////////////////
	// Method getNextLine extracts the next
	// line of characters from the current
	// segment's text stream to enable 
	// formatting. LF is included.
	///////////////////////////////////////
	public void getNextLine() {
		lineb.setLength( 0 );
		boolean found = false;
		while( index < segLen && ! found ) {
			char c = sb.charAt( index++ ); 
			lineb.append( c );
			if( c == '\n' ) found = true;
		}
		lineb.insert( 0,'x' );
		line = lineb.toString();
		// Trim would strip leading blanks as well as the trailing LF, so the 'x' prefix shields
		// them: "  a b \n" becomes "  a b". The line keeps no LF, and markers match only at its
		// first column.
		line = line.trim().substring( 1 );	 // make sure leading blank is there
	}

	///////////////////////////////////////
	// Method endSegment2LF ensures that
	// a trailing 2LFs at the end of the
	// given stringbuffer.
	///////////////////////////////////////
	public StringBuffer endSegment2LF( StringBuffer s ) {
		int k = s.length();
		int j = 0;
		boolean loop = true;
		for( int i = k - 1; i > -1 && loop ; i-- ) {
			if( s.charAt( i ) == '\n' ) j++;
			else {
				loop = false;
			}
		}
		// Example: "abc\n\n\n" becomes "abc\n\n", and "" becomes "\n\n". The same buffer is
		// changed and returned.
		s.replace( 0, s.length(), s.substring( 0, k - j ) ).append( "\n\n" );
		return( s );
	}

	///////////////////////////////////////
	// Method getNextElement extracts the 
	// next segement element (line or text
	// block) of characters from the current
	// segment's text stream to enable 
	// formatting. This method is used to 
	// extract the Macro text elements and
	// comment text (if enabled). LF is 
	// included.
	///////////////////////////////////////
	public int getNextElement( int section, int size, boolean macDispEnb ) {
		int styleNo = 1;
		boolean loop = true;
		end = false;
		boolean endElement = false;
		str.setLength( 0 );
		while( loop ) {
			end = nextLine( section, size );
			int k = 1;
			boolean found = false;
			for( ; k < 4 && ! found ; k++ ) {
				if( line.startsWith( sid[ k ] ) ) {
					found = true;
				}
			}
			k--;
			if( ! found ) k = 0;
			switch( k ) {
				case( 0 ):
					// An empty str starts a new element. With macDispEnb false, "* " lines add
					// nothing, so the next plain line starts a style 1 element.
					if( str.length() == 0 ) {
						styleNo = 1;
						str.append( line );
					} else {
						switch( styleNo ) {
							case( 1 ):
								str.append( line );
								break;
							case( 2 ):
								if( ! endElement ) {
									str.append( line );
								} else {
									if( line.length() == 1 ) {
										str.append( line );
									} else {
										endElement = true;
										// Moving index back to the start of this line makes the
										// next call begin its element with it.
										this.index = this.prevIndex;
										loop = false;
									}
								}
								break;
							case( 3 ):
								if( line.length() == 1 && macDispEnb ) {
									str.append( line );
								} else {
									this.index = this.prevIndex;
									loop = false;
								}
								break;
						}
					}
 					break;
				case( 1 ):
					if( str.length() == 0 ) {
						styleNo = 2;
						endElement = false;
					} else {
						endElement = true;
						loop = false;
						this.index = this.prevIndex;
					}
					break;
				case( 2 ):
					// The end marker closes the verbatim block: blank lines still join it, and
					// the next text line starts a new element.
					endElement = true;
					styleNo = 2;
					break;
				case( 3 ):
					if( str.length() == 0  ) {
						styleNo = 3;
						if( macDispEnb ) {
							str.append( line );
						}
					} else {
						if( styleNo != 3 ) {
							endElement = true;
							this.index = this.prevIndex;
							// With macro lines hidden, the last character of the collected text is
							// dropped before the element ends.
							if( ! macDispEnb && str.length() > 0 ) {	
								str.setLength( str.length() - 1 );
							}
							loop = false;
						} else {
							if( macDispEnb ) {
								str.append( line );
							}
						}
					}
					break;
			}
			if( end ) {
				loop = false;
			}
		}
		return( styleNo );			
	}

	///////////////////////////////////////
	// Method nextLine gives primitive access
	// to the each message section for line
	// by line processing (up to a LF or 
	// end of section).
	///////////////////////////////////////
	public boolean nextLine( int section, int size ) {
		lineb.setLength( 0 );
		boolean found = false;
		boolean end = false;
		// prevIndex keeps the start of this line so getNextElement can un-read it. Unlike
		// getNextLine, this line keeps its LF.
		prevIndex = index;
		// size must not exceed the length of macText[section]. When index is already at size,
		// nothing is read and end stays false.
		while( index < size && ! found ) {
			char c = macText[ section ].charAt( index++ );
			lineb.append( c );
			if( c == '\n' ) found = true;
			if( index == size ) end = true;
		}
		line = lineb.toString();
		return( end );
	}

}
