/*
 * Manages the app's "translation" SQLite file, which holds the favourite and recent word lists and
 * a table named data that is read by key. createDatabase lets the helper create the file when it
 * is absent, then overwrites it with the same-named asset. The add and delete methods open the
 * helper's database and close it again. The list methods and openDatabase keep their handle in
 * myDataBase so closeDataBase can release it. Words and meanings pass in and out as WordModel
 * objects.
 */
package info.dalmedor.navvp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import info.dalmedor.navvp.WordModel.WordModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBase extends SQLiteOpenHelper {
    /**
     * onUpgrade is empty, so a file at version 1 is only stamped as version 2 and its tables stay
     * as they are.
     */
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "translation";

    // table name
    private static final String TABLE_FAVOURITE = "FAVOURITE";
    private static final String TABLE_RECENT = "RECENT";

    // column name
    private static final String KEY_FAVOURITE_WORD = "favouriteWord";
    private static final String KEY_FAVOURITE_Meaning = "favouriteMeaning";
    private static final String KEY_RECENT_WORD = "recentWord";
    private static final String KEY_RECENT_Meaning = "recentMeaning";

    private final Context context;
    /**
     * The word column is the primary key, so each word appears at most once per table. SELECT *
     * returns the word at column 0 and the meaning at column 1, and the list methods read them in
     * that order.
     */
    String createRecentTableSql = "CREATE TABLE " + TABLE_RECENT + "("
            + KEY_RECENT_WORD + " TEXT PRIMARY KEY ," + KEY_RECENT_Meaning + " TEXT "
            + ")";
    String createFavouriteTableSql = "CREATE TABLE " + TABLE_FAVOURITE + "("
            + KEY_FAVOURITE_WORD + " TEXT PRIMARY KEY," + KEY_FAVOURITE_Meaning + " TEXT "
            + ")";
    /**
     * Set by openDatabase and the two list methods; closeDataBase closes it.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context
     */
    public DataBase(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        boolean checkDB = false;
        try {
            // Only checks that the file exists, not what it holds.
            File dbfile = context.getDatabasePath(DATABASE_NAME);
            checkDB = dbfile.exists();
        } catch (SQLiteException e) {
        }
        return checkDB;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {
        OutputStream myOutput = new FileOutputStream(context.getDatabasePath(DATABASE_NAME));
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop. Each pass writes only the
        // bytes actually read, so a 2,500-byte asset is written as 1024, 1024, then 452.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    public boolean addFavourite(WordModel wordModel) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FAVOURITE_WORD, wordModel.getWord());
        values.put(KEY_FAVOURITE_Meaning, wordModel.getMeaning());

        // A word that is already stored breaks the primary key, so insert adds nothing and returns
        // -1. The earlier meaning stays, and this method still returns true.
        sqLiteDatabase.insert(TABLE_FAVOURITE, null, values);
        sqLiteDatabase.close();
        return true;
    }

    public boolean addRecent(WordModel wordModel) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_RECENT_WORD, wordModel.getWord());
        values.put(KEY_RECENT_Meaning, wordModel.getMeaning());

        sqLiteDatabase.insert(TABLE_RECENT, null, values);
        sqLiteDatabase.close();
        return true;
    }

    public String checker(String key) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Reads the rows whose key column is 'first' and keeps column 1 of the last one; s stays
        // null when no row matches.
        Cursor cursor = db.rawQuery("SELECT * FROM data where key = 'first'", null);
        String s = null;
        try {

            if (cursor.moveToFirst()) {
                do {

                    s = cursor.getString(1);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return s;

    }

    public int checkerInDb(String word) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Because favouriteWord is the primary key, the count is 0 or 1.
        Cursor cursor = db.rawQuery("SELECT favouriteWord FROM FAVOURITE where favouriteWord = ?", new String[]{String.valueOf(word)});
        int c = cursor.getCount();
        cursor.close();
        return c;

    }

    /**
     * Close any open database object.
     */
    public synchronized void closeDataBase() {
        if (myDataBase != null)
            myDataBase.close();

        // Also releases the helper's own cached connection, as well as any handle kept in
        // myDataBase.
        super.close();

    }

    public void createDatabase() {

        boolean dbExist = checkDataBase();

        dbExist = checkDataBase();
        if (!dbExist) {
            // When the file is absent, this makes the helper create it and run onCreate. The
            // handle is closed before the copy so that the asset bytes overwrite the whole file,
            // including the tables just created.
            this.getReadableDatabase();
            try {
                this.close();
                copyDataBase();
            } catch (IOException e) {
                // A failed copy becomes an Error, which handlers that catch Exception do not
                // catch.
                throw new Error("Error copying database");
            }
        }
    }

    public int deleteAllRecent() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String deleteQuery = "delete from " +TABLE_RECENT;
        // Clears every recent entry; the method returns 0 whatever number of rows was removed.
        sqLiteDatabase.execSQL(deleteQuery);
        sqLiteDatabase.close();
        return 0;
    }

    public int deleteFromFavourite(String word) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // Returns the number of rows deleted, 0 or 1 because the word is the primary key.
        int deleted = sqLiteDatabase.delete(TABLE_FAVOURITE,KEY_FAVOURITE_WORD + " = ?",
                new String[] { String.valueOf(word) });
        sqLiteDatabase.close();

        return deleted;
    }

    public List<WordModel> getAllFavouriteWord() {
        List<WordModel> list = new ArrayList<>();

        // select query
        String query = "SELECT  * FROM  " + TABLE_FAVOURITE +";";
        Cursor cursor = null;
        try {

            // 1. get reference to writable DB
            myDataBase = this.getWritableDatabase();

            // 2. run the query
            cursor = myDataBase.rawQuery(query, null);

            // Any exception is swallowed, so the caller gets the rows read so far, possibly an
            // empty list; the finally block closes the cursor.
            if (cursor.moveToFirst()) {
                do {
                    WordModel wordModel = new WordModel();

                    Log.d("alexword", "word= " + cursor.getString(0));
                    wordModel.setWord(cursor.getString(0));
                    wordModel.setMeaning(cursor.getString(1));
                    list.add(wordModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // If getWritableDatabase throws, cursor is still null here.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public List<WordModel> getAllRecentWord() {
        List<WordModel> list = new ArrayList<>();

        String query = "SELECT  * FROM  " + TABLE_RECENT +";" ;
        Cursor cursor = null;
        try {

            // 1. get reference to writable DB
            myDataBase = this.getWritableDatabase();

            // 2. run the query
            cursor = myDataBase.rawQuery(query, null);

            // Same reading loop as getAllFavouriteWord, over the RECENT table.
            if (cursor.moveToFirst()) {
                do {
                    WordModel wordModel = new WordModel();

                    Log.d("word", "word= " + cursor.getString(0));
                    wordModel.setWord(cursor.getString(0));
                    wordModel.setMeaning(cursor.getString(1));
                    list.add(wordModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the helper first creates the file, as in createDatabase. It creates the
        // RECENT and FAVOURITE tables but not the data table.
        Log.d("alex_go", "db upgrade");

        db.execSQL(createRecentTableSql);
        db.execSQL(createFavouriteTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDatabase() {
        String myPath = context.getDatabasePath(DATABASE_NAME).getPath();

        // Opens the file directly by path, outside the helper, so only closeDataBase closes this
        // handle.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public String toclean(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same pattern as checker, for the row whose key is 'second'; returns null when no row
        // matches.
        Cursor cursor = db.rawQuery("SELECT * FROM data where key = 'second'", null);
        String s = null;
        try {

            if (cursor.moveToFirst()) {
                do {
                    s = cursor.getString(1);

                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {

        } finally {
            cursor.close();
        }
        return s;

    }
}
