package app.notification

import app.query.a_2

/**
 * Holds two adapters of the same type, one for the state column and one for the update date
 * column.
 */
class NotificationColumnAdapters(

    private val stateAdapter: a_2,
    private val updateDateAdapter: a_2
) {

}
