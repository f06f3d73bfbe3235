/*
 * Contract for getting and storing MobileConfiguration values keyed by an app id plus a second
 * string, observed as a Flow or LiveData, fetched directly, saved or cleared.
 */
package app.feature3;

import androidx.lifecycle.LiveData;

import app.customer.MobileConfiguration;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface RemoteDataSource {
    Flow<MobileConfiguration> observeItems(String appId, String libraryId);

    MobileConfiguration fetchItems(String appId, String lang);

    void saveItems(String appId, String lang, List<MobileConfiguration> items);

    void clear();

    LiveData<MobileConfiguration> observeLiveItems(String appId, String lang);
}
