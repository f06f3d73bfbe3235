package app.search.reducers

import app.core.fn.Reducer
import app.search.EnrollmentSearchAction
import app.search.EnrollmentSearchComponentAction
import app.search.EnrollmentSearchState

object ResetReducer {

    val reducer =
        Reducer<EnrollmentSearchState, EnrollmentSearchAction> { state, action ->
            when (action) {
                is EnrollmentSearchComponentAction -> {
                    EnrollmentSearchState()
                }
                else -> state
            }
        }

}
