/*
 * Wraps a DataBaseHelper to run read-only SQL queries over the app's tables, each returning a
 * Cursor. createDatabase runs the helper's creation step, open sets mDb, and every query method
 * reads through mDb, so open must come before any query. Each caller owns the returned cursor and
 * must close it before calling close. Every query method rethrows SQLException unchanged. The
 * search methods wrap their text in % wildcards so that LIKE matches it anywhere in the name.
 */
package com.velridor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class MyDbAdapter 
{
	/**
	 * Log tag shared by the error messages below.
	 */
	protected static final String TAG = "DataAdapter";
	 
	   private final Context mContext;
	   private SQLiteDatabase mDb;
	   /**
	    * Performs creation of the database file and hands out the SQLiteDatabase that the queries
	    * use.
	    */
	   private DataBaseHelper mDbHelper;
	 
	   public MyDbAdapter(Context context) 
	   {
	     this.mContext = context;
	     mDbHelper = new DataBaseHelper(mContext);
	   }
	 
	   /**
	    * An IOException from creation is logged and turned into an Error, which is unchecked, so
	    * callers cannot recover from it as an SQLException; returns this so calls can be chained.
	    */
	   public MyDbAdapter createDatabase() throws SQLException 
	   {
	      try 
	      {
	         mDbHelper.createDataBase();
	      } 
	      catch (IOException mIOException) 
	      {
	         Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
	         throw new Error("UnableToCreateDatabase");
	      }
	      return this;
	   }
	 
	   /**
	    * Calls openDataBase and then closes the helper before getReadableDatabase assigns mDb.
	    * Until this has run, mDb is null and every query method would fail. Returns this for
	    * chaining.
	    */
	   public MyDbAdapter open() throws SQLException 
	   {
	      try 
	      {
	         mDbHelper.openDataBase();
	         mDbHelper.close();
	         mDb = mDbHelper.getReadableDatabase();
	      }
	      catch (SQLException mSQLException) 
	      {
	         Log.e(TAG, "open >>"+ mSQLException.toString());
	         throw mSQLException;
	      }
	      return this;
	   }
	 
	   /**
	    * Closing the helper also closes the database it handed out, so cursors from it should be
	    * read and closed first, as the callers in this code do.
	    */
	   public void close() 
	   {
	      mDbHelper.close();
	   }
	 
	   public Cursor getHomeScreenData() {
	       try 
	       {
	    	   String sql ="SELECT * FROM home_menu_tbl";

	           // Passes null selection arguments because the SQL has no ? placeholders.
	           Cursor mCur = mDb.rawQuery(sql, null);

	           return mCur;
	       } 
	       catch (SQLException mSQLException) 
	       {
	           Log.e(TAG, "getTestData >>"+ mSQLException.toString());
	           throw mSQLException;
	       }
	   }
	   
	   public Cursor getDiveScreenSites() {
	       try
	       {
	           String sql ="SELECT * FROM dive_sites_tbl";
	
	           Cursor mCur = mDb.rawQuery(sql, null);
	
	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }
	   
	   public Cursor getAllDivePoints() {
		   try
	       {
	           String sql ="SELECT * FROM dive_points_tbl";
	           Cursor mCur = mDb.rawQuery(sql, null);
	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }

	   /**
	    * Returns every pre-dive row; PreDiveMain reads its first five columns by index.
	    */
	   public Cursor getPreDiveData() {
		   try
	       {
	           String sql ="SELECT * FROM pre_dive_tbl";
	           Cursor mCur = mDb.rawQuery(sql, null);
	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }
	   
	   public Cursor getFilteredDiveScreenSites(String site_id) {
	       try
	       {
	           String sql ="SELECT * FROM dive_sites_tbl where site_id=?";
	
	           // The id is bound as a parameter rather than concatenated. String.valueOf turns a
	           // null id into the text "null", so no null is bound.
	           Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(site_id) });
	
	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }
	   
	   public Cursor getDiveScreenPoints(String site_id) {
	       try
	       {
	           String sql ="SELECT * FROM dive_points_tbl where site_id=?";
	           Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(site_id) });

	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }
	   
	   public Cursor fetchDivePointsData(String point_id) {
		   try
	       {
	           String sql ="SELECT * FROM dive_points_tbl where id=?";
	           Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(point_id) });

	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }
	   
	   /**
	    * Returns each matching site_id once. For example "reef" is bound as "%reef%" and matches
	    * any name containing it, and an empty string binds "%%", which matches every non-null
	    * name.
	    */
	   public Cursor getDiveScreenPointsFilter(String searchString) {
	       try
	       {
	           String sql ="SELECT DISTINCT site_id FROM dive_points_tbl where name like ?";
	           Log.d("SQL query",sql);
	           Cursor mCur = mDb.rawQuery(sql, new String[] { "%"+searchString+"%" });

	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }
	   
	   public Cursor getDiveFilteredScreenPoints(String site_id, String searchString) {
	       try
	       {
	           // Both conditions must hold, so only points of one site whose name contains the
	           // search text are returned.
	           String sql ="SELECT * from dive_points_tbl where site_id=? and name like ?";
	           Log.d("SQL query",sql);
	           Cursor mCur = mDb.rawQuery(sql, new String[] { String.valueOf(site_id), "%"+searchString+"%" });

	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }
	   
	   public Cursor getFishData() {
		   try
	       {
	           // Every fish row; FishCoralPager reads six columns from each by index.
	           String sql ="SELECT * FROM fishes_tbl";
	           Cursor mCur = mDb.rawQuery(sql, null);
	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }
	   
	   public Cursor getCoralData() {
		   try
	       {
	           String sql ="SELECT * FROM corals_tbl";
	           Cursor mCur = mDb.rawQuery(sql, null);
	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }

	   public Cursor getFilteredFishData(String searchString) {
	       try
	       {
	           // The same contains-match as the point search, applied to fish names;
	           // FishCoralListingAdapter calls this for each filter run.
	           String sql ="SELECT * FROM fishes_tbl where name like ?";
	           Log.d("SQL query fish",sql);
	           Cursor mCur = mDb.rawQuery(sql, new String[] { "%"+searchString+"%" });

	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }
	   
	   public Cursor getFilteredCoralData(String searchString) {
	       try
	       {
	           // The coral counterpart of the fish search, with the same wildcard wrapping.
	           String sql ="SELECT * FROM corals_tbl where name like ?";
	           Log.d("SQL query coral",sql);
	           Cursor mCur = mDb.rawQuery(sql, new String[] { "%"+searchString+"%" });

	           return mCur;
	       }
	       catch (SQLException mSQLException) 
	       {
	           throw mSQLException;
	       }
	   }
}
