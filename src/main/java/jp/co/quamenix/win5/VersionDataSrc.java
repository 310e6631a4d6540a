package jp.co.quamenix.win5;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class VersionDataSrc {
	
	String strCommand = "0";
	String strURL;
	String strDescription;
	Context context;
	
	public VersionDataSrc(Context pContext) {
		context = pContext;
	}
	
	public void readFile(Win5HitMakerActivity context) {
		
		int s;
		StreamUtility streamHandler = new StreamUtility();
		
		try {
			FileInputStream is = context.openFileInput("newData0");
			InputStreamReader in = new InputStreamReader(is, "SJIS");
			while ((s =in.read())!=-1) {
				streamHandler.addFromStream(s);
			}
			// Ends a last record that has no line break.
			streamHandler.addFromStream(10);
			in.close();
			is.close();
			
			// Index 0 holds the record number and fields start at 1, so strCommand keeps "0"
			// unless the file yields at least one field.
			if (streamHandler.currentArray.size() >= 2)	strCommand = streamHandler.currentArray.get(1);
			if (streamHandler.currentArray.size() >= 3) strURL = streamHandler.currentArray.get(2);
			if (streamHandler.currentArray.size() >= 4) strDescription = streamHandler.currentArray.get(3);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	public class StreamUtility {
		
		/**
		 * Starts at -1 so the first record is numbered 0.
		 */
		int currentLine = -1;
		int currentField = 0;
		int outField = 1;
		int numField = 0;
		String strField = "";
		ArrayList<String> currentArray = new ArrayList();
		
		public int addFromStream(int pChar) {
			// An opening quote starts a field and a closing quote stores it; the first field of a
			// record clears the earlier record.
			if (pChar == 34) {	// '"'
				if (outField == 1) {
					if (currentField == 0) currentLine++;
					currentField++;
					outField = 0;
					strField = "";
				} else {
					if (currentField == 1) {
						currentArray.clear();
						currentArray.add(0, String.format("%d", currentLine));
					}
					currentArray.add(currentField, strField);
					outField = 1;
				}
			} else if ((pChar == 13)||(pChar == 10)) {
				// An unquoted field ends here as at a comma. Inside a quoted field, CR and LF are
				// dropped rather than ending the record.
				if (numField == 1) addFromStream(44);
				if (outField == 1) currentField = 0;
			} else if (pChar == 34) {	// '"'
			} else if (pChar == 44) {	// ','
				// Only unquoted fields end at a comma; commas inside quotes are dropped.
				if (numField == 1) {
					numField = 0;
					if (currentField == 1) {
						currentArray.clear();
						currentArray.add(0, String.format("%d", currentLine));
					}
					currentArray.add(currentField, strField);
					outField = 1;
				}
			} else {
				if (outField == 1) {
					if (currentField == 0) currentLine++;
					outField = 0;
					currentField++;
					strField = "";
					numField = 1;
				}
				strField += String.format("%c", pChar);
			}
			return 0;
		}
	}
}
