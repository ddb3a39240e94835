package renlavik.appready.mie.framework.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The app's local database of countries (cats) and their posts (posts). It is made on first use
 * from the script assets/database.sql.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, "mie.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("database.sql")) {
            for (String statement : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split(";\n"))
                db.execSQL(statement);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only the first version.
    }

    public void open() {
        database = getWritableDatabase();
    }

    /**
     * Runs the query and gives one new cls object a row, each public field set from the column of
     * its name.
     */
    public Object[] createObjectFromDatabase(Class<?> cls, String sql) {
        ArrayList<Object> objects = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                Object object = cls.newInstance();
                for (Field field : cls.getFields()) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column < 0)
                        continue;
                    if (field.getType() == int.class)
                        field.setInt(object, cursor.getInt(column));
                    else
                        field.set(object, cursor.getString(column));
                }
                objects.add(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return objects.toArray();
    }
}
