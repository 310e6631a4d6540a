/*
 * Gives SQLiteOpenHelper a fixed file name and version. Callers open the shared database through
 * it.
 */
package jp.co.quamenix.win5;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the one database file that RaceDataSrc and HorseDataSrc share. The loads drop and create
 * their tables themselves, so onCreate and onUpgrade make none.
 */
public class Win5HitDBHelper extends SQLiteOpenHelper {

	static final String DB_NAME = "win5hit.db";
	/**
	 * Raising this number would make SQLiteOpenHelper call onUpgrade, which is empty here and
	 * changes nothing on disk.
	 */
	static final int DB_VERSION = 1;

	public Win5HitDBHelper(Context pContext) {
		super(pContext, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
