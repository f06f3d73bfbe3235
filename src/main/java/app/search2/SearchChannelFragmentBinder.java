/*
 * Static setters that store each argument unchecked into a public field of the fragment.
 * setFactory fills chatRemoteDataSource with a UserScreen, setNavigator fills
 * dateTimeFormatProvider, and setTracker fills imageLoader with a Coil ImageLoader. Later calls
 * overwrite earlier values.
 */
package app.search2;

import app.helpers.DateTimeFormatProvider;
import app.state2.UserScreen;

import com.calvinor.android.features.chat.ui.channel.search.SearchChannelFragment;

import coil.ImageLoader;

public abstract class SearchChannelFragmentBinder {
    public static void setFactory(SearchChannelFragment fragment, UserScreen factory) {
        fragment.chatRemoteDataSource = factory;
    }

    public static void setNavigator(SearchChannelFragment fragment, DateTimeFormatProvider navigator) {
        fragment.dateTimeFormatProvider = navigator;
    }

    public static void setTracker(SearchChannelFragment fragment, ImageLoader tracker) {
        fragment.imageLoader = tracker;
    }
}
