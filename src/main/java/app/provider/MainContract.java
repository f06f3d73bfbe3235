package app.provider;

import android.net.Uri;

/**
 * MAIN_URI carries only scheme and authority; paths are added with appendPath.
 */
public abstract class MainContract extends UriTypes {

    /**
     * The authority for the main content provider.
     */
    public static final String MAIN_AUTHORITY = UriTypes.authorityOf("main");

    /**
     * The content:// style URL for the main application content.
     */
    public static final Uri MAIN_URI = UriTypes.buildContentUri(MAIN_AUTHORITY);

}
