/*
 * Page load lifecycle whose success reports only a result count and a nullable cursor.
 */
package app.community.events

sealed class PageLoadEvent : FilterSource {
    object Start: PageLoadEvent()
    data class OnFailed(val errorMessage: String): PageLoadEvent()
    object Cancel: PageLoadEvent()
    data class OnSucceed(val resultCount: Int, val cursor: String?): PageLoadEvent()
}
