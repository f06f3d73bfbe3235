package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's customers table: the collection is customers, one row is customers/<customerId>.
 */
public final class CustomerUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "customers");

    public static Uri buildUri(String customerId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(customerId);
        return builder.build();
    }

    public static String getCustomerId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
