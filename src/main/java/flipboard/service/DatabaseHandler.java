package flipboard.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reads the current row of a cursor by column name. Helper opens the app's database.
 */
public class DatabaseHandler {
    private final Cursor cursor;

    public DatabaseHandler(Cursor cursor) {
        this.cursor = cursor;
    }

    public int getInt(String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public String getString(String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Null when the column holds no value.
     */
    public byte[] getBlob(String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getBlob(index);
    }

    /**
     * The schema. An account row holds either the JSON form (descriptor and metaData blobs) or,
     * written by older versions, the legacy columns and a legacy metaData blob.
     */
    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "app.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, service TEXT,"
                    + " serviceId TEXT, name TEXT, screenName TEXT, email TEXT, image TEXT, profile TEXT,"
                    + " descriptor BLOB, metaData BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
