/*
 * Tells the screen whether to open a training URL or nothing.
 */
package learning.overview.state

sealed class TrainingLinkState {

  data object Idle : TrainingLinkState()

  data class OpenTraining(
    val url: String,
  ) : TrainingLinkState()
}
