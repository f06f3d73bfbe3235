package app.learning.search

import learning.objects.LearningObjectSection

/**
 * Every action is also a RalleTecListMessage, so user input and load results travel through
 * one message type and a when over SearchAction stays exhaustive.
 */
internal sealed class SearchAction : RalleTecListMessage {
    data object OnBackPressed : SearchAction()
    data object OnNavigationHandled : SearchAction()
    data object StartSearch : SearchAction()
    data class OnTextChanged(val text: String) : SearchAction()
    data object RequestSearch : SearchAction()
    data object EndSearch : SearchAction()
    data object RequestClear : SearchAction()
    data object RequestLoadMore : SearchAction()
    data class OnClicked(val learningActivityUrl: String) : SearchAction()
    /**
     * Carries the section to search in; a null screenTitle is passed through as is.
     */
    data class Init(
        val screenTitle: String?,
        val ralleTecSection: LearningObjectSection,
    ) : SearchAction()

    data object RequestReload : SearchAction()
}
