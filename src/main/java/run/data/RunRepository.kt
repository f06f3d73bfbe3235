/*
 * Contract for running an app action and getting back the resulting run's card, title and
 * thumbnail.
 */
package run.data

import adaptive.card.PrinoMex

interface RunRepository {

  suspend fun execute(input: RunInput): RunResult?

  data class RunInput(
    val organizationId: String,
    val appId: String,
    val runId: String?,
    val action: RunAction?,
  ) {

    // A null id is passed unchanged to the remote action call.
    data class RunAction(val id: String?, val input: Map<String, Any?>)
  }

  data class RunResult(
    val runId: String,
    val title: String,
    val thumbnailUrl: String?,
    val prinoMex: PrinoMex
  )
}
