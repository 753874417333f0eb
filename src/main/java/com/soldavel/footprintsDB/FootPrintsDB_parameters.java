package com.soldavel.footprintsDB;

import android.provider.BaseColumns;

/**
 * Holds the database file name and schema version passed to FootPrintsSQLHelper. Raising
 * DB_VERSION makes SQLiteOpenHelper call onUpgrade on devices that already have the file.
 */
public class FootPrintsDB_parameters {
	/**
	 * Nombre de la base de datos
	 */
	public static final String DB_NAME = "FootPrints.db";
	/**
	 * Veresion de la base de datos.
	 */
	public static final int DB_VERSION = 1;

	/**
	 * Constructor privado para evitar la instanciacion de esta clase.
	 */
    private FootPrintsDB_parameters() {}
	

    /**
	 * Contiene las constantes correspondientes a la tabla footprints
	 * de la base de datos.
	 */
    public static final class FootPrintsTable implements BaseColumns
    {

            /**
             * Constructor privado para evitar la instanciacion de esta clase.
             */
            private FootPrintsTable()  {}

            /**
             * Nombre de la tabla.
             */
            public static final String NOMBRE_TABLA = "footprints";
            /**
             * columna nombre
             */
            public static final String CAMPO_NOMBRE = "nombre";
            /**
             * columna descripcion
             */
            public static final String CAMPO_DESCRIPCION = "descripcion";
            /**
             * columna latitud
             */
            public static final String CAMPO_LATITUD = "latitud";
            /**
             * columna longitud
             */
            public static final String CAMPO_LONGITUD = "longitud";
            /**
             * columna foto
             */
            public static final String CAMPO_FOTO = "foto";
            
            /**
             * Equals BaseColumns._ID. Cursor-backed list adapters such as AdaptadorListaLugares
             * require a column named exactly "_id".
             */
            public static final String CAMPO_ID = "_id";
            
    }
}
