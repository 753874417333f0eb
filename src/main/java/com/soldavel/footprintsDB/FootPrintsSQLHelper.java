/*
 * Creates the SQLite database that holds the places. The helper opens the file named in
 * FootPrintsDB_parameters. On first creation it builds the footprints table: an autoincrement key,
 * name and description as text, latitude and longitude as reals, and a photo column as text.
 */
package com.soldavel.footprintsDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings("deprecation")
public class FootPrintsSQLHelper extends SQLiteOpenHelper{
	
	
    /**
     * Constructor
     * @param context
     */
	public FootPrintsSQLHelper(Context context) {
		// A null cursor factory gives the default cursors, and the version number decides when
		// onCreate or onUpgrade runs.
		super(context, FootPrintsDB_parameters.DB_NAME, null, FootPrintsDB_parameters.DB_VERSION);
	}
	
	 /*
     * Metodo onCreate ejecutado al crearse la base de datos.
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
	@Override
	public void onCreate(SQLiteDatabase db) 
    {
		SQLiteDatabase database = db;

    	if(db.isReadOnly()) 
        {
    		database = getWritableDatabase();
        }

    	// The column names come from FootPrintsTable, and the DAO and the list adapter query by
    	// the same names; _ID is the BaseColumns key "_id".
    	String queryCreate = "CREATE TABLE " + FootPrintsDB_parameters.FootPrintsTable.NOMBRE_TABLA + " ("
					       + FootPrintsDB_parameters.FootPrintsTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					       + FootPrintsDB_parameters.FootPrintsTable.CAMPO_NOMBRE + " TEXT,"
					       + FootPrintsDB_parameters.FootPrintsTable.CAMPO_DESCRIPCION + " TEXT,"
					       + FootPrintsDB_parameters.FootPrintsTable.CAMPO_LATITUD + " REAL,"
					       + FootPrintsDB_parameters.FootPrintsTable.CAMPO_LONGITUD + " REAL,"
					       + FootPrintsDB_parameters.FootPrintsTable.CAMPO_FOTO + " TEXT"
					       + ");";
		
        database.execSQL(queryCreate);
    }

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	

}
