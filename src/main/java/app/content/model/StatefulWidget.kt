/*
 * Pairs a content block with its loading, error, empty or data state.
 */
package app.content.model

data class StatefulWidget(val state: WidgetState, val widget: ContentBlock) {
    enum class WidgetState {
        LOADING, ERROR, EMPTY, DATA
    }
}
