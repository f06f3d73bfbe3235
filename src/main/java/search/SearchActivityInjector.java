package search;

import app.links.CalviNorIntents;

import com.calvinor.android.features.search.screen.SearchActivity;

/**
 * Sets the fields that SearchActivity declares with @Inject.
 */
public abstract class SearchActivityInjector {
    public static void injectCalviNorIntents(SearchActivity instance, CalviNorIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }
}
