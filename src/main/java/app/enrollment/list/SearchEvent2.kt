/*
 * Lists the actions a search screen's store handles. Some report which view was displayed (data,
 * empty, error or filter menu). Some carry user input, such as search text and enrollment item
 * taps. Others request refresh, more items, filter menu changes or a retry, or confirm that an
 * item opening or an error was handled.
 */
package app.enrollment.list

import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.store3.Action

sealed class SearchEvent2 : Action {

    data object Init : SearchEvent2()

    data object OnDataDisplayed : SearchEvent2()

    data object OnEmptyDisplayed : SearchEvent2()

    data object OnErrorDisplayed : SearchEvent2()

    data object OnMenuFilterDisplayed : SearchEvent2()

    /**
     * enrollmentItemUrl is nullable, so a tap can be reported without a URL.
     */
    data class OnEnrollmentItemTapped(
        val enrollmentId: EnrollmentId,
        val enrollmentItemId: EnrollmentItemId,
        val enrollmentItemUrl: String?,
    ) : SearchEvent2()

    data class OnSearchTextChanged(val text: String) : SearchEvent2()

    data object OnSearchTextCleared : SearchEvent2()

    data object RequestRefresh : SearchEvent2()

    data object RequestLoadMore : SearchEvent2()

    data object RequestOpenMenuFilter : SearchEvent2()

    data class RequestCloseMenuFilter(val canceled: Boolean) : SearchEvent2()

    data object OnRequestSearch : SearchEvent2()

    data object RequestRetry : SearchEvent2()

    data object ApplyFilter : SearchEvent2()

    data class OnOpenEnrollmentItemHandled(
        val enrollmentItemId: EnrollmentItemId,
    ) : SearchEvent2()

    data class OnErrorHandled(val errorMessageId: String) : SearchEvent2()
}
