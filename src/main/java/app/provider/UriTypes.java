package app.provider;

import app.links.UriUtils;

import android.net.Uri;

import app.json.UriKt;

public abstract class UriTypes {

    protected static String authorityOf(String type) {
        return "com.calvinor.android.provider" + '.' + type;
    }

    protected static Uri buildContentUri(String authority) {
        return new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .build();
    }

    public static Uri appendPath(Uri it, String name) {
        // buildUpon leaves the given Uri unchanged and returns a new one.
        return it.buildUpon().appendPath(name).build();
    }


    public static String getLastPathSegment(Uri it) {
        // Reads the segment at index 1 through UriKt.getPathSegment, whatever the total number of
        // segments is.
        return UriKt.getPathSegment(it, 1);
    }

    public static boolean isCallerSyncAdapter(Uri it) {
        // The result is false when the parameter is absent.
        return UriUtils.getBooleanParam(it, "is_caller_sync_adapter", false);
    }

    public static boolean needSyncToNetwork(Uri it) {
        return UriUtils.getBooleanParam(it, "need_sync_to_network", false);
    }

}
