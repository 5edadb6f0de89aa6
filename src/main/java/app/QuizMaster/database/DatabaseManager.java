/*
 * Serves a prepackaged SQLite database. open() copies the file out of the app's assets when none
 * exists on the device, opens it, and keeps one writable connection in moDb that every query and
 * update uses. The inner helper shares DB_PATH, moContext and moDb with its outer instance, so
 * open() must run before any other method, and close() ends the connection through the helper.
 * Reads return Cursors left open for the caller; writes insert rows, run UPDATEs built as strings,
 * or clear answers.
 */
package app.QuizMaster.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.QuizMaster.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseManager 
{
	private DatabaseHelper moDatabaseHelper;
	/**
	 * The directory of the database file, set in open() from the parent of the files directory
	 * plus "/databases/". The helper builds its copy and open paths from it.
	 */
	String DB_PATH;
	private Context moContext;
	/**
	 * The one connection that all queries use. openDataBase assigns it first, and open() then
	 * swaps it for the helper's writable connection.
	 */
	private SQLiteDatabase moDb;
	private static final String DATABASE_NAME = "QuizMaster.db";
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Table and column names spliced into the SQL below; they must match the schema inside the
	 * copied asset file. inSongId, inAppId and inClueWeightage are reused across tables.
	 */
	public static final String SUGGESTION_TABLE = "tblSuggestions";
	public static final String SUGGESTION_ID = "inSuggestionId";
	public static final String SUGGESTION_TEXT = "stSuggestionText";
	
	public static final String SONG_TABLE = "tblSongs";
	public static final String SONG_ID = "inSongId";
	public static final String SONG_APP_ID = "inAppId";
	public static final String SONG_SET_ID = "inSetId";
	public static final String SONG_TITLE = "stTitle";
	public static final String SONG_ARTIST = "stArtist";
	public static final String SONG_VIDEO = "stVideoLink";
	public static final String SONG_GOOGLE = "stGooglePlayPurchaseLink";
	public static final String SONG_AMAZON = "stAmazonPurchaseLink";
	public static final String SONG_IS_UNLOCKED = "flgIsUnlocked";
	
	public static final String CLUE_TABLE = "tblClues";
	public static final String CLUE_ID = "inClueId";
	public static final String CLUE_SONG_ID = "inSongId";
	public static final String CLUE_TEXT = "stClue";
	public static final String CLUE_WEIGHTAGE = "inWeightage";
	
	public static final String ANSWER_TABLE = "tblAnswers";
	public static final String ANSWER_ID = "inAnswerId";
	public static final String ANSWER_SONG_ID = "inSongId";
	public static final String ANSWER_CLUE_ID = "inClueId";
	public static final String ANSWER_TEXT = "stAnswer";
	public static final String ANSWER_CLUE_WEIGHTAGE = "inClueWeightage";
	public static final String ANSWER_IS_RIGHT = "flgIsRight";
	public static final String ANSWER_DATE = "dtAnswerDate";
	public static final String ANSWER_IS_PLAYED = "flgIsPlayed";
	
	public static final String SNARKY_TABLE = "tblSnarkyComments";
	public static final String SNARKY_ID = "inSnarkyCommentId";
	public static final String SNARKY_APP_ID = "inAppId";
	public static final String SNARKY_COMMENT_TYPE = "inCommentType";
	public static final String SNARKY_WEIGHTAGE = "inClueWeightage";
	public static final String SNARKY_TEXT = "stComment";
	
	public static final String SETS_TABLE = "tblSets";
	public static final String SETS_ID = "inSetId";
	public static final String SETS_APP_ID = "inAppId";
	public static final String SETS_SONGS = "inSongs";
	public static final String SETS_PRICE = "dcPrice";
	public static final String SETS_GOOGLE_PRODUCT_ID = "stGoogleProductId";
	
	public static final String PURCHASES_TABLE = "tblPurchases";
	public static final String PURCHASES_ID = "inPurchaseId";
	public static final String PURCHASES_SET_ID = "inSetId";
	public static final String PURCHASES_TOKEN = "stPurchaseToken";
	public static final String PURCHASES_DATE = "dtPurchaseDate";
	
	private static final String	TAG		= "DatabaseManager";

	public DatabaseManager(Context foContext) 
	{
		this.moContext = foContext;
	}

	/**
	 * The steps run in this order: build the helper, set DB_PATH, copy the asset file if it is
	 * missing, open it, then switch to the helper's connection. It returns this so the call can be
	 * chained after the constructor.
	 */
	public DatabaseManager open() throws SQLException 
	{
		this.moDatabaseHelper = new DatabaseHelper(moContext);
		
		// This must be set before createDataBase, because copyDataBase and openDataBase both build
		// their paths from it.
		DB_PATH = moContext.getFilesDir().getParentFile().getPath()
									+ "/databases/";

		try
		{	
			this.moDatabaseHelper.createDataBase();
		}
		catch (IOException ioe)
		{
			throw new Error("Unable to create database");
		}
		
		try
		{
			this.moDatabaseHelper.openDataBase();
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		
		// The helper's connection takes over from the one openDataBase made, which is closed.
		this.moDb.close();
		this.moDb = this.moDatabaseHelper.getWritableDatabase();
		
		return this;
	}

	/**
	 * The helper's close override closes moDb and then the helper's own connection.
	 */
	public void close() 
	{
		this.moDatabaseHelper.close();
	}
	
	/**
	 * Prefix match: "ab" becomes the pattern "ab%", so "abc" matches but "cab" does not. Any % or
	 * _ in the search text still acts as a wildcard.
	 */
	public Cursor getSuggestionsStartingWith(String fsSearch)
	{	
		String lsQuery = "SELECT * FROM " + SUGGESTION_TABLE 
				+ " WHERE " + SUGGESTION_TEXT + " LIKE ?";
		
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, new String[] { fsSearch + "%" });
		
		return loCursor;		
	}
	
	/**
	 * Substring match: "ab" becomes "%ab%", so both "abc" and "cab" match.
	 */
	public Cursor getSuggestions(String fsSearch)
	{	
		String lsQuery = "SELECT * FROM " + SUGGESTION_TABLE 
				+ " WHERE " + SUGGESTION_TEXT + " LIKE ?";
		
		Log.i(TAG, "Suggestion Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, new String[] { "%" + fsSearch + "%" });
		
		return loCursor;		
	}
	
	/**
	 * Returns at most one row: the lowest song id among songs whose app id column is 3, or no row
	 * if there are none.
	 */
	public Cursor getSongId()
	{	
		String lsQuery = "SELECT " + SONG_ID + " FROM " + SONG_TABLE 
				+ " WHERE " + SONG_APP_ID + " = 3 ORDER BY " + SONG_ID
				+ " LIMIT 1";
		
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	/**
	 * Returns at most one row, with all columns of the answer that has the highest id; there is no
	 * row when the table is empty.
	 */
	public Cursor getAnswers()
	{	
		String lsQuery = "SELECT * FROM " + ANSWER_TABLE 
				+ " ORDER BY " + ANSWER_ID
				+ " DESC LIMIT 1";
		
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	/**
	 * Joins songs to their clues and keeps the given song's clue with the given weightage, where
	 * the song's app id column is 3. The row holds the clue id, unlock flag, title and clue text;
	 * there is no row if nothing matches.
	 */
	public Cursor getClue(int fiSongId, int fiClueWeightage)
	{	
		String lsQuery = "SELECT "
				+ CLUE_ID 
				+ ", " + SONG_IS_UNLOCKED
				+ ", " + SONG_TITLE 
				+ ", " + CLUE_TEXT
				+ " FROM " + SONG_TABLE + " TS "
				+ "JOIN " + CLUE_TABLE + " TC "
				+ "ON TS." + SONG_ID + " = TC." + CLUE_SONG_ID 
				+ " WHERE TS." + SONG_ID + " = " + fiSongId
				+ " AND " + CLUE_WEIGHTAGE +" = " + fiClueWeightage	
				+ " AND " + SONG_APP_ID + " = 3";
		
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	/**
	 * Returns the song's clues that have a matching answer row, joined on both clue id and song id
	 * and sorted by weightage. fsDisplayOrder is pasted after ORDER BY unchanged, so it must be a
	 * direction such as "ASC" or "DESC". A clue answered twice appears twice.
	 */
	public Cursor getPriorClue(int fiSongId, String fsDisplayOrder)
	{	
		String lsQuery = "SELECT " 
				+ CLUE_WEIGHTAGE
				+ ", " + CLUE_TEXT
				+ " FROM " + CLUE_TABLE + " TC "
				+ "JOIN " + ANSWER_TABLE + " TA "
				+ "ON TC." + CLUE_ID + " = " + "TA." + ANSWER_CLUE_ID
				+ " AND TC." + CLUE_SONG_ID + " = " + "TA." + ANSWER_SONG_ID
				+ " AND TC." + CLUE_SONG_ID + " = " + fiSongId 
				+ " ORDER BY " + CLUE_WEIGHTAGE + " " + fsDisplayOrder;
		
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	/**
	 * Returns the title, artist, video link and both purchase link columns of one song. Unlike
	 * most queries here, it has no app id filter.
	 */
	public Cursor getSongName(int fiSongId)
	{	
		String lsQuery = "SELECT " 
				+ SONG_TITLE 
				+ ", " + SONG_ARTIST
				+ ", " + SONG_VIDEO
				+ ", " + SONG_GOOGLE
				+ ", " + SONG_AMAZON
				+ " FROM " + SONG_TABLE
				+ " WHERE " + SONG_ID + " = " + fiSongId;
		
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	/**
	 * Each argument fills the matching column of a new answer row. getTotalScore and
	 * getSongsPlayed later test the int flags for 1.
	 */
	public void insertAnswer(int fiSongId, int fiClueId, String fsAnswer, int fiClueWeightage, int fiIsRight, String fsAnswerDate, int fiIsPlayed)
	{
		ContentValues cv = new ContentValues();
		cv.put(ANSWER_SONG_ID, fiSongId);
		cv.put(ANSWER_CLUE_ID, fiClueId);
		cv.put(ANSWER_TEXT, fsAnswer);
		cv.put(ANSWER_CLUE_WEIGHTAGE, fiClueWeightage);
		cv.put(ANSWER_IS_RIGHT, fiIsRight);
		cv.put(ANSWER_DATE, fsAnswerDate);
		cv.put(ANSWER_IS_PLAYED, fiIsPlayed);

		this.moDb.insert(ANSWER_TABLE, null, cv);
	}
	
	/**
	 * Picks one random comment with the given weightage and type whose app id column is 3,
	 * skipping the ids in fsSnarkyIds. That string goes inside NOT IN (...) unchanged, so it must
	 * be a comma-separated id list such as "4,7".
	 */
	public Cursor getSnarkyComment(int fiSnakryWeightage, int fiCommentType, String fsSnarkyIds)
	{	
		String lsQuery = "SELECT " 
				+ SNARKY_ID
				+ ", " + SNARKY_TEXT
				+ " FROM " + SNARKY_TABLE
				+ " WHERE " + SNARKY_WEIGHTAGE + " = " + fiSnakryWeightage
				+ " AND " + SNARKY_COMMENT_TYPE + " = " + fiCommentType
				+ " AND " + SNARKY_APP_ID + " = 3"
				+ " AND " + SNARKY_ID + " NOT IN (" + fsSnarkyIds + ")"
				+ " ORDER BY RANDOM() LIMIT 1";
		
		Log.i(TAG, "Snarky Comment Query: " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	/**
	 * Returns one row per distinct song id that has at least one answer with the played flag set
	 * to 1.
	 */
	public Cursor getSongsPlayed()
	{	
		String lsQuery = "SELECT DISTINCT " 
				+ ANSWER_SONG_ID
				+ " FROM " + ANSWER_TABLE
				+ " WHERE " + ANSWER_IS_PLAYED + " = 1";
				
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	/**
	 * Returns one row holding the sum of clue weightages over correct answers; for example, right
	 * answers with weightages 3 and 5 give 8. SUM yields NULL, not 0, when no answer is right.
	 */
	public Cursor getTotalScore()
	{	
		String lsQuery = "SELECT SUM(" 
				+ ANSWER_CLUE_WEIGHTAGE
				+ ") " + "AS 'Total Score'" 
				+ " FROM " + ANSWER_TABLE
				+ " WHERE " + ANSWER_IS_RIGHT + " = 1";
				
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	public Cursor getUnlockedSongs()
	{	
		String lsQuery = "SELECT COUNT(" 
				+ SONG_ID
				+ ") " + "AS 'Unlocked Songs'" 
				+ " FROM " + SONG_TABLE
				+ " WHERE " + SONG_IS_UNLOCKED + " = 1"
				+ "  AND " + SONG_APP_ID + " = 3";
				
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	public Cursor getTotalSongs()
	{	
		String lsQuery = "SELECT COUNT(" 
				+ SONG_ID
				+ ") " + "AS 'Total Songs'" 
				+ " FROM " + SONG_TABLE
				+ " WHERE " + SONG_APP_ID + " = 3";
				
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	/**
	 * Passing a null where clause and null arguments deletes every answer row, which resets the
	 * score and the played songs that the queries above compute.
	 */
	public void deleteAnswers()
	{
		moDb.delete(ANSWER_TABLE, null, null);
	}
	
	public Cursor getSets()
	{	
		String lsQuery = "SELECT *" 
				+ " FROM " + SETS_TABLE
				+ " WHERE " + SETS_APP_ID + " = 3";
				
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	public Cursor checkProductID()
	{	
		String lsQuery = "SELECT " + SETS_GOOGLE_PRODUCT_ID 
				+ " FROM " + SETS_TABLE
				+ " WHERE " + SETS_APP_ID + " = 3";
				
		Log.i(TAG, "SELECT Log Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}
	
	/**
	 * Overwrites the product id column of every set with app id 3 with one fixed string, whatever
	 * it held before; checkProductID reads this column back.
	 */
	public void updateProductID()
	{
		String lsQuery = "UPDATE " + SETS_TABLE
				+ " SET " + SETS_GOOGLE_PRODUCT_ID + " = 'unlock_20_songs'"
				+ " WHERE " + SETS_APP_ID + " = 3";
				
		Log.i(TAG, "Update Log Query " + lsQuery);
		
		moDb.execSQL(lsQuery);
	}
	
	public void insertPurchase(int fiSetId, String fsPurchaseToken, String fsPurchaseDate)
	{
		ContentValues cv = new ContentValues();
		cv.put(PURCHASES_SET_ID, fiSetId);
		cv.put(PURCHASES_TOKEN, fsPurchaseToken);
		cv.put(PURCHASES_DATE, fsPurchaseDate);

		this.moDb.insert(PURCHASES_TABLE, null, cv);
	}
	
	/**
	 * Unlocks up to fiSongs still-locked songs with app id 3 and tags them with fiSetId. The
	 * subquery has no ORDER BY, so SQLite picks which songs. For example, fiSongs 20 with only 5
	 * locked songs left unlocks just those 5.
	 */
	public void updateSongs(int fiSetId, int fiSongs)
	{
		Log.i(TAG, "Set Id: " + fiSetId + " Songs: " + fiSongs);
		
		String lsQuery = "UPDATE " + SONG_TABLE
				+ " SET " + SONG_SET_ID + " = " + fiSetId + ", " + SONG_IS_UNLOCKED + " = 1"
				+ " WHERE " + SONG_ID + " IN (SELECT " + SONG_ID + " FROM " 
				+ SONG_TABLE + " WHERE " + SONG_IS_UNLOCKED + " = 0" 
				+ " AND " + SONG_APP_ID + " = 3 LIMIT " + fiSongs + ")";
				
		Log.i(TAG, "Update Log Query " + lsQuery);
		
		moDb.execSQL(lsQuery);
	}
	
	public Cursor getPurchaseCount()
	{	
		String lsQuery = "SELECT COUNT(" 
				+ PURCHASES_ID
				+ ") " + "AS 'Total Purchases'" 
				+ " FROM " + PURCHASES_TABLE;
				
		Log.i(TAG, "Database All Data Query " + lsQuery);
		
		Cursor loCursor = moDb.rawQuery(lsQuery, null);
		
		return loCursor;		
	}

	/**
	 * Holds no state of its own; it reads and writes the outer instance's DB_PATH, moContext and
	 * moDb.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper
	{

		public DatabaseHelper(Context foContext)
		{
			super(foContext, DATABASE_NAME, null, DATABASE_VERSION);
			DatabaseManager.this.moContext = foContext;
		}
		
		/**
		 * Copies the asset only when no database file exists, so a file already on the device,
		 * with its answers and purchases, is kept.
		 */
		public void createDataBase() throws IOException{
			
			boolean lbIsDbExist=checkDataBase();
				
			if(!lbIsDbExist){
				// Opening the helper once creates the databases directory and an empty file, so
				// the FileOutputStream below has a folder to write into; that connection is closed,
				// taking its log with it, before the copy overwrites the file.
				this.getReadableDatabase().close();
				try {
					this.copyDataBase();
				}
				catch (IOException e) {
					throw new Error("Error copying database");
				}
			}
			
		}
	
		/**
		 * This looks the file up with getDatabasePath, while copyDataBase writes to DB_PATH. The
		 * existence check only holds if both name the same directory.
		 */
		private boolean checkDataBase() {
	
		    File loDbFile = DatabaseManager.this.moContext.getDatabasePath(DATABASE_NAME);
			return loDbFile.exists();
		}
	
		/**
		 * Streams the asset of the same name into DB_PATH in 1024-byte chunks, and the loop ends
		 * when read returns -1 at end of stream. For example, a 2500-byte file is written as 1024,
		 * 1024 and 452 bytes.
		 */
		private void copyDataBase() throws IOException {
		 
		 	InputStream myInput = DatabaseManager.this.moContext.getAssets().open(DATABASE_NAME);
			String outFileName = DB_PATH + DATABASE_NAME;
		    OutputStream myOutput = new FileOutputStream(outFileName);
		     
		    byte[] buffer = new byte[1024];
		    int length;

		    while ((length = myInput.read(buffer))>0){
		    	myOutput.write(buffer, 0, length);
		    }

		 	myOutput.flush();
		 	myOutput.close();
		 	myInput.close();

		}

		/**
		 * Opens the copied file read-write into the outer moDb; a failure surfaces as
		 * SQLException.
		 */
		public void openDataBase() throws SQLException
		{
		    //Open the database
	        String lsDatabasePath = DB_PATH + DATABASE_NAME;
	        DatabaseManager.this.moDb = SQLiteDatabase.openDatabase(lsDatabasePath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		
		/**
		 * Closes the outer moDb first, then lets the base class close any connection it opened
		 * itself.
		 */
		@Override
		public synchronized void close() 
		{
			if(DatabaseManager.this.moDb != null){
				DatabaseManager.this.moDb.close();
			}
		    super.close();
		}

		/**
		 * Empty: the tables come from the copied asset file, so the helper creates and upgrades
		 * nothing whatever version it finds.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
		}
	}
}
