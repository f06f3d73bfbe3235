package app.feature3;

import androidx.lifecycle.c0_2;

import app.customer.MobileConfiguration;

import e81.h_2;

import java.util.List;

/**
 * Source of per-app configuration items, read either once, as a stream, or as lifecycle-aware live
 * data.
 */
public interface RemoteDataSource {
    h_2 observeItems(String appId, String libraryId);

    MobileConfiguration fetchItems(String appId, String lang);

    /**
     * Stores items under the same app id and language key that fetchItems reads.
     */
    void saveItems(String appId, String lang, List items);

    void refresh();

    c0_2 observeLiveItems(String appId, String lang);
}
