package app.emoji

import app.store3.Action2

/**
 * Shared action that a screen sends when it starts: the reactions on offer are to be fetched
 * again, which the shared emoji reaction middleware does.
 */
object EmojiReactionReset : Action2
