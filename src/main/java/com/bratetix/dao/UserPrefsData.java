/*
 * Keeps on/off preferences as 0/1 integer columns in one row, id 1, of the userPrefsData table,
 * read by isEnabled and written by setEnabled, with sound as the named case. Each call opens and
 * closes its own database handle.
 */
package com.bratetix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class UserPrefsData extends DBhelper {
	
	public static final String TABLE_NAME = "userPrefsData";
	public static final String SOUND = "sound";
	
	private static final int ROW_ID = 1;

	public UserPrefsData(Context context) {
		super(context);
	}
	
	public boolean isEnabled(String prefName) {
		
		SQLiteDatabase db = this.getReadableDatabase();
		// prefName is used as the column name, so it must name a column of this table.
		Cursor cursor = db.query(TABLE_NAME, new String[] {BaseColumns._ID, prefName}, BaseColumns._ID + "=" + ROW_ID, null, null, null, null);
		// With no row yet, every preference reads as enabled.
		boolean result = true;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				result = cursor.getInt(1) == 1;
			}
			cursor.close();
		}
		db.close();
		return result;
	}
	
	public boolean isSoundEnabled() {
		return isEnabled(SOUND);
	}
	
	public void setEnabled(String prefName, boolean isEnabled) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues content = new ContentValues();
		content.put(prefName, (isEnabled ? 1: 0));
		int updated = db.update(TABLE_NAME, content, BaseColumns._ID + "=" + ROW_ID, null);
		// No row was updated, so the row is created with id 1, letting later updates find it.
		if (updated < 1) {
			content.put(BaseColumns._ID, ROW_ID);
			db.insertOrThrow(TABLE_NAME, null, content);
		}
		db.close();
	}
	
	public void setSoundEnabled(boolean isEnabled) {
		setEnabled(SOUND, isEnabled);
	}
	
}
