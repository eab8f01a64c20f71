/*
 * Copies a bundled SQLite database from the raw resources into the app's files directory on first
 * run, opens it, and answers the reader's queries: book and chapter titles, full or paged chapter
 * lists, user bookmarks, one saved position per chapter and a one-row display style. db is opened
 * only after initDB succeeds. If the package lookup or the copy fails, db stays null, and each
 * method using it catches the exception and returns its empty value, false, 0 or the default
 * style. Lists come back as parallel string columns, and ids are spliced into SQL text, so callers
 * pass numeric text.
 */
package yfy.wjebook20100627235814;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DBManager{
	private final String DB_NAME =  "ebook.db";//数据库名称 
	/**
	 * Holds the resource stream only while initDB copies it, and is closed in initDB's finally
	 * block.
	 */
	private InputStream fp = null;
	private final String TABLE_book = "book";
	private final String TABLE_chapter = "chapter";
	private final String TABLE_userbookmark = "userbookmark";
	private final String TABLE_sysbookmark = "sysbookmark";
	private final String TABLE_style = "style";
	
    private SQLiteDatabase db;
    /**
     * Set in the constructor to dataDir/files/ebook.db, the directory where openFileOutput in
     * write and deleteFile in initDB place DB_NAME, so the copied file is the one that gets
     * opened. If the package lookup throws, it stays "" and initDB is never called.
     */
    String dbpath = "";
    /**
     * Rows per page for the paged list_chapter, so page 1 covers rows 1 to 20.
     */
    Integer perpage = 20;
    Context context;
    
    public DBManager(Context context) {
    	this.context = context;
        try {
        	 dbpath = context.getPackageManager().getApplicationInfo(
        			context.getPackageName(), 0).dataDir
        							+ "/files/" + DB_NAME;
			// initDB must run before openOrCreateDatabase, and a failed copy opens nothing.
			// Otherwise an empty database file would be created at dbpath, initDB would find it
			// existing, and the bundled data would never be copied.
			if (initDB()) {
				db = SQLiteDatabase.openOrCreateDatabase(dbpath, null);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// db then stays null, so later calls fail inside their own catch blocks and return
			// their empty results.
			e.printStackTrace();
		}
    }
	
	/**
	 * Returns true when the file already exists, so an installed copy is never replaced. Returns
	 * false when reading the resource or writing the copy throws IOException, and then removes
	 * the partial copy so that the next run copies again.
	 */
	public boolean initDB(){
		Log.v("DBManager","initDB");
		boolean res = true;
		File f = new File(dbpath);
		if(f.exists()){
			return res;
		}
		// The whole resource is read into one buffer sized from available() and handed to write in
		// a single call.
		fp = context.getResources().openRawResource(R.raw.ebook);
		int size;
		try {
			size = fp.available();
			byte[] buffer = new byte[size];
			fp.read(buffer);
			write(context,DB_NAME,buffer);
		} catch (IOException e) {
			e.printStackTrace();
			context.deleteFile(DB_NAME);
			res = false;
		} finally {
			try {
				fp.close();
			} catch (IOException e) {
			}
		}
		return res;
	}

	/**
	 * MODE_PRIVATE creates the file, or truncates an existing one, in the app's files directory.
	 * Failures are passed to the caller.
	 */
	public static   void write(Context context,String fileName,byte[] content) throws IOException{
		   
		   FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE); 
		   try {
		   fos.write(content);
           fos.flush();
		   } finally {
		   // Closing in finally releases the stream even when write or flush throws, and the
		   // exception still reaches initDB.
		   fos.close();
		   }
}
    /**
     * The id is spliced into the SQL as is, so it must be numeric text. No matching row gives "".
     */
    public String  get_chapter_title(String chapter_id){
    	String chapter_title = "";
        try {
            String sql = "select title from chapter where id=" + chapter_id;
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
            	if (c.moveToFirst()) {
            		chapter_title = c.getString(0);
            	}
                c.close();
            }
        } catch (Exception e) {
        	
        }
    	return chapter_title;
    }
    
    /**
     * Looks up which book a chapter belongs to and returns the id as text, or "" when no row
     * matches or the query throws, including when db is null.
     */
    public String  get_book_id(String chapter_id){
    	String book_id = "";
        try {
            String sql = "select book_id from chapter where id=" + chapter_id;
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
            	if (c.moveToFirst()) {
            		book_id = c.getString(0);
            	}
                c.close();
            }
        } catch (Exception e) {
        	
        }
    	return book_id;
    }
    
    /**
     * Follows the same single-row pattern as get_chapter_title; list_userbookmark calls it once
     * per bookmark row, so a missing book shows as "".
     */
    public String  get_book_title(String book_id){
    	String title = "";
    	try {
            String sql = "select title from book where id=" + book_id;
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
            	if (c.moveToFirst()) {
            		title = c.getString(0);
            	}
                c.close();
            }
        } catch (Exception e) {
        	
        }
    	return title;
    }
    
    
    /**
     * Each call adds a new row, so the same position can be saved more than once;
     * list_userbookmark returns these rows newest first.
     */
    public boolean insert_userbookmark(String book_id,String chapter_id,String title,Integer position){
    	boolean res = false;
    	try{
    		ContentValues cvalues = new ContentValues();
            cvalues.put("book_id", book_id);
	        cvalues.put("chapter_id", chapter_id);
	        cvalues.put("title", title);
	        cvalues.put("position", position);
	        db.insert(TABLE_userbookmark, null, cvalues);
	        res = true;
    	}catch(Exception e)
    	{
    		
    	}
        
    	return res;
    }
    
    public boolean insert_sysbookmark(String book_id,String chapter_id,Integer position){
    	boolean res = false;
    	try{
    		// Deleting first keeps one row per chapter through this method, so get_sysbookmark,
    		// which reads the first row, sees the latest position.
    		delete_system_bookmark(chapter_id);
    		ContentValues cvalues = new ContentValues();
            cvalues.put("book_id", book_id);
	        cvalues.put("chapter_id", chapter_id);
	        cvalues.put("position", position);
	        db.insert(TABLE_sysbookmark, null, cvalues);
	        res = true;
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	return res;
    }
    
    public boolean delete_system_bookmark(String chapter_id){
    	boolean res = false;
    	try{
    		// chapter_id is spliced into the where clause, so it must be numeric text; an empty
    		// string makes invalid SQL, which the catch turns into false.
    		db.delete(TABLE_sysbookmark, "chapter_id=" + chapter_id, null);
	        res = true;
    	}catch(Exception e)
    	{
    		
    	}
    	return res;
    }
    
    /**
     * Builds one id list for a single delete: for ["3","7"] the loop gives "3,7,", the trailing
     * comma is cut, and the clause becomes id in (3,7). An empty list deletes nothing and still
     * returns true.
     */
    public boolean delete_user_bookmark(ArrayList<String> ids){
    	boolean res = false;
    	try{
    		String idstr = "";
    		for(int i = 0 ; i < ids.size() ; i++)
    		{
    			idstr += ids.get(i) + ",";
    		}
    		if(idstr.length() == 0){
    			res = true;
    		}
    		else{
    			idstr = idstr.substring(0,idstr.length()-1);
        		db.delete(TABLE_userbookmark, "id in (" + idstr + ")", null);
    	        res = true;
    		}
    	}catch(Exception e)
    	{
    		
    	}
    	return res;
    }
    
    /**
     * Returns two lists of equal length, ids at index 0 and titles at index 1. page is 1-based, so
     * page 3 gives limit 40,20, the rows 41 to 60 in id order. A null page fails on unboxing
     * inside the try and yields two empty lists.
     */
    public ArrayList<ArrayList<String>> list_chapter(String book_id,Integer page){
    	ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
    	ArrayList<String> ids = new ArrayList<String>();
    	ArrayList<String> titles = new ArrayList<String>();
    	
    	try {
            String sql = "select id,title from chapter where book_id=" 
            						+ book_id 
            						+ " order by id limit " 
            						+ String.valueOf((page - 1) * perpage)
            						+ "," + perpage;
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
            	Integer numRows = c.getCount();
            	// The result of moveToFirst is not checked; with zero rows the loop runs zero
            	// times, so no row is read.
            	c.moveToFirst();
            	for (int i = 0; i < numRows; ++i) {
            		// Ids are read as integers and turned back into text so callers can pass them
            		// to the methods that splice ids into SQL.
            		ids.add(String.valueOf( c.getInt(0)));
            		titles.add(c.getString(1));
            		c.moveToNext();
            	}
                c.close();
            }
        } catch (Exception e) {
        	
        }
        result.add(ids);
        result.add(titles);
    	return result;
    }
    
    /**
     * Same two-list shape as the paged overload, but holding every chapter of the book in id
     * order.
     */
    public ArrayList<ArrayList<String>> list_chapter(String book_id){
    	ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
    	ArrayList<String> ids = new ArrayList<String>();
    	ArrayList<String> titles = new ArrayList<String>();
    	
    	try {
            String sql = "select id,title from chapter where book_id=" 
            						+ book_id 
            						+ " order by id";
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
            	Integer numRows = c.getCount();
            	c.moveToFirst();
            	for (int i = 0; i < numRows; ++i) {
            		ids.add(String.valueOf( c.getInt(0)));
            		titles.add(c.getString(1));
            		c.moveToNext();
            	}
                c.close();
            }
        } catch (Exception e) {
        	
        }
        result.add(ids);
        result.add(titles);
    	return result;
    }
    
    /**
     * Returns seven parallel lists in this order: bookmark ids, bookmark titles, book ids, chapter
     * ids, book titles, chapter titles and positions, newest bookmark first. Book and chapter
     * titles come from one extra query each per row and show as "" when that row is missing.
     */
    public ArrayList<ArrayList<String>> list_userbookmark(){
    	ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
    	ArrayList<String> ids = new ArrayList<String>();
    	ArrayList<String> titles = new ArrayList<String>();
    	ArrayList<String> book_ids = new ArrayList<String>();
    	ArrayList<String> chapter_ids = new ArrayList<String>();
    	ArrayList<String> book_titles = new ArrayList<String>();
    	ArrayList<String> chapter_titles = new ArrayList<String>();
    	ArrayList<String> positions = new ArrayList<String>();
    	try {
            String sql = "select id,title,book_id,chapter_id,position from userbookmark order by id desc ";
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
            	Integer numRows = c.getCount();
            	c.moveToFirst();
            	for (int i = 0; i < numRows; ++i) {
            		ids.add(String.valueOf( c.getInt(0)));
            		titles.add(c.getString(1));
            		String book_id = String.valueOf( c.getInt(2));
            		String chapter_id = String.valueOf( c.getInt(3));
            		book_ids.add(book_id);
            		chapter_ids.add(chapter_id);
            		book_titles.add(get_book_title(book_id));
            		chapter_titles.add(get_chapter_title(chapter_id));
            		positions.add(String.valueOf( c.getInt(4)));
            		c.moveToNext();
            	}
                c.close();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        result.add(ids);
        result.add(titles);
        result.add(book_ids);
        result.add(chapter_ids);
        result.add(book_titles);
        result.add(chapter_titles);
        result.add(positions);
    	return result;
    }
    
    /**
     * Returns 0 both when no position is saved for the chapter and when the saved position is 0,
     * so callers cannot tell the two apart.
     */
    public int get_sysbookmark(String chapter_id){
    	int position = 0;
    	try {
            String sql = "select position from sysbookmark where chapter_id=" 
            						+ chapter_id;
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
            	if(c.getCount() > 0)
            	{
            		c.moveToFirst();
            		position = c.getInt(0);
            	}
            	c.close();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	return position;
    }
    
    /**
     * Returns five parallel lists in id order: ids, titles, authors, summaries and the public_from
     * column.
     */
    public ArrayList<ArrayList<String>> list_book(){
    	ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
    	ArrayList<String> ids = new ArrayList<String>();
    	ArrayList<String> titles = new ArrayList<String>();
    	ArrayList<String> authors = new ArrayList<String>();
    	ArrayList<String> summarys = new ArrayList<String>();
    	ArrayList<String> public_from = new ArrayList<String>();
    	try {
            String sql = "select id,title,author,summary,public_from from book order by id ";
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
            	Integer numRows = c.getCount();
            	c.moveToFirst();
            	for (int i = 0; i < numRows; ++i) {
            		ids.add(String.valueOf( c.getInt(0)));
            		titles.add(c.getString(1));
            		authors.add(c.getString(2));
            		summarys.add(c.getString(3));
            		public_from.add(c.getString(4));
            		c.moveToNext();
            	}
                c.close();
            }
        } catch (Exception e) {
        	
        }
        result.add(ids);
        result.add(titles);
        result.add(authors);
        result.add(summarys);
        result.add(public_from);
    	return result;
    }
    
    public boolean saveStyle(String backgroundcolor,String fontcolor,String fontsize){
    	boolean res = true;
    	try {
            // Clearing the table first leaves a single row, which getStyle reads back as the first
            // row.
            db.delete(TABLE_style, null, null);
            ContentValues cvalues = new ContentValues();
            cvalues.put("backgroundcolor", backgroundcolor);
	        cvalues.put("fontcolor", fontcolor);
	        cvalues.put("fontsize", fontsize);
	        db.insert(TABLE_style, null, cvalues);
        } catch (Exception e) {
        	e.printStackTrace();
        	res = false;
        }
    	return res;
    }
    
    /**
     * Returns background colour, font colour and font size as strings, in that order, taken from
     * the first style row.
     */
    public  ArrayList<String> getStyle(){
    	ArrayList<String> result = new ArrayList<String>();
        try {
            String sql = "select backgroundcolor,fontcolor,fontsize from style" ;
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
            	if(c.getCount()>0)
            	{
            		c.moveToFirst();
            		result.add(c.getString(0));
            		result.add(c.getString(1));
            		result.add(c.getString(2));
            	}
            	c.close();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // The defaults take the form that setting saves: the background as a signed decimal ARGB
        // int, so Color.WHITE becomes "-1", and the font colour as six hex digits
        // without alpha, so opaque black becomes "000000".
        if(result.size() ==0){
        	result.add(String.valueOf(Color.WHITE));//背景颜色
        	result.add("000000");//文字颜色
        	result.add(String.valueOf(16));//文字大小
        }
    	return result;
    }
    
    /**
     * Exceptions are swallowed, so calling this when db is null does nothing visible.
     */
    public void close(){
    	try {
            db.close();
        } catch (Exception e) {
        	
        }
    }
    
    /**
     * Reads a named asset into one buffer sized by available(), and returns null if opening or
     * reading throws.
     */
    public static byte[] getAssets(Context context,String fileName) {
        byte[] buffer = null;

        InputStream in;
        int size;
        try {
            in = context.getAssets().open(fileName);
            size = in.available();
            buffer = new byte[size];
            in.read(buffer);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
