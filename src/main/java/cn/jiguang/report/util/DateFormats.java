/*
 * Returns the current date or time as text using SimpleDateFormat patterns. The patterns are
 * decoded from constant strings once, in the static initializer, when the class loads, and stay
 * fixed afterwards.
 */
package cn.jiguang.report.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormats
{
   private static final String[] strings;

   public static String formatPattern;

   static
   {
     String[] arr = new String[2];
     arr[0] = decode("");
     arr[1] = decode("");

     strings = arr;

     formatPattern = decode("");
   }

   // XORs every character with a five-character repeating key.
   private static String decode(String str)
   {
     char[] values = str.toCharArray();
     int i = 0;
     do {
       char c = values[i];

       // The key position cycles with the index modulo 5, so index 7 uses the case 2 key and index
       // 10 uses case 0 again; because XOR undoes itself, decoding a decoded string gives the
       // input back.
       switch (i % 5) {
       case 0:
         c = (char)(c ^ 'm');
         break;
       case 1:
         c = (char)(c ^ 'q');
         break;
       case 2:
         c = (char)(c ^ 'p');
         break;
       case 3:
         c = (char)(c ^ 'W');
         break;
       default:
         c = (char)(c ^ '+');
         break;
       }

       values[i] = c;
       i++;
     } while (i < values.length);

     // Interning returns the canonical pooled instance for this text.
     return new String(values).intern();
   }

   public static String getDateStamp()
   {
     // A new formatter is built on each call, so no formatter instance is shared between threads.
     SimpleDateFormat sdf = new SimpleDateFormat(strings[0]);
     Date now = new Date();
     return sdf.format(now);
   }

   public static String getTimeStamp() {
     SimpleDateFormat sdf = new SimpleDateFormat(strings[1]);
     Date now = new Date();
     return sdf.format(now);
   }
}
