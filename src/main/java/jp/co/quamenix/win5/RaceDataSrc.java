/*
 * Loads a Shift-JIS file of quoted fields, one record per line, from the app file "newData1" into
 * one SQLite table, and answers lookups by RaceIDS. readFile passes each character to
 * StreamUtility. StreamUtility rebuilds the table from the header line, first dropping it and then
 * creating it with column types chosen by position, and inserts each later line with bound
 * parameters. The lookup methods name their columns from fName, so they find data only when the
 * file's header names match those entries. All database access goes through the Win5HitDBHelper
 * created in the constructor.
 */
package jp.co.quamenix.win5;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RaceDataSrc {

	Context context;
	Win5HitDBHelper helper;
	private static final String tableRace = "abababab";

	/**
	 * Index 0 is empty so that indexes match field positions, which start at 1, as in
	 * StreamUtility.currentArray.
	 */
	private  static final String[] fName = { "", "RaceIDS", "RACE", "HTIME" ,"YEARS", "MonthS"
		,"DayS", "TRNAS", "TRNAJ", "HONDAI", "RaceNoS", "GRADEJ", "DGJ", "KYORIS"
		,"TRACKJ", "SHUBETUJ", "TOUSUUS"};

	public RaceDataSrc(Context pContext){
		context = pContext;
		helper = new Win5HitDBHelper(context);
	}

	/**
	 * The body is empty, so SQL errors are dropped and each caller returns its default result.
	 */
	public void catchSQLExceptionResult(SQLException e){

	}

	/**
	 * Wraps the name in double quotes and doubles any quote inside it; for example RA"CE becomes
	 * "RA""CE".
	 */
	private static String quoteIdentifier(String name){
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Returns column FieldNum of the row whose RaceIDS equals race. It returns "" when no row or
	 * several rows match, or when the query fails.
	 */
	public String getStringByNum(int race, int FieldNum){
		String returnValue = "";

		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			String sql = "SELECT ";
			sql += fName[FieldNum];
			sql += " FROM " + tableRace;
			sql += " WHERE RaceIDS = " + String.format("%d", race);

			Cursor c = sdb.rawQuery(sql, null);
			c.moveToFirst();
			if (c.getCount() == 1){
		        returnValue = c.getString(0);
			}
		    c.close();
		    
		}catch (SQLException e){
			catchSQLExceptionResult(e);
		}
		return returnValue;
	}

	// Parses quoted, line-separated records; the first line holds the column names
	public class StreamUtility {
		/**
		 * Starts at -1 so the first opening quote makes it 0, which marks the header line.
		 */
		int currentLine = -1;
		int currentField = 0;
		/**
		 * 1 while between fields and 0 while inside quotes.
		 */
		int outField = 1;
		String strField = "";
		/**
		 * Index 0 holds the line number as text, and the fields follow from index 1.
		 */
		ArrayList<String> currentArray = new ArrayList<String>();

		/**
		 * For the input "a","b" followed by a newline, this builds currentArray as ["0", "a",
		 * "b"], and the newline then creates the table. It always returns 0.
		 */
		public int addFromStream(int pChar){
			if (pChar == '"'){
				if (outField == 1){
					if (currentField == 0){
						currentLine++;
					}
					currentField++;
					outField = 0;
					strField = "";
				}else{
					if (currentField == 1){
						currentArray.clear();
						currentArray.add(0,String.format("%d", currentLine));
					}
					// Fields arrive in order after the clear, so currentField always equals the
					// list size here.
					currentArray.add(currentField,strField);
					this.outField = 1;
				}			
			} else if (pChar == '\r' || pChar == '\n'){
				// A line ends only outside quotes and after at least one field, so a CR LF pair or
				// a blank line adds no row; a line break inside quotes is dropped from the field.
				if ((outField == 1 && currentField > 0)){
					if (currentLine == 0){
						// The drop fails when the table does not exist yet; that error is ignored
						// so the create still runs.
						SQLiteDatabase sdb = helper.getWritableDatabase();
						String strSQL = "DROP TABLE ";
						strSQL += tableRace;

						try{
							sdb.execSQL(strSQL);		
						}catch (SQLException e){
							catchSQLExceptionResult(e);
						}

						String sql = "CREATE TABLE ";
						sql += tableRace + "(";
						for(int ii = 1;ii < currentArray.size();ii++){
							if (ii != 1){
								sql += ", " ;
							}
							sql +=  quoteIdentifier(currentArray.get(ii));
							// Positions 2, 8, 9 and 11 to 15 become TEXT columns and every other
							// position becomes INTEGER.
							switch (ii){
								case 2 :
								case 8 :				
								case 9 :				
								case 11 :				
								case 12 :				
								case 13 :				
								case 14 :				
								case 15 :				
									sql += " TEXT";
									break;
								default :
									sql += " INTEGER";	
							}
						}
						sql += ")";
						sdb.execSQL(sql);	
					}else{
						// Values are bound through one "?" per field, so each line must have as
						// many fields as the header.
						String sql = "INSERT INTO ";
						sql += tableRace + " VALUES(";
						for(int ii = 1;ii < currentArray.size();ii++){
							if (ii != 1){
								sql += ", " ;
							}
							sql += "?";
						}
						sql += ")" ;
						SQLiteDatabase sdb = helper.getWritableDatabase();
						sdb.execSQL(sql, currentArray.subList(1, currentArray.size()).toArray());
					}
					currentField = 0;
				}
			} else {
				if (pChar != '"'){
					// Text between fields, such as commas, is collected too, but the next opening
					// quote clears it.
					strField += String.format("%c", pChar);
				}
			}
			return 0;

		}
		
	}

	public void readFile(Win5HitMakerActivity context){
		try {
			StreamUtility streamHandler = new StreamUtility();
			
			// cnt estimates the bytes read so far, and cnt2 is the next 20-byte point at which
			// progress is updated.
			int cnt = 0;
			int cnt2 = 20;
			
			// Reads the file that DownloadService writes for dataType 1; the caller's
			// mProgressDialog must already exist.
			FileInputStream is = context.openFileInput("newData1");


			context.mProgressDialog.setMax(is.available());
			context.mProgressDialog.setProgress(0);

			InputStreamReader in = new InputStreamReader(is, "SJIS");

			try{
				while(true){
					int ch = in.read();
					if( ch == -1) {
						break;
					}
					streamHandler.addFromStream(ch);

					cnt++;

					// characters beyond one byte take two bytes in SJIS
					if (ch >= 256){
						cnt++;
					}


					// The +1 check catches a double-byte character that steps cnt past cnt2; for
					// example cnt moving from 19 to 21 still updates, and cnt2 becomes 40.
					if(cnt == cnt2 || cnt == cnt2 + 1 || cnt == is.available()){
						context.mProgressDialog.setProgress(cnt);    
						cnt2 += 20;
					}
				}
				// Ends a last line that has no line break.
				streamHandler.addFromStream('\n');
			}finally{
				in.close();
				is.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns, for the matching race, columns 8, 10, 9, 15, 11, 12, 13, 14 and 16 of fName in that
	 * order; the list is empty unless exactly one row matches.
	 */
	public ArrayList<String> getRaceStatus(int race){
		ArrayList<String> returnArray  = new ArrayList<String>();

		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			String strSQL = "SELECT ";
			strSQL += fName[8];
			strSQL += ", " + fName[10];
			strSQL += ", " + fName[9];
			strSQL += ", " + fName[15];
			strSQL += ", " + fName[11];
			strSQL += ", " + fName[12];
			strSQL += ", " + fName[13];
			strSQL += ", " + fName[14];
			strSQL += ", " + fName[16];

			strSQL += " FROM " + tableRace;

			strSQL += " WHERE RaceIDS = " + String.format("%d", race);

			Cursor c = sdb.rawQuery(strSQL, null);
			c.moveToFirst();

			if (c.getCount() == 1){

		        for (int ii=0; ii < c.getColumnCount(); ii++){
		        	String tmpStr = c.getString(ii);
		        	returnArray.add(tmpStr);
		        }
				
			}

		    c.close();
		    
		}catch (SQLException e){
			catchSQLExceptionResult(e);
		}
		return returnArray;

	}

	/**
	 * Returns year, month and day as integers from the row with RaceIDS 1; the list is empty if
	 * that row is absent.
	 */
	public ArrayList<Integer> getRaceDate(){
		ArrayList<Integer> returnArray = new ArrayList<Integer>();

		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			String strSQL = "SELECT ";
			strSQL += fName[4];
			strSQL += ", " + fName[5];
			strSQL += ", " + fName[6];
			strSQL += " FROM " + tableRace;
			strSQL += " WHERE RaceIDS = 1";
			Cursor c = sdb.rawQuery(strSQL, null);
			c.moveToFirst();
			if (c.getCount() == 1){

		        for (int ii=0; ii < c.getColumnCount(); ii++){
		        	int tmpInt = c.getInt(ii);
		        	returnArray.add(tmpInt);
		        }				
			}

		    c.close();
		    
		}catch (SQLException e){
			catchSQLExceptionResult(e);
		}
		return returnArray;
	}
}
