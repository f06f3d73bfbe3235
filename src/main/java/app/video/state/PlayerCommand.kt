/*
 * Both commands expose positionMs through the abstract base property, so callers can read it
 * without matching on the subtype.
 */
package app.video.state

sealed class PlayerCommand {

    abstract val positionMs: Long

    data class SetChapter(override val positionMs: Long) : PlayerCommand()

    data class SetChunk(override val positionMs: Long) : PlayerCommand()
}
