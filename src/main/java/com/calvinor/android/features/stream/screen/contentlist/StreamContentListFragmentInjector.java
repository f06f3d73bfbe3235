/*
 * Static setters that store each supplied dependency straight into a field of the given fragment,
 * with no checks, so a null argument is stored as is.
 */
package com.calvinor.android.features.stream.screen.contentlist;

import gallabex.SolroBexViewModel;

import app.links.AppIntents;

// Assigns the injected dependencies to the fields of StreamContentListFragment.
public abstract class StreamContentListFragmentInjector {
    public static void injectSolroBexViewModelFactory(StreamContentListFragment fragment, SolroBexViewModel.AssistedFactory factory) {
        fragment.solroBexViewModelAssistedFactory = factory;
    }

    public static void injectAppIntents(StreamContentListFragment fragment, AppIntents intents) {
        // Writes the calviNorIntents field, even though the method is named for AppIntents.
        fragment.calviNorIntents = intents;
    }

    public static void injectViewModelFactory(StreamContentListFragment fragment, StreamContentListViewModel.AssistedFactory factory) {
        fragment.streamContentListViewModelAssistedFactory = factory;
    }
}
