/*
 * Gathers identifiers from an Android Context into one shared instance. collectDeviceInfo reads
 * the secure-settings entry, the device id and the network info, then a unique id built from
 * stored values for three service types. It then forms a separator-joined description string from
 * the device name, phone id, MAC address, subscriber id and serial. The same phone id, MAC and
 * subscriber id are also passed to ReportConfig. The public fields stay null until
 * collectDeviceInfo has run with a non-null context.
 */
package cn.jiguang.report.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.sdk.ServiceType;
import cn.jiguang.common.CommonUtils;
import cn.jiguang.common.TextChecker;
import cn.jiguang.log.Logger;
import cn.jiguang.core.dispatch.DeviceIdProvider;
import cn.jiguang.core.dispatch.ReportUtils;
import cn.jiguang.d.a.ReportConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DeviceInfo
{
  private static DeviceInfo instance;
  private static final String[] strings;
  private String androidId;
  public String deviceId;

  public transient AtomicBoolean initialized = new AtomicBoolean(false);
  public String deviceInfo;
  public String networkInfo;
  public String uniqueId;
  private String savedState;

  static
  {
    String[] encoded = { "", "", "", "", "" };
    String[] arr = new String[encoded.length];
    for (int idx = 0; idx < encoded.length; idx++) {
      arr[idx] = decode(encoded[idx]);
    }
    strings = arr;
  }

  // XORs every character with a five-character repeating key.
  private static String decode(String str)
  {
    char[] values = str.toCharArray();
    int i = 0;
    do {
      char c = values[i];

      switch (i % 5) {
      case 0:
        c = (char)(c ^ 30);
        break;
      case 1:
        c = (char)(c ^ 50);
        break;
      case 2:
        c = (char)(c ^ 73);
        break;
      case 3:
        c = (char)(c ^ 47);
        break;
      default:
        c = (char)(c ^ 51);
        break;
      }

      values[i] = c;
      i++;
    } while (i < values.length);

    return new String(values).intern();
  }

  private DeviceInfo()
  {
  }

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static DeviceInfo getInstance()
  {
    if (instance == null) {
      instance = new DeviceInfo();
    }

    return instance;
  }

  public final void collectDeviceInfo(Context mContext)
  {
    // With a null context, only a warning is logged and every field keeps its previous value.
    if (mContext == null) {
      Logger.warn(strings[4], strings[1]);
    }
    else
    {
      this.savedState = CommonUtils.getPhoneId(mContext, this.savedState);

      // A failure in the settings lookup is swallowed so collection continues; a null or empty
      // result becomes "" just below.
      try
      {
        this.androidId = Settings.Secure.getString(
          mContext.getContentResolver(), strings[3]);
      }
      catch (Exception localException)
      {
      }

      if (TextUtils.isEmpty(this.androidId)) {
        this.androidId = "";
      }

      this.deviceId = DeviceIdProvider.getDeviceId(mContext);
      this.networkInfo = DeviceIdProvider.getNetworkInfo(mContext);
      // Stored values are loaded before the getValue reads that follow.
      ReportUtils.load();
      String id = "";
      // The values for service types b, c and d are appended in that order with no separator, so
      // changing the order changes the resulting unique id.
      id = id + 
        ReportUtils.getValue(
        ServiceType.b.name(), 
        " ");

      id = id + 
        ReportUtils.getValue(
        ServiceType.c.name(), 
        " ");

      id = id + 
        ReportUtils.getValue(
        ServiceType.d.name(), 
        " ");

      this.uniqueId = CommonUtils.buildUniqueId(mContext, id);

      String str1 = CommonUtils.getDeviceName(mContext);
      String str2 = CommonUtils.getMacAddress(mContext);
      String str3 = CommonUtils.getSubscriberId(mContext, " ");
      String str4 = CommonUtils.getPhoneId(mContext, " ");
      String str5 = Build.SERIAL;

      // Missing values are replaced with a single space so that each field still holds its
      // position in the joined deviceInfo string.
      if (TextChecker.isEmpty(str1)) {
        str1 = " ";
      }

      if (TextChecker.isEmpty(str2)) {
        str2 = " ";
      }

      if (TextChecker.isEmpty(str3)) {
        str3 = " ";
      }

      if (TextChecker.isEmpty(str4)) {
        str4 = " ";
      }

      // The serial is also blanked when it matches strings[2], ignoring case.
      if ((TextChecker.isEmpty(str5)) || 
        (strings[2].equalsIgnoreCase(str5)))
      {
        str5 = " ";
      }

      // These receive the values after the blank substitution, so they may be " " rather than
      // empty.
      ReportConfig.setPhoneId(str4);
      ReportConfig.setMacAddress(str2);
      ReportConfig.setSubscriberId(str3);

      // Layout: the tag, then five fields each preceded by strings[0], in the order name, phone
      // id, MAC, subscriber id, serial.
      this.deviceInfo = (CommonUtils.deviceTag + strings[0] + str1 + strings[0] + str4 + strings[0] + str2 + 
        strings[0] + str3 + strings[0] + str5);
    }
  }
}
