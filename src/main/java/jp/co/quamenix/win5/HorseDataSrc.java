/*
 * Loads a quoted CSV file of per-horse rows into a SQLite table and answers queries over it,
 * keeping a selection table of chosen horses keyed by the total-order column, a per-race scratch
 * copy of those choices for editing, and a one-row completion flag. readHorseFile decodes the file
 * and feeds it one character at a time to StreamUtility.addFromStream: the header line recreates
 * the horse table and each later line becomes a row. After that it empties the selection table by
 * recreating it, and writes the flag last. The count, probability and list methods join the
 * selection or scratch table back to the horse table on the total-order column. An edit session
 * starts with initEditSelect, changes the scratch table through addEditSelected and
 * delEditSelected, and ends with editDone; SQLExceptions caught here go to
 * catchSQLExceptionResult, and the method then returns its default empty or zero result.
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

public class HorseDataSrc {
	
	/**
	 * Non-static inner class, because it writes through the enclosing instance's helper and
	 * tableHorse. Its parse state lives in these fields, so one instance must see the whole stream
	 * in order, as readHorseFile does.
	 */
	public class StreamUtility {
		/**
		 * Starts at -1 so the first opening quote of the first line raises it to 0, which
		 * addFromStream treats as the header line.
		 */
		int currentLine = -1;
		/**
		 * Number of quoted fields opened so far on the current line; 0 means none yet. It is reset
		 * at each line break that ends a line.
		 */
		int	currentField = 0;
		/**
		 * 1 while outside quotes, 0 while inside a quoted field.
		 */
		int	outField = 1;
		String strField = "";
		/**
		 * Index 0 holds the line number as text, and index i holds field i. Each add at index
		 * currentField therefore lands at the end, because fields arrive in order after the clear
		 * on field 1.
		 */
		ArrayList<String> currentArray = new ArrayList<String>();
		
		// Parses the quoted CSV stream one character at a time.
		// The first line holds the column names and creates the horse table,
		// every following line is inserted as a row.
		int addFromStream(int pChar){
			// A quote either opens or closes a field, depending on outField. Text between quotes
			// is kept as it stands, with no escaping of doubled quotes.
			if(pChar == '"'){
				if(outField == 1){
					// Only the first field of a line advances the line counter, so a blank line or
					// a lone line break never counts as a line.
					if(currentField == 0){
						currentLine++;
					}
					currentField++;
					outField = 0;
					strField = "";
				}else{
					// Closing the first field of a line starts a fresh row array. Fields from the
					// previous line are kept until this point, so a row shorter than the last one
					// still starts clean.
					if(currentField == 1){
						currentArray.clear();
						currentArray.add(0,String.format("%s",currentLine));
					}
					currentArray.add(currentField,strField);
					outField = 1;
                }
            }else if(pChar == 13 || pChar == 10){
            	// Line breaks inside quotes fall through here and are dropped. With CRLF, the CR
            	// ends the line and resets currentField, so the LF finds currentField == 0 and
            	// does nothing.
            	if(outField == 1 && currentField > 0){
                	if(currentLine == 0){
                		String sql = "";
                		SQLiteDatabase sdb = helper.getWritableDatabase();
                		// DROP fails when the table does not exist yet, as on a first load; that
                		// error goes to the handler so the CREATE still runs.
                		sql = "DROP TABLE " + tableHorse;
                		try{
                			sdb.execSQL(sql);
                		}catch(SQLException se){
                			catchSQLExceptionResult(se);
                		}
                		// Column names come from the file's own header, quoted. The query methods
                		// name columns through fName, so the header must use the same names for
                		// them to work.
                		sql = "CREATE TABLE " + tableHorse + "(";
                		for(int ii=1;ii<currentArray.size();ii++){
                			if(ii != 1){
                				sql += ", ";
                			}
                			sql +=   quoteIdentifier(currentArray.get(ii));
                			// Types are chosen by field position. For example, field 12 gets REAL
                			// and field 7 gets TEXT, and any position past 17 falls to default and
                			// gets INTEGER.
                			switch(ii){
                			case 2:
                			case 7:
                			case 9:
                				sql += " TEXT";
                				break;
                			case 12:
                			case 13:
                				sql += " REAL";
                				break;
                			
                			case 1:
                			case 3:
                			case 4:
                			case 5:
                			case 6:
                			case 8:
                			case 10:
                			case 11:
                			case 14:
                			case 15:
                			case 16:
                			case 17:
                			default:
                				sql += " INTEGER";
                			}
                    	}
                    	sql += ")" ;
                    	// Not caught here, so a failed CREATE propagates out of readHorseFile
                    	// before the completion flag is written.
                    	sdb.execSQL(sql);
                	}else{
                		// One "?" per field, bound as strings, so SQLite's column affinity
                		// converts numbers. The row must have as many fields as the header has
                		// columns, or the INSERT fails, and the exception is not caught in this
                		// method.
                		String sql = "";
                		ArrayList<String> values = new ArrayList<String>();
                		sql = "INSERT INTO " + tableHorse + " VALUES(";
                        for(int ii=1;ii<currentArray.size();ii++){
                        	if(ii != 1){
                                sql +=  ", ";
                        	}
                        	sql += "?";
                        	values.add(currentArray.get(ii));
                        }
                        sql += ")";
                        SQLiteDatabase sdb = helper.getWritableDatabase();
                        sdb.execSQL(sql, values.toArray());
                	}
               	
                	// Ends the line, so the next opening quote starts a new line number.
                	currentField = 0;
                }
            }else{
            	// Characters outside quotes, such as commas, are appended too. strField is reset
            	// at the next opening quote, so only the text inside the quotes reaches
            	// currentArray.
            	if(pChar != '"'){
               		String str = String.format("%c",pChar);
                	strField += str;
            	}
            }
			return 0;
		}
	}

	Context context;
	/**
	 * Entry 0 is unused, so fName[i] matches field position i in the header and in addFromStream's
	 * type switch.
	 */
	static final String[] fName = { "",
		"RaceIDS", "RACE", "NoDatFlgS", "DataNumS", 	//  1 -  4 
		"BLNS", "HNOS", "HNAME", "MFS",					//  5 -  8 
		"MFKanji", "HAGES","JockeyWeightS","Prob",		//  9 - 12 
		"Pt","TotalOderS","RaceOrderS","KISKANJI",		// 13 - 16 
		"CHOKANJI"										// 17 - 
		};
	static final String tableHorse = "aaaaaaaa";

	/**
	 * Entry 0 is unused here too. Rows of the selection and scratch tables hold a race ID in seq
	 * and a total order in TotalOderS.
	 */
	static final String[] fNameSelected = { "", "seq", "TotalOderS" };
	static final String tableSelected = "ssssssss";

	static final String tableDataComplete = "dataComplete000x";
	
	static final String tableEditSelect = "tmpEdit";
	
	/**
	 * Every method gets its readable or writable database from this helper.
	 */
	Win5HitDBHelper helper;
	
	/*********************************************/
	/**************   初期化   *******************/
	/*********************************************/
	public HorseDataSrc(Context pContext){
		context = pContext;
		helper = new Win5HitDBHelper(context);
	}

	/**
	 * Every SQLException caught in this class is passed here. The body is empty, so the calling
	 * method carries on with its default result.
	 */
	public void catchSQLExceptionResult(SQLException se){
	}

	/**
	 * Wraps a header name in double quotes and doubles any embedded quote, so a name such as a"b
	 * becomes "a""b".
	 */
	private static String quoteIdentifier(String name){
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	public void readFile(Win5HitMakerActivity context){
		readHorseFile(context);
	}
	
	public void readFile(){
		
	}

	/**
	 * Looks up one column, chosen by fName index, for the row matching race on fName[1] and horse
	 * on fName[6]. It returns "" unless exactly one row matches.
	 */
	public String getStringByNum(int race, int horse, int FieldNum){
		String returnValue = "";
		String sql = "";
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			sql = "SELECT " + fName[FieldNum] + " FROM " + tableHorse;
			sql += " WHERE " + fName[1] + " = ";
			sql += String.format("%d", race);
			sql += " AND " + fName[6] + " = ";
			sql += String.format("%d", horse);
			Cursor c = sdb.rawQuery(sql, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				returnValue = c.getString(0);
			}
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnValue);
	}

	/**
	 * Same lookup as getStringByNum, but keyed by the total-order column (fName[14]). Returns ""
	 * on zero or several matches.
	 */
	public String getStringByTotalOrder(int totalOrder, int FieldNum){
		String returnValue = "";
		String sql = "";
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			sql = "SELECT " + fName[FieldNum] + " FROM " + tableHorse;
			sql += " WHERE " + fName[14] + " = ";
			sql += String.format("%d", totalOrder);
			Cursor c = sdb.rawQuery(sql, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				returnValue = c.getString(0);
			}
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnValue);
	}
	
	/**
	 * Reads the app-private file "newData2" as Shift_JIS. The progress dialog's maximum is the
	 * byte count reported by available() before reading starts.
	 */
	public void readHorseFile(Win5HitMakerActivity context){
		StreamUtility streamHandler = new StreamUtility();
		int	ch = 0;
		try{
			int cnt = 0;
			int cnt2 = 200;
			FileInputStream is = context.openFileInput("newData2");
			context.mProgressDialog.setMax(is.available());
			context.mProgressDialog.setProgress(0);
			InputStreamReader in = new InputStreamReader(is,"SJIS");
			try{
				while ((ch = in.read()) != -1) {
					streamHandler.addFromStream(ch);
					cnt++;
					// Approximates the byte position by counting two for any decoded character at
					// or above 0x100.
					if(ch >= 0x100){
						cnt++;
					}
					// Progress is shown about every 200 counts. Because cnt can jump by 2, cnt2+1
					// is also accepted: from 199, a wide character gives 201, which still matches
					// cnt2+1 for cnt2 = 200.
					if(cnt == cnt2 || cnt == cnt2+1 || cnt == is.available()){
						context.mProgressDialog.setProgress(cnt);
						cnt2 = cnt2 + 200;
					}
					
				}
				// Ends a last line that has no line break.
				streamHandler.addFromStream('\n');
			}finally{
				in.close();
				is.close();
			}
			
			// Reached only after the whole file has parsed. Recreating the selection table clears
			// every earlier selection for the new data.
			SQLiteDatabase sdb = helper.getWritableDatabase();
			String strSQL = "";
			strSQL = "DROP TABLE " + tableSelected ;
			try{
				sdb.execSQL(strSQL);
			}catch(SQLException se){
				catchSQLExceptionResult(se);
			}
			strSQL = "CREATE TABLE " + tableSelected +"(";
			strSQL += fNameSelected[1] + " INTEGER, " + fNameSelected[2] + " INTEGER";
			strSQL += ")";
			try{
				sdb.execSQL(strSQL);
			}catch(SQLException se){
				catchSQLExceptionResult(se);
			}
			
			String sql;
			sql = "DROP TABLE " + tableDataComplete;
			try{
				sdb.execSQL(sql);
			}catch(SQLException se){
				catchSQLExceptionResult(se);
			}
			
			// The flag is written last, so isDataComplete only turns true after the load and the
			// table resets above have finished without an uncaught error.
			sql = "CREATE TABLE " + tableDataComplete + "(";
			sql += "fComplete INTEGER";
			sql += ")";
			sdb.execSQL(sql);
			sql = "INSERT INTO " + tableDataComplete + " VALUES(1)";
			sdb.execSQL(sql);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * True when at least one selection row carries this total order. Duplicate rows, which
	 * addEachRace1stOnce can create, still count as selected.
	 */
	public boolean isSelected(int totalOrd){
		boolean returnBool = false;
		String strSQL = "";
		try{
			int tmpCount = 0;
			SQLiteDatabase sdb1 = helper.getReadableDatabase();
			strSQL = "SELECT COUNT(" + fNameSelected[2] + ") FROM " + tableSelected;
			strSQL += " WHERE " + fNameSelected[2] + " = ";
			strSQL += String.format("%d",totalOrd);

			Cursor c = sdb1.rawQuery(strSQL, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				tmpCount = c.getInt(0);
			}
			c.close();
			if(tmpCount >= 1){
				returnBool = true;
			}
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnBool);
	}
	
	/**
	 * Inserts the selection only when the total order is not already present. Its race ID is
	 * copied from the horse row, so seq holds a race ID. The total order must exist in the horse
	 * table: on an empty cursor getInt throws, and that exception is not an SQLException.
	 */
	public void addSelected(int totalOrd){
		String strSQL = "";
		try{
			
			int tmpCount = 0;
			SQLiteDatabase sdb1 = helper.getReadableDatabase();
			strSQL = "SELECT COUNT(" + fNameSelected[2] + ") FROM " + tableSelected;
			strSQL += " WHERE " + fNameSelected[2] + " = ";
			strSQL += String.format("%d",totalOrd);

			Cursor c = sdb1.rawQuery(strSQL, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				tmpCount = c.getInt(0);
			}
			c.close();
			if(tmpCount < 1){

				strSQL = "SELECT " + fName[1] + " FROM " + tableHorse;
				strSQL += " WHERE " + fName[14] + " = ";
				strSQL += String.format("%d",totalOrd);
			
				c = sdb1.rawQuery(strSQL, null);
				c.moveToFirst();
			
				int raceID = c.getInt(0);
				c.close();
			
				SQLiteDatabase sdb2 = helper.getWritableDatabase();
				strSQL = "INSERT INTO " + tableSelected ;
				strSQL += " VALUES(";
				strSQL += String.format("%d", raceID);
				strSQL += ", ";
				strSQL += String.format("%d", totalOrd);
				strSQL += ")";
				sdb2.execSQL(strSQL);
			}
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
	}
	
	/**
	 * Removes every selection row with this total order, including duplicates. An order that is
	 * not present changes nothing.
	 */
	public void delSelected(int totalOrd){
		String strSQL = "";
		try{
			SQLiteDatabase sdb2 = helper.getWritableDatabase();
			strSQL = "DELETE FROM " + tableSelected;
			strSQL += " WHERE " + fNameSelected[2] + " = ";
			strSQL += String.format("%d", totalOrd);
			sdb2.execSQL(strSQL);
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
	}
	
	public void deleteAllSelected(){
		String strSQL = "";
		try{
			SQLiteDatabase sdb2 = helper.getWritableDatabase();
			strSQL = "DELETE FROM " + tableSelected;
			sdb2.execSQL(strSQL);
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
	}
	
	/**
	 * The anti-join keeps horses with no matching selection row (t2 column NULL) and takes the
	 * smallest total order among them. The aggregate always yields one row.
	 */
	public int getMinTOrderUnselected(){
		int returnInt = 0;
		String strSQL = "";
		try{
			int tmpMin = 0;
			SQLiteDatabase sdb1 = helper.getReadableDatabase();
			strSQL = "SELECT MIN(t1." + fName[14] + ") FROM " + tableHorse + " t1";
			strSQL += " LEFT OUTER JOIN " + tableSelected + " t2";
			strSQL += " ON ";
			strSQL += "t1." + fName[14] + " = ";
			strSQL += "t2." + fNameSelected[2];
			strSQL += " WHERE t2." + fNameSelected[2] + " IS NULL";

			Cursor c = sdb1.rawQuery(strSQL, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				tmpMin = c.getInt(0);
			}
			c.close();
			returnInt = tmpMin;
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}

		return(returnInt);
	}
	
	/**
	 * Largest selected total order. MAX over the selection table always returns a single row.
	 */
	public int getMaxTOrderInSelected(){
		int returnInt = 0;
		String strSQL = "";
		try{
			int tmpMax = 0;
			SQLiteDatabase sdb1 = helper.getReadableDatabase();
			strSQL = "SELECT MAX(" + fNameSelected[2] +") FROM " + tableSelected;

			Cursor c = sdb1.rawQuery(strSQL, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				tmpMax = c.getInt(0);
			}
			c.close();
			returnInt = tmpMax;
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnInt);
	}
	
	public int getMinTOrderInSelected(){
		int returnInt = 0;
		String strSQL = "";
		try{
			int tmpMin = 0;
			SQLiteDatabase sdb1 = helper.getReadableDatabase();
			strSQL = "SELECT MIN(" + fNameSelected[2] +") FROM " + tableSelected;
			Cursor c = sdb1.rawQuery(strSQL, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				tmpMin = c.getInt(0);
			}
			c.close();
			returnInt = tmpMin;
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}

		return(returnInt);
	}
	
	/**
	 * Selects each horse whose fName[15] equals 1, along with its race ID, and inserts it without
	 * the duplicate check addSelected makes. A second call therefore adds the same pairs again.
	 */
	public void addEachRace1stOnce(){
		String strSQL1 = "";
		String strSQL2 = "";
		try{
			SQLiteDatabase sdb1 = helper.getReadableDatabase();
			SQLiteDatabase sdb2 = helper.getWritableDatabase();
			strSQL1 = "SELECT " + fName[1] + ", " + fName[14] + " FROM " + tableHorse;
			strSQL1 += " WHERE " + fName[15] + " = 1";
			int ii;
			Cursor c = sdb1.rawQuery(strSQL1, null);
			c.moveToFirst();
			for(ii=0;ii<c.getCount();ii++){
				strSQL2 = "INSERT INTO " + tableSelected ;
				strSQL2 += " VALUES(";
				strSQL2 += String.format("%d", c.getInt(0));
				strSQL2 += ", ";
				strSQL2 += String.format("%d", c.getInt(1));
				strSQL2 += ")";
				sdb2.execSQL(strSQL2);
				c.moveToNext();
			}
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
	}
	
	/**
	 * Number of horse rows whose fName[1] equals race.
	 */
	public int getHorseCount(int race){
		int returnValue = 0;
		String sql = "";
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			sql = "SELECT COUNT(" + fName[14] + ") AS cnt FROM " + tableHorse;
			sql += " WHERE " + fName[1] + " = ";
			sql += String.format("%d", race);
			Cursor c = sdb.rawQuery(sql, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				returnValue = c.getInt(0);
			}
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnValue);
	}
	
	public int getTotalHorseCount(){
		int returnValue = 0;
		String sql = "";
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			sql = "SELECT COUNT(" + fName[14] + ") AS cnt FROM " + tableHorse;
			Cursor c = sdb.rawQuery(sql, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				returnValue = c.getInt(0);
			}
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnValue);
	}
	
	/**
	 * Sums Prob over this race's horses that appear in the selection table.
	 */
	public float getProbeRaceSelected(int race){
		float returnFloat = 0;
		String sql = "";
		try{
			float tmpFloat   =0;
			SQLiteDatabase sdb = helper.getReadableDatabase();
			sql = "SELECT SUM(t1.Prob) FROM " + tableHorse + " t1 INNER JOIN " + tableSelected + " t2";
			sql += " ON ";
			sql += "t1." + fName[14] + " = ";
			sql += "t2." + fNameSelected[2];
			sql += " WHERE t1." + fName[1] + " = ";
			sql += String.format("%d", race);
			Cursor c = sdb.rawQuery(sql, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				tmpFloat = c.getFloat(0);
			}
			c.close();
			returnFloat = tmpFloat;
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnFloat);	
	}
	
	/**
	 * Multiplies the five races' selected probability sums, taken as percentages, and returns the
	 * product as a percentage. For sums 50, 40, 100, 100 and 100 this gives 0.5 × 0.4 × 1 × 1 × 1
	 * = 0.2, returned as 20. The loop assumes race IDs 1 to 5.
	 */
	public float getTotalProbeMultipledEachRace(){
		float returnFloat = 0;
		int ii;
		returnFloat = getProbeRaceSelected(1)/100;
		for(ii=2;ii<=5;ii++){
			returnFloat = returnFloat * (getProbeRaceSelected(ii)/100);
		}
		return(returnFloat*100);	

	}
	
	/**
	 * Counts the selected horses in one race through the same join that getProbeRaceSelected uses.
	 */
	public int getEachKaime(int raceID){
		int returnInt = 0;
		String sql = "";
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			sql = "SELECT COUNT(t1." + fName[14] + ") FROM " + tableHorse + " t1 INNER JOIN " + tableSelected + " t2";
			sql += " ON ";
			sql += "t1." + fName[14] + " = ";
			sql += "t2." + fNameSelected[2];
			sql += " WHERE t1." + fName[1] + " = ";
			sql += String.format("%d", raceID);
			Cursor c = sdb.rawQuery(sql, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				returnInt = c.getInt(0);
			}
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnInt);

	}
	
	/**
	 * Product of the per-race selected counts for races 1 to 5. Counts 2, 1, 3, 1 and 1 give 6,
	 * and any race with none makes the result 0.
	 */
	public int getKaime(){
		int returnInt = 0;
		int eachKaime = 0;
		int ii = 0;
		
		for(ii=1;ii<=5;ii++){
			eachKaime = getEachKaime(ii);
			if(ii == 1){
				returnInt = eachKaime;
			}else{
				returnInt = returnInt * eachKaime;
			}

		}
		return(returnInt);
	}
	
	/**
	 * Adds Prob for each listed total order with a separate query each. Orders with no single
	 * matching row add nothing, and an order listed twice is added twice.
	 */
	public float getProbeList(ArrayList<Integer> totalOrderList){
		float returnFloat = 0;
		String sql = "";
		try{
			float tmpFloat=0;
			SQLiteDatabase sdb = helper.getReadableDatabase();
			int ii;
			for(ii=0;ii<totalOrderList.size();ii++){
				sql = "SELECT Prob FROM " + tableHorse;
				sql += " WHERE TotalOderS = ";
				sql += String.format("%d", totalOrderList.get(ii));
				Cursor c = sdb.rawQuery(sql, null);
				c.moveToFirst();
				if (c.getCount() == 1){ 
					tmpFloat += c.getFloat(0);
				}
				c.close();
			}
			returnFloat = tmpFloat;
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnFloat);	
	}
	
	/**
	 * Builds one ItemBean per selected horse in the race, ordered by fName[15]. The rate text
	 * comes from "%.1f" plus "%", so 12.34 shows as "12.3%". Columns are unqualified, which works
	 * because the selection table's column names differ from the horse columns.
	 */
	public ArrayList<ItemBean> getSelectedHorseForList(int raceID){
		int ii = 0;
		String strSQL = "";
		ArrayList<ItemBean> list = new ArrayList<ItemBean>();
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			strSQL = "SELECT " + fName[6] + ", " + fName[7] + ", " + fName[12];
			strSQL += " FROM " + tableHorse + " t1 INNER JOIN " + tableSelected + " t2";
			strSQL += " ON ";
			strSQL += "t1." + fName[14] + " = ";
			strSQL += "t2." + fNameSelected[2];
			strSQL += " WHERE t1." + fName[1] + " = ";
			strSQL += String.format("%d", raceID);
			strSQL += " ORDER BY ";
			strSQL += fName[15];
			Cursor c = sdb.rawQuery(strSQL, null);
			c.moveToFirst();
			String tmpString = "";
			for(ii=0;ii<c.getCount();ii++){
				ItemBean horse00 = new ItemBean();
				tmpString = String.format("%d", c.getInt(0));
				horse00.setUmaBan(tmpString);
				tmpString = c.getString(1);
				horse00.setUmaMei(tmpString);
				tmpString = String.format("%.1f", c.getFloat(2));
				tmpString += "%";
				horse00.setRate(tmpString);
				list.add(horse00);
				c.moveToNext();
			}
			c.close();

		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(list);
	}
	
	/**
	 * Same row building as the selected list, but for horses with no selection row, ordered by
	 * fName[6] instead of fName[15].
	 */
	public ArrayList<ItemBean> getUnselectedHorseForList(int raceID){
		int ii = 0;
		String strSQL = "";
		ArrayList<ItemBean> list = new ArrayList<ItemBean>();
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			strSQL = "SELECT " + fName[6] + ", " + fName[7] + ", " + fName[12];
			strSQL += " FROM " + tableHorse + " t1 LEFT OUTER JOIN " + tableSelected + " t2";
			strSQL += " ON ";
			strSQL += "t1." + fName[14] + " = ";
			strSQL += "t2." + fNameSelected[2];
			strSQL += " WHERE t1." + fName[1] + " = ";
			strSQL += String.format("%d", raceID);
			strSQL += " AND ";
			strSQL += "t2." + fNameSelected[2] + " IS NULL";
			strSQL += " ORDER BY ";
			strSQL += fName[6];
			Cursor c = sdb.rawQuery(strSQL, null);
			c.moveToFirst();
			String tmpString = "";
			for(ii=0;ii<c.getCount();ii++){
				ItemBean horse00 = new ItemBean();
				tmpString = String.format("%d", c.getInt(0));
				horse00.setUmaBan(tmpString);
				tmpString = c.getString(1);
				horse00.setUmaMei(tmpString);
				tmpString = String.format("%.1f", c.getFloat(2));
				tmpString += "%";
				horse00.setRate(tmpString);
				list.add(horse00);
				c.moveToNext();
			}
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(list);
	}
	
	/*********************************************/
	/** 登録・取消画面用の一時テーブルの処理   ****/
	/*********************************************/
	public void initEditSelect(int raceID){
		// Recreates the scratch table and copies into it only this race's selections. If the
		// CREATE fails, the copy in the same try block is skipped.
		String strSQL = "";
		SQLiteDatabase sdb = helper.getWritableDatabase();
		strSQL = "DROP TABLE " + tableEditSelect;
		try{
			sdb.execSQL(strSQL);
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}

		strSQL = "CREATE TABLE " + tableEditSelect + "(";
		strSQL += fNameSelected[1] + " INTEGER, " + fNameSelected[2] + " INTEGER";
		strSQL += ")";
		try{
			sdb.execSQL(strSQL);
			strSQL = "INSERT INTO " + tableEditSelect;
			strSQL += " SELECT * FROM " + tableSelected;
			strSQL += " WHERE " + fNameSelected[1] + " = ";
			strSQL +=  String.format("%d", raceID);
			sdb.execSQL(strSQL);
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
	}
	
	/**
	 * Scratch-table counterpart of getSelectedHorseForList, showing the choices being edited
	 * rather than the committed ones.
	 */
	public ArrayList<ItemBean> getEditSelectedHorseForList(int raceID){
		int ii = 0;
		String strSQL = "";
		ArrayList<ItemBean> list = new ArrayList<ItemBean>();
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			strSQL = "SELECT " + fName[6] + ", " + fName[7] + ", " + fName[12];
			strSQL += " FROM " + tableHorse + " t1 INNER JOIN " + tableEditSelect + " t2";
			strSQL += " ON ";
			strSQL += "t1." + fName[14] + " = ";
			strSQL += "t2." + fNameSelected[2];
			strSQL += " WHERE t1." + fName[1] + " = ";
			strSQL += String.format("%d", raceID);
			strSQL += " ORDER BY ";
			strSQL += fName[15];
			Cursor c = sdb.rawQuery(strSQL, null);
			c.moveToFirst();
			String tmpString = "";
			for(ii=0;ii<c.getCount();ii++){
				ItemBean horse00 = new ItemBean();
				tmpString = String.format("%d", c.getInt(0));
				horse00.setUmaBan(tmpString);
				tmpString = c.getString(1);
				horse00.setUmaMei(tmpString);
				tmpString = String.format("%.1f", c.getFloat(2));
				tmpString += "%";
				horse00.setRate(tmpString);
				list.add(horse00);
				c.moveToNext();
			}
			c.close();

		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(list);
	}
	
	/**
	 * Scratch-table counterpart of getUnselectedHorseForList.
	 */
	public ArrayList<ItemBean> getEditUnselectedHorseForList(int raceID){
		int ii = 0;
		String strSQL = "";
		ArrayList<ItemBean> list = new ArrayList<ItemBean>();
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			strSQL = "SELECT " + fName[6] + ", " + fName[7] + ", " + fName[12];
			strSQL += " FROM " + tableHorse + " t1 LEFT OUTER JOIN " + tableEditSelect + " t2";
			strSQL += " ON ";
			strSQL += "t1." + fName[14] + " = ";
			strSQL += "t2." + fNameSelected[2];
			strSQL += " WHERE t1." + fName[1] + " = ";
			strSQL += String.format("%d", raceID);
			strSQL += " AND ";
			strSQL += "t2." + fNameSelected[2] + " IS NULL";
			strSQL += " ORDER BY ";
			strSQL += fName[6];
			Cursor c = sdb.rawQuery(strSQL, null);
			c.moveToFirst();
			String tmpString = "";
			for(ii=0;ii<c.getCount();ii++){
				ItemBean horse00 = new ItemBean();
				tmpString = String.format("%d", c.getInt(0));
				horse00.setUmaBan(tmpString);
				tmpString = c.getString(1);
				horse00.setUmaMei(tmpString);
				tmpString = String.format("%.1f", c.getFloat(2));
				tmpString += "%";
				horse00.setRate(tmpString);
				list.add(horse00);
				c.moveToNext();
			}
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(list);
	}
	
	/**
	 * Scratch-table counterpart of getProbeRaceSelected, so the edit screen can show a sum that is
	 * not yet committed.
	 */
	public float getProbeRaceEditSelect(int race){
		float returnFloat = 0;
		String sql = "";
		try{
			float tmpFloat   =0;
			SQLiteDatabase sdb = helper.getReadableDatabase();
			sql = "SELECT SUM(t1.Prob) FROM " + tableHorse + " t1 INNER JOIN " + tableEditSelect + " t2";
			sql += " ON ";
			sql += "t1." + fName[14] + " = ";
			sql += "t2." + fNameSelected[2];
			sql += " WHERE t1." + fName[1] + " = ";
			sql += String.format("%d", race);
			Cursor c = sdb.rawQuery(sql, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				tmpFloat = c.getFloat(0);
			}
			c.close();
			returnFloat = tmpFloat;
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnFloat);	
	}
	
	/**
	 * Finds the horse's total order from race and horse number, then adds it to the scratch table
	 * unless it is already there. The horse must exist, since getInt on an empty cursor throws.
	 */
	public void addEditSelected(int raceID, int horseNO){
		String strSQL = "";
		try{
			int tOrd = 0;
			SQLiteDatabase sdb1 = helper.getReadableDatabase();
			strSQL = "SELECT " + fName[14] + " FROM " + tableHorse;
			strSQL += " WHERE " + fName[1] + " = ";
			strSQL +=  String.format("%d", raceID);
			strSQL += " AND ";
			strSQL += fName[6] + " = ";
			strSQL +=  String.format("%d", horseNO);
			Cursor c = sdb1.rawQuery(strSQL, null);
			c.moveToFirst();
			tOrd = c.getInt(0);
			c.close();
			
			int tmpCount = 0;
			strSQL = "SELECT COUNT(" + fNameSelected[2] + ") FROM " + tableEditSelect;
			strSQL += " WHERE " + fNameSelected[2] + " = ";
			strSQL += String.format("%d",tOrd);

			c = sdb1.rawQuery(strSQL, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				tmpCount = c.getInt(0);
			}
			c.close();
			if(tmpCount < 1){
				SQLiteDatabase sdb2 = helper.getWritableDatabase();
				strSQL = "INSERT INTO " + tableEditSelect ;
				strSQL += " VALUES(";
				strSQL += String.format("%d", raceID);
				strSQL += ", ";
				strSQL += String.format("%d", tOrd);
				strSQL += ")";
				sdb2.execSQL(strSQL);
			}
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}

	}
	
	/**
	 * Resolves the total order the same way as addEditSelected and deletes every scratch row
	 * carrying it. Deleting an order that is absent is harmless.
	 */
	public void delEditSelected(int raceID, int horseNO){
		String strSQL = "";
		try{
			SQLiteDatabase sdb1 = helper.getReadableDatabase();
			strSQL = "SELECT " + fName[14] + " FROM " + tableHorse;
			strSQL += " WHERE " + fName[1] + " = ";
			strSQL +=  String.format("%d", raceID);
			strSQL += " AND ";
			strSQL += fName[6] + " = ";
			strSQL +=  String.format("%d", horseNO);
			Cursor c = sdb1.rawQuery(strSQL, null);
			c.moveToFirst();
			int tOrd = c.getInt(0);
			c.close();

			SQLiteDatabase sdb2 = helper.getWritableDatabase();
			strSQL = "DELETE FROM " + tableEditSelect;
			strSQL += " WHERE " + fNameSelected[2] + " = ";
			strSQL += String.format("%d", tOrd);
			sdb2.execSQL(strSQL);
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
	}
	
	/**
	 * Returns the horse's 1-based place in the edit-selected list ordered by fName[15], by
	 * counting scratch rows whose fName[15] is no greater than the horse's. For selected values 1,
	 * 3 and 5, a horse with 3 gives 2. The count has no race filter, so it relies on the scratch
	 * table holding one race's rows.
	 */
	public int getOrderInEditSelected(int raceID, int horseNO){
		String strSQL = "";
		int returnInt = 0;
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			strSQL = "SELECT " + fName[15] + " FROM " + tableHorse;
			strSQL += " WHERE " + fName[1] + " = ";
			strSQL +=  String.format("%d", raceID);
			strSQL += " AND ";
			strSQL += fName[6] + " = ";
			strSQL +=  String.format("%d", horseNO);
			Cursor c = sdb.rawQuery(strSQL, null);
			c.moveToFirst();
			int raceOrd = c.getInt(0);
			c.close();
			
			strSQL = "SELECT COUNT(t1." + fName[15] + ")";
			strSQL += " FROM " + tableHorse + " t1 INNER JOIN " + tableEditSelect +" t2 ON ";
			strSQL += "t1." + fName[14] + " = ";
			strSQL += "t2." + fNameSelected[2];
			strSQL += " WHERE t1." + fName[15] + " <= ";
			strSQL +=  String.format("%d", raceOrd);
			
			c = sdb.rawQuery(strSQL, null);
			c.moveToFirst();
			returnInt = c.getInt(0);
			c.close();
			
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnInt);
	}
	
	/**
	 * Returns the horse's 1-based place in the edit-unselected list ordered by fName[6], by
	 * counting this race's unselected horses whose fName[6] is no greater than horseNO. For
	 * unselected numbers 2, 4 and 7, horse 4 gives 2.
	 */
	public int getOrderInEditUnselected(int raceID, int horseNO){
		String strSQL = "";
		int returnInt = 0;
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			strSQL = "SELECT COUNT(t1." + fName[15] + ")";
			strSQL += " FROM " + tableHorse + " t1 LEFT OUTER JOIN " + tableEditSelect +" t2 ON ";
			strSQL += "t1." + fName[14] + " = ";
			strSQL += "t2." + fNameSelected[2];
			strSQL += " WHERE t1." + fName[1] + " = ";
			strSQL +=  String.format("%d", raceID);
			strSQL += " AND ";
			strSQL += "t2." + fNameSelected[1] + " IS NULL";
			strSQL += " AND ";
			strSQL += "t1." + fName[6] + " <= ";
			strSQL += String.format("%d", horseNO);
			Cursor c = sdb.rawQuery(strSQL, null);
			c.moveToFirst();
			returnInt = c.getInt(0);
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnInt);
	}
	
	/**
	 * Returns six columns as strings in the order fName 7, 9, 10, 11, 16, 17. The list is empty
	 * unless exactly one horse matches the race and horse number.
	 */
	public ArrayList<String> getHorseStatus(int raceID, int horseNO){
		String strSQL = "";
		ArrayList<String> returnArray = new ArrayList<String>();
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			strSQL = "SELECT " + fName[7];
			strSQL += ", " + fName[9] + ", " + fName[10];
			strSQL += ", " + fName[11];
			strSQL += ", " + fName[16] + ", " + fName[17];
			strSQL += " FROM " + tableHorse;
			strSQL += " WHERE " + fName[1] + " = ";
			strSQL +=  String.format("%d", raceID);
			strSQL += " AND ";
			strSQL += fName[6] + " = ";
			strSQL +=  String.format("%d", horseNO);
			Cursor c = sdb.rawQuery(strSQL, null);
			c.moveToFirst();
			if(c.getCount() == 1){
				for(int ii = 0; ii < c.getColumnCount(); ii++){
					String tmpStr = c.getString(ii);
					returnArray.add(tmpStr);
				}
			}
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnArray);
	}

	/**
	 * Commits an edit session: it deletes this race's selections, copies the scratch rows for the
	 * race back in, then empties the scratch table. Each step has its own try, so a failure in one
	 * step does not stop the next.
	 */
	public void editDone(int raceID){
		String strSQL = "";
		SQLiteDatabase sdb = helper.getWritableDatabase();
		strSQL = "DELETE FROM " + tableSelected;
		strSQL += " WHERE " + fNameSelected[1] + " = ";
		strSQL +=  String.format("%d", raceID);
		try{
			sdb.execSQL(strSQL);
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		strSQL = "INSERT INTO " + tableSelected;
		strSQL += " SELECT * FROM " + tableEditSelect;
		strSQL += " WHERE " + fNameSelected[1] + " = ";
		strSQL +=  String.format("%d", raceID);
		try{
			sdb.execSQL(strSQL);
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		strSQL = "DELETE FROM " + tableEditSelect;
		try{
			sdb.execSQL(strSQL);
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
	}
	
	/**
	 * Removes the completion flag, so isDataComplete reports false until readHorseFile writes it
	 * again.
	 */
	public void dropDataComplete(){
		SQLiteDatabase sdb = helper.getWritableDatabase();
		String strSQL = "";
		strSQL = "DROP TABLE " + tableDataComplete;
		try{
			sdb.execSQL(strSQL);
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
	}

	/**
	 * True only when the flag table holds exactly one row whose value is 1. If the table is
	 * missing, the query's SQLException is caught and the result stays false.
	 */
	public boolean isDataComplete(){
		boolean returnValue = false;
		String sql = "";
		try{
			SQLiteDatabase sdb = helper.getReadableDatabase();
			sql = "SELECT fComplete FROM " + tableDataComplete;
			Cursor c = sdb.rawQuery(sql, null);
			c.moveToFirst();
			if (c.getCount() == 1){ 
				if(c.getInt(0) == 1){
					returnValue = true;
				}
			}
			c.close();
		}catch(SQLException se){
			catchSQLExceptionResult(se);
		}
		return(returnValue);
	}
}
