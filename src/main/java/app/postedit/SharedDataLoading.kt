package app.postedit

/**
 * The content shared into the editor is being copied into the post, so it is no longer pending.
 */
object SharedDataLoading : ScreenState
