/*
 * Snapshot of one micro app screen: its two ids, the latest run's title, thumbnail and PrinoMex,
 * loading and error flags, and two Compose state holders keyed by string, which copy() shares
 * rather than recreates.
 */
package microapp

import adaptive.card.PrinoMex
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.statemachine.StateModel

data class MicroAppState(
  val organizationId: String,
  val appId: String,
  val runId: String?,
  val title: String?,
  val thumbnailUrl: String?,
  val prinoMex: PrinoMex?,
  val isLoading: Boolean,
  val isError: Boolean,
  val visibilityMapState: MutableState<Map<String, Boolean>>,
  val textInputMapState: MutableState<Map<String, String>>
) : StateModel {
  companion object {
    /**
     * Begins loading, with no run data, no error and fresh empty maps.
     */
    fun initialState(organizationId: String, appId: String): MicroAppState {
      return MicroAppState(
        organizationId, appId, null, null, null, null, true, false,
        mutableStateOf(emptyMap()), mutableStateOf(emptyMap())
      )
    }
  }
}
