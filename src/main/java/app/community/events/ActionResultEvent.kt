/*
 * Models one fetch as a closed set of outcomes: start, cancel, failure with a message, or success
 * carrying a page response.
 */
package app.community.events

import app.community4.PageFetchUseCase

sealed class ActionResultEvent : FilterSource {
    object Start: ActionResultEvent()
    data class Failed(val errorMessage: String): ActionResultEvent()
    object Cancel: ActionResultEvent()
    data class Succeeded(val result: PageFetchUseCase.PageResponseValue): ActionResultEvent()
}
