/*
 * Counts report events per key in a CacheDatabase and later sends them upstream as one JSON
 * document. saveReport builds a key from the session id, report id, channel and SDK version. When
 * succeed is 0, it sorts the elapsed time into a fast, medium or slow bucket, then either
 * increments an existing row or inserts a new one. flushReports uploads every cached row and then
 * deletes expired rows. The methods that touch the database are synchronized on the class, so
 * saves, uploads and cleanup run one at a time.
 */
package cn.jiguang.report.util;

import android.content.Context;
import android.database.Cursor;

import cn.jiguang.common.CommonUtils;
import cn.jiguang.common.SessionUtils;
import cn.jiguang.common.TextChecker;
import cn.jiguang.log.Logger;
import cn.jiguang.core.dispatch.ReportUploader;
import cn.jiguang.d.a.CacheDatabase;
import cn.jiguang.d.a.ConfigInfo;
import cn.jiguang.d.a.ReportConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportCache
{
  private static final String[] strings;

  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    String[] localx = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      localx[i] = decode(encoded[i]);
    }

    strings = localx;
  }

  // XORs every character with a five-character repeating key.
  private static String decode(String str)
  {
    char[] c = str.toCharArray();
    int v = 0;
    do {
      char e = c[v];

      switch (v % 5) {
      case 0:
        e = (char)(e ^ 0x55);
        break;
      case 1:
        e = (char)(e ^ '2');
        break;
      case 2:
        e = (char)(e ^ ')');
        break;
      case 3:
        e = (char)(e ^ 'E');
        break;
      default:
        e = (char)(e ^ '{');
        break;
      }

      c[v] = e;
      v++;
    } while (v < c.length);

    return new String(c).intern();
  }

  private static synchronized void uploadCachedReports(Context context)
  {
    // Nothing is read or sent while reporting is disabled.
    if (ReportConfig.isReportEnabled()) {
      CacheDatabase cacheDatabase = CacheDatabase.getInstance(context);
      Cursor cursor = null;
      Cursor localCursor1 = null;
      try
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put(strings[17], ReportConfig.getAppKey());
        localJSONObject.put(strings[11], strings[19]);
        localJSONObject.put(strings[20], new SimpleDateFormat(strings[12]).format(new Date(
          ReportConfig.getReportTime())));

        // If the database cannot be opened, the method logs and returns; the finally block still
        // runs and closes the database.
        if (!cacheDatabase.open(false))
        {
          Logger.error(strings[10], strings[14]);
          return;
        }
        // The two time bounds come from the same call with true and false and are stored under
        // separate keys.
        localJSONObject.put(strings[16], cacheDatabase.getTimeBound(true));
        localJSONObject.put(strings[13], cacheDatabase.getTimeBound(false));

        JSONArray localJSONArray1 = new JSONArray();
        localCursor1 = cacheDatabase.queryEntries();
        if (localCursor1 != null)
        {
          // The row under the cursor is read before moveToNext is called, so the first read uses
          // whatever position the query left the cursor at.
          do {
            ConfigInfo localConfigInfo1 = cacheDatabase.readEntry(localCursor1);
            // Rows that read as null or have an empty key are logged and left out of the array.
            if ((localConfigInfo1 != null) && 
              (!TextChecker.isEmpty(localConfigInfo1.key)))
            {
              JSONObject localJSONObject2 = toJsonBasic(localConfigInfo1);
              localJSONArray1.put(localJSONObject2);
            } else {
              Logger.verbose(strings[10], strings[15]); } 
          }while (localCursor1.moveToNext());
        }
        if (localCursor1 != null) {
          localCursor1.close();
        }
        localJSONObject.put(strings[18], localJSONArray1);

        // The second array comes from the detailed query and uses toJsonFull, which adds the
        // nested speed counters.
        JSONArray localJSONArray2 = new JSONArray();
        cursor = cacheDatabase.queryDetailedEntries();
        if (cursor != null) {
          do { ConfigInfo localConfigInfo2 = cacheDatabase.readEntry(
              cursor);
            if ((localConfigInfo2 != null) && 
              (!TextChecker.isEmpty(localConfigInfo2.key)))
            {
              JSONObject localJSONObject1 = 
                toJsonFull(localConfigInfo2);

              localJSONArray2.put(localJSONObject1);
            } else {
              Logger.verbose(strings[10], strings[15]); }
          }
          while (cursor.moveToNext());
        }
        if (cursor != null) {
          cursor.close();
        }
        localJSONObject.put(strings[9], localJSONArray2);

        cacheDatabase.close();

        // The upload receives the finished document only after both cursors and the database are
        // closed.
        ReportUploader.upload(context, localJSONObject);
        return;
      } catch (JSONException localJSONException) {
        Logger.error(strings[10], "");
        localJSONException.printStackTrace(); } catch (Exception localException) {
        Logger.error(strings[10], "");
        localException.printStackTrace();
      } finally {
        if (localCursor1 != null)
          localCursor1.close();
        if (cursor != null)
          cursor.close();
        if (cacheDatabase != null)
          cacheDatabase.close();
      }
    }
  }

  /**
   * Writes the same five fields as toJsonBasic, plus an object holding the fast, medium and slow
   * counts under strings[0]; if a put fails, the partially filled object is returned.
   */
  private static JSONObject toJsonFull(ConfigInfo c)
  {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put(strings[5], c.session);
      localJSONObject.put(strings[3], c.channel);
      localJSONObject.put(strings[4], c.version);
      localJSONObject.put(strings[6], c.type);
      localJSONObject.put(strings[7], c.count);

      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put(strings[8], c.fastCount);
      localJSONObject2.put(strings[1], c.mediumCount);
      localJSONObject2.put(strings[2], c.slowCount);

      localJSONObject.put(strings[0], localJSONObject2);
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
    return localJSONObject;
  }

  private static JSONObject toJsonBasic(ConfigInfo c) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put(strings[5], c.session);
      localJSONObject.put(strings[3], c.channel);
      localJSONObject.put(strings[4], c.version);
      localJSONObject.put(strings[6], c.type);
      localJSONObject.put(strings[7], c.count);
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
    return localJSONObject;
  }

  public static synchronized void saveReport(Context mContext, int id, long timeM, int succeed)
  {
    Logger.debug(strings[10], strings[28]);

    String sessionId = SessionUtils.getSessionId(mContext);
    // A null channel becomes "" so that it adds nothing to the key.
    String keyText = ReportConfig.getChannel() == null ? "" : 
      ReportConfig.getChannel();

    // The parts are joined with empty separators, so session "s1", id 7, channel "ch" and version
    // "v" give the key "s17chv".
    String key = sessionId + "" + id + "" + keyText + "" + 
      CommonUtils.getSdkVersion();
    Logger.verbose(strings[10], strings[22] + key + strings[23] + timeM);
    int rateZero = 0;
    int rateFirst = 0;
    int rateSecond = 0;
    // Only when succeed is 0 is exactly one bucket set: up to 1000 is fast, 1001 to 3000 is
    // medium, and above 3000 is slow. For example, 3000 counts as medium and 3001 as slow; any
    // other succeed value leaves all three at 0.
    if (succeed == 0) {
      if (timeM <= 1000L) {
        rateZero = 1;
      }
      if ((timeM > 1000L) && (timeM <= 3000L)) {
        rateFirst = 1;
      }
      if (timeM > 3000L)
        rateSecond = 1;
    }

    Cursor cursor = null;
    CacheDatabase cacheDatabase = CacheDatabase.getInstance(mContext);
    if (cacheDatabase == null) {
      return;
    }
    // If the database cannot be opened, the call returns without recording anything.
    if (!cacheDatabase.open(true)) {
      Logger.error(strings[10], strings[14]);
      return;
    }

    if (cacheDatabase.containsKey(key)) {
      Logger.debug(strings[10], strings[25] + key + strings[27]);
      // Any exception while reading or updating is caught, so the cursor is still closed
      // afterwards.
      try
      {
        cursor = cacheDatabase.queryByKey(key);
        if (cursor == null) {
          Logger.info(strings[10], strings[24]);
        }

        ConfigInfo config = cacheDatabase.readEntry(cursor);

        // The existing row gains succeed in resultTotal, one in count, and one in whichever bucket
        // was chosen; extraCount is written back unchanged.
        if (config != null)
          cacheDatabase.updateEntry(key, sessionId, keyText, 
            CommonUtils.getSdkVersion(), String.valueOf(id), 
            config.resultTotal + succeed, config.count + 1, 
            config.fastCount + rateZero, 
            config.mediumCount + rateFirst, 
            config.slowCount + rateSecond, 
            config.extraCount + 0);
        else
          Logger.info(strings[10], strings[26]);
      } catch (Exception e) {
        // failures while updating are ignored; the cursor is closed below
      } finally {
        if (cursor != null)
          cursor.close();
      }
    } else {
      Logger.debug(strings[10], strings[25] + key + strings[21]);

      // A new row starts from succeed and the three bucket flags as its initial values.
      cacheDatabase.insertEntry(key, sessionId, keyText, 
        CommonUtils.getSdkVersion(), String.valueOf(id), 
        succeed, rateZero, rateFirst, rateSecond);
    }
    cacheDatabase.close();
  }

  public static void flushReports(Context context)
  {
    // Uploading runs before cleanup, so rows that are about to expire are still included in one
    // upload attempt before they are deleted.
    if (context != null) {
      uploadCachedReports(context);
      clearOldReports(context);
    }
  }

  private static synchronized void clearOldReports(Context context)
  {
    CacheDatabase database = CacheDatabase.getInstance(context);
    if (database != null) {
      database.open(true);
      database.deleteExpired();
      database.close();
    }
  }
}
