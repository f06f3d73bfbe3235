package app.data

import app.core.fn.ActionCallback

/**
 * A local store whose writes a caller can group into one transaction.
 */
interface Repository {
    fun runInTransaction(block: ActionCallback)
}
