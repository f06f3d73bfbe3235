package app.datastore

import androidx.datastore.core.CorruptionException
import app.core.fn.Next
import corruption.DataCorruptionHandler

/**
 * A class that handles [CorruptionException] by producing a new data.
 *
 * @property produceNewData invoked if corruption occurred
 */
class NewDataOnCorruptionHandler(
    private val produceNewData: Next,
) : DataCorruptionHandler {
    /**
     * Handle [CorruptionException] by calling [produceNewData]
     */
    override suspend fun handleCorruption(e: CorruptionException): Any? = produceNewData(e)
}
