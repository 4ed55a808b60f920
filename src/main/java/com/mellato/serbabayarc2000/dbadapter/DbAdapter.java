/*
 * Wraps one SQLite database of five text-only tables behind insert, query and update methods. A
 * DatabaseHelper creates the tables on first use and drops and recreates them all when
 * DATABASE_VERSION rises. Callers construct the adapter, call open to obtain the writable database
 * held in db, run any of the data methods, then close. Most inserts go through replace, so writing
 * an existing primary key overwrites that row; the last-update table instead pairs a plain insert
 * with a separate update method.
 */
package com.mellato.serbabayarc2000.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbAdapter {
	
	private static final String TAG = "DbAdapter";

	private DatabaseHelper dbHelper;
	/**
	 * Stays null until open runs. Every insert, query and update method dereferences it, so each
	 * needs open to have been called first.
	 */
	private SQLiteDatabase db;

	private static final String DATABASE_NAME = "db_serbabayar";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes all
	 * stored rows.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private static final String NAMA_TABLE_PRODUK			= "tbProduk";
	private static final String NAMA_TABLE_JENIS_PRODUK		= "tbJenisProduk";
	private static final String NAMA_TABLE_PROVIDER_PRODUK	= "tbProviderProduk";
	private static final String NAMA_TABLE_LAST_UPDATE		= "tbLastUpdate";
	private static final String NAMA_TABLE_BANK				= "tbBank";

	/**
	 * Every column is VARCHAR, so nominal and price values are stored and compared as text. For
	 * example, sorting or matching them compares strings, not numbers.
	 */
	private static final String TABEL_PRODUK = "CREATE TABLE "+NAMA_TABLE_PRODUK+" (" //table name "Produk"
			+ "PRODUK_ID VARCHAR PRIMARY KEY  NOT NULL  UNIQUE , " //0
			+ "K_JNS_PRODUK VARCHAR, " //1
			+ "K_PROVIDER VARCHAR, " //2
			+ "NAMA VARCHAR, " //3
			+ "NOMINAL VARCHAR, " //4
			+ "HARGA_JUAL VARCHAR, " //5
			+ "KODE_ORDER VARCHAR, " //6
			+ " IS_BLOKIR VARCHAR)"; //7
	
	private static final String TABEL_JENIS_PRODUK = "CREATE TABLE "+NAMA_TABLE_JENIS_PRODUK+" ("
			+ "K_JNS_PRODUK VARCHAR PRIMARY KEY  NOT NULL  UNIQUE , " //0
			+ "SINGKAT VARCHAR, " //1
			+ "DESKRIPSI VARCHAR," //2
			+ "IS_BLOKIR VARCHAR)"; //3
	
	private static final String TABEL_PROVIDER_PRODUK = "CREATE TABLE "+NAMA_TABLE_PROVIDER_PRODUK+" ("
			+ "K_PROVIDER VARCHAR PRIMARY KEY  NOT NULL  UNIQUE , " //0
			+ "K_JNS_PRODUK VARCHAR, " //1
			+ "SINGKAT VARCHAR," //2
			+ "DESKRIPSI VARCHAR," //3
			+ "IS_BLOKIR VARCHAR," //4
			+ "IS_MOBILE VARCHAR)"; //5
	
	/**
	 * Keyed by table name, so it holds at most one TANGGAL row per name.
	 */
	private static final String TABEL_LAST_UPDATE = "CREATE TABLE "+NAMA_TABLE_LAST_UPDATE+" ("
			+ "NAMA_TABEL VARCHAR PRIMARY KEY  NOT NULL  UNIQUE , " //0
			+ "TANGGAL VARCHAR)"; //1
	
	private static final String TABEL_BANK = "CREATE TABLE "+NAMA_TABLE_BANK+" (" //table name "Bank"
			+ "K_BANK VARCHAR PRIMARY KEY  NOT NULL  UNIQUE , " //0
			+ "BANK_NAMA VARCHAR, " //1
			+ "BANK_NO_REKENING VARCHAR," //2
			+ "BANK_CABANG VARCHAR," //3
			+ "BANK_NAMA_REK VARCHAR," //4
			+ "IS_BLOKIR VARCHAR," //5
			+ "BANK_LOGO VARCHAR," //6
			+ "BANK_URL VARCHAR)"; //7
	
	/**
	 * Concatenated with a table name. IF EXISTS lets the drop succeed even when that table was
	 * never created.
	 */
	private static final String TABLE_DROP="DROP TABLE IF EXISTS ";

	private final Context context; 

	/**
	 * SQLiteOpenHelper calls onCreate when the database file does not exist, and onUpgrade when
	 * the stored version is lower than DATABASE_VERSION. Both calls happen inside
	 * getWritableDatabase.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs once, on a fresh database, and builds all five tables. No foreign keys are
		 * declared, so the creation order imposes no constraint.
		 */
		@Override
        public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL(TABEL_JENIS_PRODUK);
			db.execSQL(TABEL_PROVIDER_PRODUK);
        	db.execSQL(TABEL_PRODUK);
        	
        	db.execSQL(TABEL_LAST_UPDATE);
        	db.execSQL(TABEL_BANK);
		}

		/**
		 * Drops all five tables and rebuilds them through onCreate, so no rows from the old
		 * version survive the upgrade.
		 */
		@Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
        	Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            for (String tabel : new String[] { NAMA_TABLE_PRODUK, NAMA_TABLE_JENIS_PRODUK, NAMA_TABLE_PROVIDER_PRODUK, NAMA_TABLE_LAST_UPDATE, NAMA_TABLE_BANK })
                db.execSQL(TABLE_DROP + tabel);
            onCreate(db);
		}
	}    

	
	/**
	 * Only builds the helper. No database file is opened or created until open is called.
	 */
	public DbAdapter(Context ctx) 
	{
		context = ctx;
		
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Returns this so construction and opening can be chained. The first call may create or
	 * upgrade the database, running onCreate or onUpgrade.
	 */
	public DbAdapter open() throws SQLException 
	{
		db = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the helper's database. The data methods then need open again before db can be used.
	 */
	public void close() 
	{
		dbHelper.close();
	}
	
	/**
	 * Uses replace, which is INSERT OR REPLACE: a second call with an existing PRODUK_ID removes
	 * the old row and stores the new values. The result is the new row id, or -1 if the write
	 * failed.
	 */
	public long insertProduk( String PRODUK_ID, //0 
			  String K_JNS_PRODUK, //1
			  String K_PROVIDER, //2 
			  String NAMA, //3
			  String NOMINAL, //4
			  String HARGA_JUAL, //5
			  String KODE_ORDER, //6 
			  String IS_BLOKIR//7
			  ) {
		ContentValues args = new ContentValues();
		args.put("PRODUK_ID", PRODUK_ID);
		args.put("K_JNS_PRODUK", K_JNS_PRODUK);
		args.put("K_PROVIDER", K_PROVIDER);
		args.put("NAMA", NAMA);
		args.put("NOMINAL", NOMINAL);
		args.put("HARGA_JUAL", HARGA_JUAL);
		args.put("KODE_ORDER", KODE_ORDER);
		args.put("IS_BLOKIR", IS_BLOKIR);
		return db.replace(NAMA_TABLE_PRODUK, null, args);
	}
	
	public long insertJenisProduk( String K_JNS_PRODUK, //0 
			  String SINGKAT, //1
			  String DESKRIPSI, //2 
			  String IS_BLOKIR //3
			  ) {
		ContentValues args = new ContentValues();
		args.put("K_JNS_PRODUK", K_JNS_PRODUK);
		args.put("SINGKAT", SINGKAT);
		args.put("DESKRIPSI", DESKRIPSI);
		args.put("IS_BLOKIR", IS_BLOKIR);
		return db.replace(NAMA_TABLE_JENIS_PRODUK, null, args);
	}
	
	public long insertProviderProduk( String K_PROVIDER, //0 
			  String K_JNS_PRODUK, //1
			  String SINGKAT, //2 
			  String DESKRIPSI, //3
			  String IS_BLOKIR, //4
			  String IS_MOBILE//5
			  ) {
		ContentValues args = new ContentValues();
		args.put("K_PROVIDER", K_PROVIDER);
		args.put("K_JNS_PRODUK", K_JNS_PRODUK);
		args.put("SINGKAT", SINGKAT);
		args.put("DESKRIPSI", DESKRIPSI);
		args.put("IS_BLOKIR", IS_BLOKIR);
		args.put("IS_MOBILE", IS_MOBILE);
		return db.replace(NAMA_TABLE_PROVIDER_PRODUK, null, args);
	}
	
	/**
	 * Unlike the other inserts this uses plain insert. A NAMA_TABEL that already exists breaks the
	 * primary key, so the call returns -1 and leaves the row unchanged; updateSomeLastUpdate
	 * changes an existing row instead.
	 */
	public long insertLastUpdate( String NAMA_TABEL, //0 
			  String TANGGAL//1
			  ) {
		ContentValues args = new ContentValues();
		args.put("NAMA_TABEL", NAMA_TABEL);
		args.put("TANGGAL", TANGGAL);
		return db.insert(NAMA_TABLE_LAST_UPDATE, null, args);
	}
	
	public long insertBank(	String K_BANK, //0
			String BANK_NAMA, //1
			String BANK_NO_REKENING, //2
			String BANK_CABANG, //3
			String BANK_NAMA_REK, //4
			String IS_BLOKIR, //5
			String BANK_LOGO, //6
			String BANK_URL //7
			) {
		ContentValues args = new ContentValues();
		args.put("K_BANK", K_BANK);
		args.put("BANK_NAMA", BANK_NAMA);
		args.put("BANK_NO_REKENING", BANK_NO_REKENING);
		args.put("BANK_CABANG", BANK_CABANG);
		args.put("BANK_NAMA_REK", BANK_NAMA_REK);
		args.put("IS_BLOKIR", IS_BLOKIR);
		args.put("BANK_LOGO", BANK_LOGO);
		args.put("BANK_URL", BANK_URL);
		return db.replace(NAMA_TABLE_BANK, null, args);
	}
	
	/**
	 * The caller receives an open Cursor over every row, ordered by the key column, and must close
	 * it. An empty table gives a Cursor with zero rows, not null.
	 */
	public Cursor getAllProduk() 
	{
		return db.query(NAMA_TABLE_PRODUK, new String[] {
			"PRODUK_ID", //0
			"K_JNS_PRODUK", //1
			"K_PROVIDER", //2
			"NAMA", //3
			"NOMINAL", //4
			"HARGA_JUAL", //5
			"KODE_ORDER", //6
			"IS_BLOKIR" //7 
			}, null, null, null, null, "PRODUK_ID ASC");
	}
	
	public Cursor getAllJenisProduk() 
	{
		return db.query(NAMA_TABLE_JENIS_PRODUK, new String[] {
			"K_JNS_PRODUK", //0
			"SINGKAT", //1
			"DESKRIPSI", //2
			"IS_BLOKIR" //3 
			}, null, null, null, null, "K_JNS_PRODUK ASC");
	}
	
	public Cursor getAllProviderProduk() 
	{
		return db.query(NAMA_TABLE_PROVIDER_PRODUK, new String[] {
			"K_PROVIDER", //0
			"K_JNS_PRODUK", //1
			"SINGKAT", //2
			"DESKRIPSI", //3
			"IS_BLOKIR", //4
			"IS_MOBILE" //5 
			}, null, null, null, null, "K_PROVIDER ASC");
	}
	
	public Cursor getAllLastUpdate() 
	{
		return db.query(NAMA_TABLE_LAST_UPDATE, new String[] {
			"NAMA_TABEL", //0
			"TANGGAL" //1
			}, null, null, null, null, "NAMA_TABEL ASC");
	}
	
	public Cursor getAllBank() 
	{
		return db.query(NAMA_TABLE_BANK, new String[] {
			"K_BANK", //0
			"BANK_NAMA", //1
			"BANK_NO_REKENING", //2
			"BANK_CABANG", //3
			"BANK_NAMA_REK", //4
			"IS_BLOKIR", //5
			"BANK_LOGO", //6
			"BANK_URL" //7
			}, null, null, null, null, "K_BANK ASC");
	}
	
	/**
	 * Filters on one text column through a bound argument, with no ordering clause, so row order
	 * is not specified. A null key becomes the text "null" through String.valueOf(Object) and only
	 * matches that literal value.
	 */
	public Cursor getSomeProduk(String KodeProvider) 
	{
		return db.query(NAMA_TABLE_PRODUK, new String[] {
			"PRODUK_ID", //0
			"K_JNS_PRODUK", //1
			"K_PROVIDER", //2
			"NAMA", //3
			"NOMINAL", //4
			"HARGA_JUAL", //5
			"KODE_ORDER", //6
			"IS_BLOKIR" //7 
			}, "K_PROVIDER == ?", new String[] { String.valueOf(KodeProvider) }, null, null, null);
	}
	
	public Cursor getSomeProviderProduk(String KodeProduk) 
	{
		return db.query(NAMA_TABLE_PROVIDER_PRODUK, new String[] {
			"K_PROVIDER", //0
			"K_JNS_PRODUK", //1
			"SINGKAT", //2
			"DESKRIPSI", //3
			"IS_BLOKIR", //4
			"IS_MOBILE" //5 
			}, "K_JNS_PRODUK == ?", new String[] { String.valueOf(KodeProduk) }, null, null, null);
	}
	
	public Cursor getSomeLastUpdate(String NamaTabel) 
	{
		return db.query(NAMA_TABLE_LAST_UPDATE, new String[] {
			"NAMA_TABEL", //0
			"TANGGAL" //1
			}, "NAMA_TABEL == ?", new String[] { String.valueOf(NamaTabel) }, null, null, null);
	}
	
	public Cursor getSomeBank(String KodeBank) 
	{
		return db.query(NAMA_TABLE_BANK, new String[] {
			"K_BANK", //0
			"BANK_NAMA", //1
			"BANK_NO_REKENING", //2
			"BANK_CABANG", //3
			"BANK_NAMA_REK", //4
			"IS_BLOKIR", //5
			"BANK_LOGO", //6
			"BANK_URL" //7
			}, "K_BANK == ?", new String[] { String.valueOf(KodeBank) }, null, null, null);
	}
	
	/**
	 * Changes TANGGAL for the named table and returns how many rows changed. That is 0 when no row
	 * exists for the name, in which case insertLastUpdate has to add it first.
	 */
	public long updateSomeLastUpdate(String NamaTabel,
			String Tanggal
			) 
	{
		ContentValues args = new ContentValues();

		args.put("TANGGAL", Tanggal);
		
		return db.update(NAMA_TABLE_LAST_UPDATE, args, "NAMA_TABEL=?", new String[] { String.valueOf(NamaTabel) });
	}
}
