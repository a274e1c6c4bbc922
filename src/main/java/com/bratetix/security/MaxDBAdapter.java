/*
 * Keeps content pages in three SQLite tables (main topics, spoken and tenses), each organised by
 * category and subcategory, plus a table of CSS themes. open() must run before any other call,
 * because it opens the database through DatabaseHelper and creates all four tables. The create
 * methods pass the text fields through MatMkGenerator.encryptStr before inserting, and every read
 * passes stored values back through decryptStr. Lookups encode their argument the same way, so a
 * WHERE clause matches only if encryptStr gives the same output for the same input. Read failures
 * are printed and turned into null or an empty list.
 */
package com.bratetix.security;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MaxDBAdapter {
	/**
	 * Passed to DatabaseHelper as the schema version; CURRENT_DATABASE_VERSION and DB_VERSION are
	 * not read by any method here.
	 */
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "max_english.db";
	public static final int CURRENT_DATABASE_VERSION = 2;
	public static final String DB_VERSION = "database_version";
	/**
	 * Kept from the constructor so that open() can build the helper later; no database work
	 * happens until then.
	 */
	private final Context mContext;
	/**
	 * Both stay null until open() assigns them, so calling close() or any query or insert before
	 * open() throws a NullPointerException.
	 */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDatabase;
	/* Main Topics DB Internals*/
	public static final String TOPICS_TABLE_NAME = "main_topics";
	public static final String TOPICS_TABLE_ID = "_id";
	public static final String TOPICS_CATEGORY = "category";
	public static final String TOPICS_SUBCATEGORY = "sub_category";
	public static final String TOPICS_SUB_TITLE = "sub_title";
	public static final String TOPICS_BODY = "content_body";
	public static final String TOPICS_ORDER = "topics_order";
	public static final String TOPICS_VISIBLE = "visibility";
	public static final String TOPICS_CSS_ID = "css_id";
	/**
	 * All content columns are TEXT, including topics_order, which is why the tenses listing casts
	 * it to INTEGER before sorting.
	 */
	private static final String CREATE_TABLE_MAINTOPICS = "CREATE TABLE IF NOT EXISTS " + TOPICS_TABLE_NAME
			+ " (" + TOPICS_TABLE_ID + " integer primary key autoincrement,"
			+ TOPICS_CATEGORY + " TEXT, "
			+ TOPICS_SUBCATEGORY + " TEXT, "
			+ TOPICS_SUB_TITLE + " TEXT, "
			+ TOPICS_BODY + " TEXT, "
			+ TOPICS_ORDER + " TEXT, "
			+ TOPICS_CSS_ID + " TEXT, "
			+ TOPICS_VISIBLE + " TEXT"
			+ ")";

	/* Spoken English DB Internals*/
	public static final String SPOKEN_TABLE_NAME = "spoken_english";
	public static final String SPOKEN_TABLE_ID = "_id";
	public static final String SPOKEN_CATEGORY = "category";
	public static final String SPOKEN_SUBCATEGORY = "sub_category";
	public static final String SPOKEN_SUB_TITLE = "sub_title";
	public static final String SPOKEN_BODY = "content_body";
	public static final String SPOKEN_ORDER = "topics_order";
	public static final String SPOKEN_VISIBLE = "visibility";
	public static final String SPOKEN_CSS_ID = "css_id";
	/**
	 * Same column layout as the main topics table, so the spoken and main-topic methods mirror
	 * each other column for column.
	 */
	private static final String CREATE_TABLE_SPOKEN = "CREATE TABLE IF NOT EXISTS " + SPOKEN_TABLE_NAME
			+ " (" + SPOKEN_TABLE_ID + " integer primary key autoincrement,"
			+ SPOKEN_CATEGORY + " TEXT, "
			+ SPOKEN_SUBCATEGORY + " TEXT, "
			+ SPOKEN_SUB_TITLE + " TEXT, "
			+ SPOKEN_BODY + " TEXT, "
			+ SPOKEN_ORDER + " TEXT, "
			+ SPOKEN_CSS_ID + " TEXT, "
			+ SPOKEN_VISIBLE + " TEXT"
			+ ")";

	/* English Tenses DB Internals*/
	public static final String TENSES_TABLE_NAME = "tenses_topics";
	public static final String TENSES_CATEGORY = "category";
	public static final String TENSES_SUBCATEGORY = "subcategory";
	public static final String TENSES_SUB_TITLE = "sub_title";
	public static final String TENSES_BODY = "content_body";
	public static final String TENSES_ORDER = "topics_order";
	public static final String TENSES_VISIBLE = "visibility";
	public static final String TENSES_CSS_ID = "css_id";
	public static final String TENSES_HEAD = "head";
	/**
	 * The key column is named with TOPICS_TABLE_ID, which is "_id"; getTensesBody relies on that
	 * same name. TENSES_HEAD is not a column in this statement.
	 */
	private static final String CREATE_TABLE_TENSES = "CREATE TABLE IF NOT EXISTS " + TENSES_TABLE_NAME
			+ " (" + TOPICS_TABLE_ID + " integer primary key autoincrement,"
			+ TENSES_CATEGORY + " TEXT, "
			+ TENSES_SUBCATEGORY + " TEXT, "
			+ TENSES_SUB_TITLE + " TEXT, "
			+ TENSES_BODY + " TEXT, "
			+ TENSES_ORDER + " TEXT, "
			+ TENSES_CSS_ID + " TEXT, "
			+ TENSES_VISIBLE + " TEXT"
			+ ")";

	public static final String CATEGORY_ID = "CATEGORY_ID";

	/* Store All Styles Textual Content*/
	public static final String STYLES_TABLE_NAME = "css_styles";
	public static final String STYLES_THEME = "css_theme";
	public static final String STYLES_CSS_CONTENT = "css_content";
	/**
	 * Each row pairs an encoded theme name with encoded CSS text, and getCssContent looks rows up
	 * by the encoded theme.
	 */
	private static final String CREATE_TABLE_STYLE = "CREATE TABLE IF NOT EXISTS " + STYLES_TABLE_NAME
			+ " (" + TOPICS_TABLE_ID + " integer primary key autoincrement,"
			+ STYLES_THEME + " TEXT, "
			+ STYLES_CSS_CONTENT + " TEXT"
			+ ")";

	ArrayList<String> mCateStrings = null;
	/**
	 * Scratch list of categories already seen. Each getAllCategories* call replaces it with a new
	 * list, so duplicate filtering works within one call only, and calling those methods from
	 * different threads at once would share it.
	 */
	ArrayList<String> mCatArrayList = null;

	/**
	 * Only stores the context; open() must be called before use.
	 */
	public MaxDBAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Closes through the helper, which closes the database opened in open().
	 */
	public void close() {
		mDbHelper.close();
	}

	/**
	 * Encodes category, subcategory, subtitle, css id and content, and stores visibility and
	 * topicsOrder unchanged. It returns the row id from SQLiteDatabase.insert, which is -1 when
	 * the insert fails.
	 */
	public long createMainTopicPage(String categories, String subcategory, String Sub_Title, String cssId,
									String content, String visibility, String topicsOrder) {

		// Every put comes after all five encode calls, so if any encode throws, values is still
		// empty when the insert runs.
		ContentValues values = new ContentValues();
		try {
			/*Categories*/
			categories = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					categories));
			/*Sub Categories*/
			subcategory = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					subcategory));
            /* Sub Title*/
			Sub_Title = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					Sub_Title));
            /*CSS_ID*/
			cssId = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					cssId));
            /*Content body/Article body*/
			content = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					content));

			values.put(TOPICS_CATEGORY, categories);
			values.put(TOPICS_SUBCATEGORY, subcategory);
			values.put(TOPICS_SUB_TITLE, Sub_Title);
			values.put(TOPICS_CSS_ID, cssId);
			values.put(TOPICS_BODY, content);
			// visibility and topicsOrder are stored as given, without encoding, so queries can
			// read, compare or cast them directly.
			values.put(TOPICS_VISIBLE, visibility);
			values.put(TOPICS_ORDER, topicsOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The table name is fixed; a page always goes into main_topics whatever category it
		// carries.
		return mDatabase.insert(TOPICS_TABLE_NAME, null, values);
	}

	/**
	 * Same steps as createMainTopicPage, but writes to the spoken_english table.
	 */
	public long createSpokenPage(String categories, String subcategory, String Sub_Title, String cssId,
								 String content, String visibility, String topicsOrder) {
		ContentValues values = new ContentValues();
		try {
			/*Categories*/
			categories = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					categories));
			/*Sub Categories*/
			subcategory = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					subcategory));
            /* Sub Title*/
			Sub_Title = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					Sub_Title));
            /*CSS_ID*/
			cssId = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					cssId));
            /*Content body/Article body*/
			content = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					content));

			values.put(SPOKEN_CATEGORY, categories);
			values.put(SPOKEN_SUBCATEGORY, subcategory);
			values.put(SPOKEN_SUB_TITLE, Sub_Title);
			values.put(SPOKEN_CSS_ID, cssId);
			values.put(SPOKEN_BODY, content);
			values.put(SPOKEN_VISIBLE, visibility);
			values.put(SPOKEN_ORDER, topicsOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Prints the values after encoding, so the text fields appear in their stored form and
		// visibility and order appear as given.
		System.out.println("Spoken" + values);
		return mDatabase.insert(SPOKEN_TABLE_NAME, null, values);
	}

	/*NEWSTYLE FIELD*/
	public long createStyle(String theme, String content) {
		// Encodes the theme name and the CSS text, then inserts them. getCssContent finds the row
		// only when it encodes the same theme string to the same value.
		ContentValues values = new ContentValues();
		try {
			/*Theme*/
			theme = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					theme));
            /*Content body/Article body*/
			content = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					content));
			values.put(STYLES_THEME, theme);
			values.put(STYLES_CSS_CONTENT, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDatabase.insert(STYLES_TABLE_NAME, null, values);
	}

	/**
	 * Same steps as createMainTopicPage, but writes to tenses_topics. That table's subcategory
	 * column is named "subcategory", with no underscore, which TENSES_SUBCATEGORY holds.
	 */
	public long createTensesPage(String categories, String subcategory, String Sub_Title, String cssId,
								 String content, String visibility, String topicsOrder) {

		ContentValues values = new ContentValues();
		try {
			/*Categories*/
			categories = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					categories));
			/*Sub Categories*/
			subcategory = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					subcategory));
            /* Sub Title*/
			Sub_Title = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					Sub_Title));
            /*CSS_ID*/
			cssId = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					cssId));
			/*Content body/Article body*/
			content = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					content));
			/*		Store to Database				*/
			values.put(TENSES_CATEGORY, categories);
			values.put(TENSES_SUBCATEGORY, subcategory);
			values.put(TENSES_SUB_TITLE, Sub_Title);
			values.put(TENSES_CSS_ID, cssId);
			values.put(TENSES_BODY, content);
			values.put(TENSES_VISIBLE, visibility);
			values.put(TENSES_ORDER, topicsOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Tenses" + values);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return mDatabase.insert(TENSES_TABLE_NAME, null, values);
	}

	/**
	 * Builds one list entry per distinct decoded subcategory, not per category, in the numeric
	 * order of topics_order. Each map has "_id" set to the full subcategory, and "category" and
	 * "sub_title" set to the subcategory and subtitle with ".html" removed.
	 */
	public ArrayList<HashMap<String, String>> getAllCategoriesMainTenses() {
		mCatArrayList = new ArrayList<String>();
		ArrayList<HashMap<String, String>> myArrayList = new ArrayList<HashMap<String, String>>();
		// The CAST makes the order numeric: the values "2", "10" and "9" come back as 2, 9, 10
		// rather than the text order "10", "2", "9".
		Cursor cu = mDatabase.rawQuery("SELECT " + TENSES_SUBCATEGORY + "," + TENSES_SUB_TITLE + " FROM " +
				TENSES_TABLE_NAME + " ORDER BY " + " CAST(" + TENSES_ORDER + " AS INTEGER)", null);
		// moveToFirst is false for an empty table, and the method then returns an empty list.
		if (cu.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					/*	Subcat*/
					String result = cu.getString(cu.getColumnIndex(TENSES_SUBCATEGORY));
					String subcategory = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							result));
					/*	SubTitle*/
					String result1 = cu.getString(cu.getColumnIndex(TENSES_SUB_TITLE));
					String subTitle = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							result1));
				/*Duplicate Cat Avoid*/
					if (!mCatArrayList.contains(subcategory)) {
						mCatArrayList.add(subcategory);
						map.put("_id", subcategory);
						// "_id" keeps the ".html" suffix while "category" drops it. For example,
						// "Present.html" gives "_id" = "Present.html" and "category" = "Present".
						map.put("category", subcategory.replace(".html", ""));
						map.put("sub_title", subTitle.replace(".html", ""));
						myArrayList.add(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cu.moveToNext());
		}
		cu.close();
		return myArrayList;
	}

	/**
	 * Same grouping as getAllCategoriesMainTenses, but keyed on category in main_topics. There is
	 * no ORDER BY, so entries follow whatever order SQLite returns the rows in.
	 */
	public ArrayList<HashMap<String, String>> getAllCategoriesMainTopics() {
		mCatArrayList = new ArrayList<String>();

		ArrayList<HashMap<String, String>> myArrayList = new ArrayList<HashMap<String, String>>();
		// Only two columns are read, so the cursor holds just category and subtitle.
		Cursor cu = mDatabase.rawQuery("SELECT " + TOPICS_CATEGORY + "," + TOPICS_SUB_TITLE + " FROM " +
				TOPICS_TABLE_NAME, null);
		if (cu.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					/*	Category*/
					String result = cu.getString(cu.getColumnIndex(TOPICS_CATEGORY));
					String category = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							result));
					/*	SubTitle*/
					String result1 = cu.getString(cu.getColumnIndex(TOPICS_SUB_TITLE));
					String subTitle = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							result1));
				/*Duplicate Cat Avoid*/
					if (!mCatArrayList.contains(category)) {
						mCatArrayList.add(category);
						map.put("_id", category);
						map.put("category", category.replace(".html", ""));
						map.put("sub_title", subTitle.replace(".html", ""));
						myArrayList.add(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cu.moveToNext());
		}
		cu.close();
		return myArrayList;
	}

	/**
	 * Same as getAllCategoriesMainTopics, but reads the spoken_english table.
	 */
	public ArrayList<HashMap<String, String>> getAllCategoriesSpoken() {
		mCatArrayList = new ArrayList<String>();

		ArrayList<HashMap<String, String>> myArrayList = new ArrayList<HashMap<String, String>>();
		Cursor cu = mDatabase.rawQuery("SELECT " + SPOKEN_CATEGORY + "," + SPOKEN_SUB_TITLE + " FROM " +
				SPOKEN_TABLE_NAME, null);
		if (cu.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				try {
					/*	Category*/
					String result = cu.getString(cu.getColumnIndex(SPOKEN_CATEGORY));
					String category = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							result));
					/*	SubTitle*/
					String result1 = cu.getString(cu.getColumnIndex(SPOKEN_SUB_TITLE));
					String subTitle = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							result1));
				/*Duplicate Cat Avoid*/
					if (!mCatArrayList.contains(category)) {
						mCatArrayList.add(category);
						map.put("_id", category);
						map.put("category", category.replace(".html", ""));
						map.put("sub_title", subTitle.replace(".html", ""));
						myArrayList.add(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cu.moveToNext());
		}
		cu.close();
		return myArrayList;
	}

	/*	GET CSS BODY	*/
	public String getCssContent(String theme) {
		// Returns the decoded CSS text of the first row whose theme matches, or null when no row
		// matches or a step throws.
		String CssBody = null;
		try {
			/*Theme*/
			theme = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					theme));
			// The query uses a bound argument, and the encoded theme is compared to the stored
			// css_theme value.
			Cursor c = mDatabase.rawQuery("SELECT * FROM "
					+ STYLES_TABLE_NAME + " WHERE " + STYLES_THEME + " = ?", new String[]{theme});
			if (c != null) {
				if (c.getCount() > 0) {
					// Only the first matching row is read, even if the same theme was inserted
					// more than once.
					c.moveToFirst();
					String responseFromDB = c.getString(c.getColumnIndex(STYLES_CSS_CONTENT));
					CssBody = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							responseFromDB));
				}
				c.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return CssBody;

	}

	/*Main Topics Body*/
	public String getHtmlBodyMainTopic(String category, String subcategory) {
		// Encodes both keys and returns the decoded body of the first main-topics row matching
		// both, or null when none matches or an encode, query or decode step throws.
		String bodyFromDB = null;
		try {
			/*Categories*/
			category = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					category));
			/*SubCategories*/
			subcategory = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					subcategory));
			// Both conditions must hold, so a category paired with a subcategory from another
			// category returns null.
			String qryStr = "SELECT " + TOPICS_BODY + " FROM " + TOPICS_TABLE_NAME +
					" WHERE (" + TOPICS_CATEGORY + " = ?" +
					" and " + TOPICS_SUBCATEGORY + "=?" + ")";
			Cursor cu = mDatabase.rawQuery(qryStr, new String[]{category, subcategory});
			if (cu != null) {
				// The count check avoids reading an empty cursor and leaves bodyFromDB null.
				if (cu.getCount() > 0) {
					cu.moveToFirst();
					String responseFromDB = cu.getString(cu.getColumnIndex(TOPICS_BODY));
					bodyFromDB = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							responseFromDB));
				}
				cu.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bodyFromDB;
	}

	/*SPOKEN BASE STRING*/
	public String getHtmlBodySpoken(String category) {
		// Matches on category alone and returns the first spoken row found. When a category has
		// several subcategories, which body comes back depends on SQLite's row order.
		String bodyFromDB = null;
		try {
			/*Categories*/
			category = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					category));
			String qryStr = "SELECT " + SPOKEN_BODY + " FROM " + SPOKEN_TABLE_NAME +
					" WHERE (" + SPOKEN_CATEGORY + "=?" + ")";
			Cursor cu = mDatabase.rawQuery(qryStr, new String[]{category});
			if (cu != null) {
				if (cu.getCount() > 0) {
					cu.moveToFirst();
					String responseFromDB = cu.getString(cu.getColumnIndex(SPOKEN_BODY));
					bodyFromDB = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							responseFromDB));
				}
				cu.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bodyFromDB;
	}

	/*Spoken English Body*/
	public String getHtmlBodySpoken(String category, String subcategory) {
		// Two-key version of the spoken lookup, filtering on both category and sub_category.
		String bodyFromDB = null;
		try {
			/*Categories*/
			category = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					category));
			/*SubCategories*/
			subcategory = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					subcategory));
			String qryStr = "SELECT " + SPOKEN_BODY + " FROM " + SPOKEN_TABLE_NAME +
					" WHERE (" + SPOKEN_CATEGORY + " = ?" +
					" and " + SPOKEN_SUBCATEGORY + "=?" + ")";
			Cursor cu = mDatabase.rawQuery(qryStr, new String[]{category, subcategory});
			if (cu != null) {
				if (cu.getCount() > 0) {
					cu.moveToFirst();
					String responseFromDB = cu.getString(cu.getColumnIndex(SPOKEN_BODY));
					bodyFromDB = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							responseFromDB));
				}
				cu.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bodyFromDB;
	}

	/*TENSES BODY BY SUBCATEGORY*/
	public String getHtmlBodyTenses(String subcategory) {
		// Matches on subcategory alone, the key that getAllCategoriesMainTenses puts in each
		// "_id", and returns the first tenses body found or null.
		String bodyFromDB = null;
		try {
			/*SubCategories*/
			subcategory = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					subcategory));
			// The column compared is "subcategory" (TENSES_SUBCATEGORY), not "sub_category".
			String qryStr = "SELECT " + TENSES_BODY + " FROM " + TENSES_TABLE_NAME +
					" WHERE ( " + TENSES_SUBCATEGORY + "=?" + ")";
			Cursor cu = mDatabase.rawQuery(qryStr, new String[]{subcategory});
			if (cu != null) {
				if (cu.getCount() > 0) {
					cu.moveToFirst();
					String responseFromDB = cu.getString(cu.getColumnIndex(TENSES_BODY));
					bodyFromDB = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							responseFromDB));
				}
				cu.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bodyFromDB;
	}

	/*TENSES BODY*/
	public String getHtmlBodyTenses(String category, String subcategory) {
		// Two-key tenses lookup, returning null when no row has both the encoded category and the
		// encoded subcategory.
		String bodyFromDB = null;
		try {
			/*Categories*/
			category = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					category));
			/*SubCategories*/
			subcategory = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					subcategory));
			String qryStr = "SELECT " + TENSES_BODY + " FROM " + TENSES_TABLE_NAME +
					" WHERE (" + TENSES_CATEGORY + " = ?" +
					" and " + TENSES_SUBCATEGORY + "=?" + ")";
			Cursor cu = mDatabase.rawQuery(qryStr, new String[]{category, subcategory});
			if (cu != null) {
				if (cu.getCount() > 0) {
					cu.moveToFirst();
					String responseFromDB = cu.getString(cu.getColumnIndex(TENSES_BODY));
					bodyFromDB = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							responseFromDB));
				}
				cu.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bodyFromDB;
	}

	/**
	 * Opens or creates the database file named by DATABASE_NAME at DATABASE_VERSION; open() asks
	 * it for a writable database.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the database file is first created and makes only main_topics; open()
		 * creates the other three tables on every call.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_MAINTOPICS);
		}

		/**
		 * Called when the database version changes; nothing is migrated.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
							  int newVersion) {
		}
	}

	/*Main Topics*/
	public ArrayList<String> getMainSubCategories(String category) {
		// Returns the decoded subcategory of every main-topics row whose category matches, in
		// cursor order. Duplicates are kept, and the list is empty when nothing matches or the
		// query throws.
		ArrayList<String> str_subcate = new ArrayList<String>();
		try {
			category = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					category));
			String selectQuery = "SELECT " + TOPICS_SUBCATEGORY + " FROM "
					+ TOPICS_TABLE_NAME + " WHERE " + TOPICS_CATEGORY + "=?";
			Cursor cu = mDatabase.rawQuery(selectQuery, new String[]{category});
			if (cu.moveToFirst()) {
				do {
					try {
						// The inner catch skips only the row that fails to decode; the outer catch
						// covers the encode step and the query.
						String result = cu.getString(cu.getColumnIndex(TOPICS_SUBCATEGORY));
						str_subcate.add(new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
								result)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cu.moveToNext());
			}
			cu.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_subcate;
	}

	/**
	 * Looks up a main-topics row by its "_id" and returns the decoded body, or null. The id is
	 * passed as is, not encoded, because "_id" is a plain autoincrement column.
	 */
	public String getMainTopicBody(String dynamicRowID) {
		String returnedBody = null;
		try {
			/*	Dynamic ID*/
			String qryStr = "SELECT * FROM " + TOPICS_TABLE_NAME + " WHERE " + TOPICS_TABLE_ID + "== ?";
			// "==" is SQLite's alternative spelling of "=". The id string is bound as the argument
			// and compared against the integer key.
			Cursor c = mDatabase.rawQuery(qryStr, new String[]{dynamicRowID});
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					String responseFromDB = c.getString(c.getColumnIndex(TOPICS_BODY));
					returnedBody = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							responseFromDB));
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnedBody;
	}

	/*SPOKEN ENGLISH*/
	public ArrayList<String> getSpokenSubCategories(String category) {

		// Same as getMainSubCategories, but reads spoken_english.
		ArrayList<String> str_subcate = new ArrayList<String>();
		try {
			category = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					category));
			String selectQuery = "SELECT " + SPOKEN_SUBCATEGORY + " FROM "
					+ SPOKEN_TABLE_NAME + " WHERE " + SPOKEN_CATEGORY + "=?";
			Cursor cu = mDatabase.rawQuery(selectQuery, new String[]{category});
			if (cu.moveToFirst()) {
				do {
					try {
						String result = cu.getString(cu.getColumnIndex(SPOKEN_SUBCATEGORY));
						str_subcate.add(new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
								result)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cu.moveToNext());
			}
			cu.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_subcate;
	}

	/**
	 * Spoken-table version of getMainTopicBody. It uses TOPICS_TABLE_ID because every table names
	 * its key "_id".
	 */
	public String getSpokenBody(String dynamicRowID) {
		String returnedBody = null;
		try {
			/*	Dynamic ID*/
			String qryStr = "SELECT * FROM " + SPOKEN_TABLE_NAME + " WHERE " + TOPICS_TABLE_ID + "== ?";
			Cursor c = mDatabase.rawQuery(qryStr, new String[]{dynamicRowID});
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					String responseFromDB = c.getString(c.getColumnIndex(SPOKEN_BODY));
					returnedBody = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							responseFromDB));
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnedBody;
	}

	/**
	 * Tenses-table version of getMainTopicBody. The tenses table's key is also named through
	 * TOPICS_TABLE_ID, so the lookup matches.
	 */
	public String getTensesBody(String dynamicRowID) {
		String returnedBody = null;
		try {
			/*	Dynamic ID*/
			String qryStr = "SELECT * FROM " + TENSES_TABLE_NAME + " WHERE " + TOPICS_TABLE_ID + "== ?";
			Cursor c = mDatabase.rawQuery(qryStr, new String[]{dynamicRowID});
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					String responseFromDB = c.getString(c.getColumnIndex(TENSES_BODY));
					returnedBody = new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
							responseFromDB));
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnedBody;
	}

	/*Tenses*/
	public ArrayList<String> getTensesSubCategories(String category) {

		// Same as getMainSubCategories, but reads tenses_topics and its "subcategory" column.
		ArrayList<String> str_subcate = new ArrayList<String>();
		try {
			category = new String(MatMkGenerator.encryptStr(MatMkGenerator.getMatMkconfig(),
					category));
			String selectQuery = "SELECT " + TENSES_SUBCATEGORY + " FROM "
					+ TENSES_TABLE_NAME + " WHERE " + TENSES_CATEGORY + "=?";
			Cursor cu = mDatabase.rawQuery(selectQuery, new String[]{category});
			if (cu.moveToFirst()) {
				do {
					try {
						String result = cu.getString(cu.getColumnIndex(TENSES_SUBCATEGORY));
						str_subcate.add(new String(MatMkGenerator.decryptStr(MatMkGenerator.getMatMkconfig(),
								result)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cu.moveToNext());
			}
			cu.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_subcate;
	}

	/**
	 * Open the database and create the tables if they do not exist yet.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 */
	public MaxDBAdapter open() {
		// A new helper is created on each call, replacing any earlier one without closing it.
		mDbHelper = new DatabaseHelper(mContext);
		mDatabase = mDbHelper.getWritableDatabase();
		// Each CREATE TABLE IF NOT EXISTS runs in its own try block, so a failure on one table
		// does not stop the others from being created. On later opens, tables that already exist
		// are left untouched.
		try {
			mDatabase.execSQL(CREATE_TABLE_MAINTOPICS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mDatabase.execSQL(CREATE_TABLE_SPOKEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mDatabase.execSQL(CREATE_TABLE_TENSES);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mDatabase.execSQL(CREATE_TABLE_STYLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning this allows new MaxDBAdapter(context).open() to be used as a single
		// expression.
		return this;
	}
}
