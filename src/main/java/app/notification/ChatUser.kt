package app.notification

/**
 * The order in which NotificationRemoteDataSource asks the server for the notification list: the
 * order the centre's table keeps them in (NotificationQueries: update date, then creation date,
 * newest first), under the API's field names with the descending prefix.
 */
object ChatUser {
    fun defaultSortOrder(): List<String> = listOf("-updateDate", "-creationDate")
}
