package app.links;

import android.net.Uri;
import android.text.TextUtils;

import parsing.Numbers;

public abstract class UriUtils {
  /**
   * Obtain a boolean value from uri's query parameters.
   *
   * @param uri the uri
   * @param key the key
   * @param defValue the default value to return if uri or key is null or the key is not present.
   * @return the boolean value.
   */
  public static boolean getBooleanParam(Uri uri, String key, boolean defValue) {
    if (uri == null || key == null) {
      return defValue;
    }
    String raw = uri.getQueryParameter(key);
    // An absent or empty value gives defValue. Any text other than "true" (case-insensitive) gives
    // false.
    return TextUtils.isEmpty(raw) ? defValue : Boolean.parseBoolean(raw);
  }

  /**
   * Null uri or key, and an absent or empty value, are handled as in getBooleanParam.
   */
  public static int getIntParam(Uri uri, String key, int defValue) {
    if (uri == null || key == null) {
      return defValue;
    } else {
      String raw = uri.getQueryParameter(key);
      if (TextUtils.isEmpty(raw)) {
        return defValue;
      } else {
        return Numbers.parseInt(raw, defValue);
      }
    }
  }
}
