/*
 * Public static non-final string, equal to SearchChannelScreenKey.key; callers can reassign it.
 */
package app.search2;

public abstract class SearchChannelRouteKey {
    public static String key = "com.calvinor.android.features.chat.ui.channel.search.c";
}
