/*
 * Two list events: Finished, which carries a fromUp flag, and the argument-free RalleTecList.
 */
package app.learning.search

sealed class LearningListEvent {

    data class Finished(
        val fromUp: Boolean,
    ) : LearningListEvent()

    data object RalleTecList : LearningListEvent()
}
