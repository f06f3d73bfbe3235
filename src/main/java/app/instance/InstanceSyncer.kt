/*
 * Runs an instance sync through InstanceSync and turns its event result into a SyncOutcome of
 * domain instances. Each call builds a fresh InstanceSync from the injected dependencies and
 * requests the INSTANCES item type. On success it maps each API instance with toInstance.
 */
package app.instance

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import app.api.ApiClient2
import app.feed2.PrivateEvent
import app.instance.domain.CoreDataSource
import app.instance.domain.SyncOutcome
import app.instance2.Instance
import app.links.TimeProvider
import app.sync2.RefreshResolver
import app.sync2.SyncSpec
import app.sync3.InstanceSync
import com.calvinor.android.features.core.data.model.ApiInstance
import sync.requests.RequestEventListener

internal class InstanceSyncer(
    private val context: Context,
    private val calviNorClient: ApiClient2,
    private val resolver: ContentResolver,
    private val refreshResolver: RefreshResolver,
    private val requestEventRepository: RequestEventListener,
    private val timeProvider: TimeProvider
) : CoreDataSource {

    override fun syncInstances(): SyncOutcome<List<Instance>> {

        // A fresh SyncResult is passed in and then dropped, so any statistics it collects are not
        // returned to the caller.
        val answer = InstanceSync.create(
            context,
            calviNorClient,
            resolver,
            refreshResolver,
            requestEventRepository,
            timeProvider
        ).performSync(
            SyncSpec.of(SyncSpec.ItemType.INSTANCES),
            SyncResult()
        )

        // An error is carried into Failure unchanged. On success, mapping keeps the list's order
        // and length.
        return when (answer) {
            is PrivateEvent.Error -> {
                SyncOutcome.Failure(answer.error)
            }
            is PrivateEvent.Success -> {
                val response = answer.data
                    .map(ApiInstance::toInstance)
                SyncOutcome.Success(response)
            }
        }
    }
}
