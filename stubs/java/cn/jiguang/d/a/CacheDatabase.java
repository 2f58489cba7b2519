// Stand-in for JCore cn.jiguang.d.a.CacheDatabase: the report cache as one SQLite table; rows older than a day count as expired.
package cn.jiguang.d.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CacheDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "report_cache";
    private static final long EXPIRY_MS = 24L * 60 * 60 * 1000;
    private static CacheDatabase instance;
    private SQLiteDatabase db;

    private CacheDatabase(Context context) {
        super(context, "jcore_report_cache.db", null, 1);
    }

    public static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) instance = new CacheDatabase(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, session TEXT, channel TEXT, version TEXT, type TEXT,"
                + " resultTotal INTEGER, count INTEGER, fastCount INTEGER, mediumCount INTEGER, slowCount INTEGER,"
                + " extraCount INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized boolean open(boolean writable) {
        try {
            db = writable ? getWritableDatabase() : getReadableDatabase();
            return true;
        } catch (RuntimeException e) {
            db = null;
            return false;
        }
    }

    public synchronized void close() {
        db = null;
        super.close();
    }

    public boolean containsKey(String key) {
        Cursor c = queryByKey(key);
        if (c == null) return false;
        c.close();
        return true;
    }

    /** Cursors are returned on their first row, or null when empty. */
    public Cursor queryByKey(String key) {
        return first(db.query(TABLE, null, "key = ?", new String[] {key}, null, null, null));
    }

    public Cursor queryEntries() {
        return first(db.query(TABLE, new String[] {"key", "session", "channel", "version", "type", "count"}, null, null, null, null, null));
    }

    public Cursor queryDetailedEntries() {
        return first(db.query(TABLE, null, null, null, null, null, null));
    }

    public ConfigInfo readEntry(Cursor c) {
        if (c == null || c.isBeforeFirst() || c.isAfterLast()) return null;
        ConfigInfo info = new ConfigInfo();
        info.key = string(c, "key");
        info.session = string(c, "session");
        info.channel = string(c, "channel");
        info.version = string(c, "version");
        info.type = string(c, "type");
        info.resultTotal = integer(c, "resultTotal");
        info.count = integer(c, "count");
        info.fastCount = integer(c, "fastCount");
        info.mediumCount = integer(c, "mediumCount");
        info.slowCount = integer(c, "slowCount");
        info.extraCount = integer(c, "extraCount");
        return info;
    }

    public void insertEntry(String key, String session, String channel, String version, String type,
                            int resultTotal, int fastCount, int mediumCount, int slowCount) {
        db.insert(TABLE, null, values(key, session, channel, version, type, resultTotal, 1, fastCount, mediumCount, slowCount, 0));
    }

    public void updateEntry(String key, String session, String channel, String version, String type, int resultTotal,
                            int count, int fastCount, int mediumCount, int slowCount, int extraCount) {
        db.update(TABLE, values(key, session, channel, version, type, resultTotal, count, fastCount, mediumCount, slowCount, extraCount),
                "key = ?", new String[] {key});
    }

    /** The oldest (true) or newest (false) row time in ms, 0 when empty. */
    public long getTimeBound(boolean oldest) {
        Cursor c = db.rawQuery("SELECT " + (oldest ? "MIN" : "MAX") + "(time) FROM " + TABLE, null);
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0L;
        } finally {
            c.close();
        }
    }

    public void deleteExpired() {
        db.delete(TABLE, "time < ?", new String[] {String.valueOf(System.currentTimeMillis() - EXPIRY_MS)});
    }

    private static ContentValues values(String key, String session, String channel, String version, String type, int resultTotal,
                                        int count, int fastCount, int mediumCount, int slowCount, int extraCount) {
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("session", session);
        v.put("channel", channel);
        v.put("version", version);
        v.put("type", type);
        v.put("resultTotal", resultTotal);
        v.put("count", count);
        v.put("fastCount", fastCount);
        v.put("mediumCount", mediumCount);
        v.put("slowCount", slowCount);
        v.put("extraCount", extraCount);
        v.put("time", System.currentTimeMillis());
        return v;
    }

    private static Cursor first(Cursor c) {
        if (c != null && c.moveToFirst()) return c;
        if (c != null) c.close();
        return null;
    }

    private static String string(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    private static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getInt(i);
    }
}
