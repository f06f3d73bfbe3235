package mobilenavigation

import androidx.lifecycle.LiveData
import app.navigation7.ContentRequest
import kotlinx.coroutines.flow.Flow

/**
 * The mobile navigation kept on the device: saved after a fetch, cleared when the server has none.
 */
interface MobileNavigationLocalDataSource {
    fun save(root: ContentRequest)

    fun observeNavigation(): Flow<ContentRequest?>

    fun clear()

    fun getLiveData(): LiveData<ContentRequest?>
}
