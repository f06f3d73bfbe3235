/*
 * Bundles two column adapters supplied at construction, one for state and one for update date.
 */
package app.notification

import app.query.ColumnAdapter

class NotificationColumnAdapters(

    private val stateAdapter: ColumnAdapter,
    private val updateDateAdapter: ColumnAdapter
) {

}
