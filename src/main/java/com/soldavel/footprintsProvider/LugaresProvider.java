/*
 * Exposes the footprints table through the ContentResolver. query, update and delete each pass the
 * URI through seleccion and argumentos. For a collection URI these leave the selection and
 * arguments as given. For an id URI they put an "_ID = ?" test in front of the caller's selection
 * and shift the caller's arguments one slot right, so the id binds first. insert ignores which URI
 * it was given and returns CONTENT_URI with the new row id appended. onCreate builds the helper
 * that every other method opens its database from.
 */
package com.soldavel.footprintsProvider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.soldavel.footprintsDB.FootPrintsDB_parameters.FootPrintsTable;
import com.soldavel.footprintsDB.FootPrintsSQLHelper;

/**
 * Serves the footprints table. CONTENT_URI addresses every place, and CONTENT_URI + "/" + id one
 * place.
 */
public class LugaresProvider extends ContentProvider {

	public static final String AUTHORITY = "com.soldavel.footprintsProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/lugares");

	private static final int LUGARES = 1;
	private static final int LUGAR_ID = 2;
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Only these two paths match; any other URI gets NO_MATCH, which seleccion and argumentos
		// treat like the collection.
		uriMatcher.addURI(AUTHORITY, "lugares", LUGARES);
		// "#" matches only a numeric segment, so the last path segment that argumentos binds as
		// the id is digits.
		uriMatcher.addURI(AUTHORITY, "lugares/#", LUGAR_ID);
	}

	private FootPrintsSQLHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new FootPrintsSQLHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return dbHelper.getReadableDatabase().query(FootPrintsTable.NOMBRE_TABLA, projection,
				seleccion(uri, selection), argumentos(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 when the row can't be stored, and that value is
		// appended to the returned URI unchanged.
		long id = dbHelper.getWritableDatabase().insert(FootPrintsTable.NOMBRE_TABLA, null, values);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(FootPrintsTable.NOMBRE_TABLA, values,
				seleccion(uri, selection), argumentos(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete(FootPrintsTable.NOMBRE_TABLA,
				seleccion(uri, selection), argumentos(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		if (uriMatcher.match(uri) == LUGAR_ID) {
			return "vnd.android.cursor.item/vnd.soldavel.lugar";
		}
		// Every URI other than the id pattern, unmatched ones included, gets the directory type.
		return "vnd.android.cursor.dir/vnd.soldavel.lugar";
	}

	/**
	 * On an id URI the row id is added to the selection as the first bound argument.
	 */
	private String seleccion(Uri uri, String selection) {
		if (uriMatcher.match(uri) != LUGAR_ID) {
			return selection;
		}
		String porId = FootPrintsTable._ID + " = ?";
		// Parentheses keep an OR in the caller's selection from escaping the id test; e.g. "nombre
		// LIKE ?" on .../lugares/7 becomes the _ID test AND (nombre LIKE ?).
		return TextUtils.isEmpty(selection) ? porId : porId + " AND (" + selection + ")";
	}

	private String[] argumentos(Uri uri, String[] selectionArgs) {
		if (uriMatcher.match(uri) != LUGAR_ID) {
			return selectionArgs;
		}
		// A null argument array counts as empty, so .../lugares/7 with no arguments yields just
		// ["7"].
		int resto = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[resto + 1];
		args[0] = uri.getLastPathSegment();
		if (resto > 0) {
			// e.g. ["%Pla%"] on .../lugares/7 becomes ["7", "%Pla%"], the same order as the
			// placeholders that seleccion builds.
			System.arraycopy(selectionArgs, 0, args, 1, resto);
		}
		return args;
	}
}
