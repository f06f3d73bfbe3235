package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's accounts table: the collection is accounts, one row is accounts/<accountName>.
 */
public final class AccountUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "accounts");

    public static Uri buildUri(String accountName) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(accountName);
        return builder.build();
    }

    public static String getAccountName(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
