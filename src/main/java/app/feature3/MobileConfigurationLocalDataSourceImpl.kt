package app.feature3

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.customer.MobileConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The stored mobile configurations that the application component binds once: one list per app id
 * and language key, kept for the process. Each read gives the list's best configuration, the one
 * of highest priority and then of lowest id, as the database's selectBestConfiguration orders them.
 */
class MobileConfigurationLocalDataSourceImpl : RemoteDataSource {

    private val stored = MutableStateFlow<Map<Pair<String, String>, List<MobileConfiguration>>>(emptyMap())

    private fun best(items: List<MobileConfiguration>?): MobileConfiguration? =
        items?.sortedWith(compareByDescending<MobileConfiguration> { it.priority }.thenBy { it.id })?.firstOrNull()

    override fun observeItems(appId: String, libraryId: String): Flow<MobileConfiguration?> =
        stored.map { best(it[appId to libraryId]) }

    override fun fetchItems(appId: String, lang: String): MobileConfiguration? = best(stored.value[appId to lang])

    override fun saveItems(appId: String, lang: String, items: List<MobileConfiguration>) {
        stored.update { it + ((appId to lang) to items.toList()) }
    }

    override fun clear() {
        stored.value = emptyMap()
    }

    override fun observeLiveItems(appId: String, lang: String): LiveData<MobileConfiguration?> =
        observeItems(appId, lang).asLiveData()
}
