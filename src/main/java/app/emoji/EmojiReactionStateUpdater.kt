package app.emoji

import app.store3.UiState

/**
 * A screen state that offers emoji reactions: whether they are available, and which ones.
 */
interface EmojiReactionStateUpdater : UiState {
    val availableEmojiReactions: List<String>
    val isEmojiReactionAvailable: Boolean

    fun withAvailableEmojiReactions(availableEmojiReactions: List<String>): EmojiReactionStateUpdater

    fun withEmojiReactionAvailable(value: Boolean): EmojiReactionStateUpdater
}
