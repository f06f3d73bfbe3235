/*
 * Public static non-final string, equal to SearchChannelRouteKey.key; callers can reassign it.
 */
package app.search2;

public abstract class SearchChannelScreenKey {
    public static String key = "com.calvinor.android.features.chat.ui.channel.search.c";
}
