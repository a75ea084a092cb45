// A stand-in for LitePal (org.litepal, served by no registry), written from the project's callers:
// initialize() reads assets/litepal.xml (dbname, version, the mapped model classes) and opens that
// SQLite database on the device, making one table a mapped class.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.Table;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        String name = "litepal";
        int version = 1;
        final List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if (p.getName().equals("dbname")) name = p.getAttributeValue(null, "value");
                if (p.getName().equals("version")) version = Integer.parseInt(p.getAttributeValue(null, "value"));
                if (p.getName().equals("mapping")) classes.add(p.getAttributeValue(null, "class"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml", e);
        }
        if (helper != null) helper.close();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String c : classes) {
                    try {
                        db.execSQL(Table.of(Class.forName(c)).createSql());
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize was not called");
        return helper.getWritableDatabase();
    }
}
