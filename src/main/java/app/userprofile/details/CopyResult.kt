package app.userprofile.details

/**
 * The long-pressed field was copied to the clipboard.
 */
object CopySucceeded : ProfileAction

/**
 * The long-pressed field had no text to copy.
 */
object CopyFailed : ProfileAction
