/*
 * Runs an action through the remote source, then fetches the run card string and uses it as the
 * thumbnail URL, combining both into a RunResult. Execution runs in computingContext.
 */
package run.data

import b81.b1_2
import remote.RunDetails
import kotlinx.coroutines.withContext
import run.data.RunRepository.RunInput
import run.data.RunRepository.RunResult
import kotlin.coroutines.CoroutineContext

class RunRepositoryImpl(
  private val remoteDataSource: RemoteRunDataSource,
  private val computingContext: CoroutineContext = b1_2.a()
): RunRepository {

interface RemoteRunDataSource {

    suspend fun fetchRunCard(appId: String, organizationId: String): String?

    suspend fun executeAction(
      appId: String,
      organizationId: String,
      runId: String?,
      actionId: String?,
      input: Map<String, Any?>?
    ): RunDetails?
  }

  /**
   * Switches to a separate context from b1_2 and swaps the argument order to appId first for the
   * remote call.
   */
  private suspend fun fetchRunDetails(
    organizationId: String,
    appId: String
  ): String? = withContext(b1_2.b()) {
    remoteDataSource.fetchRunCard(appId, organizationId)
  }

  override suspend fun execute(input: RunInput): RunResult? = withContext(computingContext){
    val action = input.action
    // If the action yields no details, execute returns null and the card fetch never runs.
    val runDetails = remoteDataSource.executeAction(
      input.appId,
      input.organizationId,
      input.runId,
      action?.id,
      action?.input
    ) ?: return@withContext null

    // Runs only after the action succeeds; a null here leaves thumbnailUrl null.
    val thumbnail = fetchRunDetails(
      input.organizationId,
      input.appId
    )

    RunResult(
      runId = runDetails.runId,
      title = runDetails.metadata.title,
      thumbnailUrl = thumbnail,
      prinoMex = runDetails.prinoMex
    )
  }

}
