package app.helpers

import logging.Logger

/**
 * Marks a branch that is handled by doing nothing, as the communities feed does with a file
 * request that holds no file.
 */
fun doNothing() = Unit

/** A homepage section whose state is Hidden draws nothing; this notes it in the log. */
fun onSectionHidden() = Logger.d("Homepage section hidden")

/** A saved item's save or delete that gave Loading (no signed-in owner) dispatches nothing; this notes it in the log. */
fun logLoading() = Logger.d("Saved item: no signed-in owner, nothing done")
