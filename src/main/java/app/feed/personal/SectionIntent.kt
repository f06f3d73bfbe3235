/*
 * Intents dispatched as actions: Init carries the section id to set up, while the other three take
 * no arguments.
 */
package app.feed.personal

sealed class SectionIntent : Action {
    data class Init(val sectionId: String) : app.feed.personal.SectionIntent()
    data object RequestRefresh : app.feed.personal.SectionIntent()
    data object RequestLoadMore : app.feed.personal.SectionIntent()
    data object EventRefresh : app.feed.personal.SectionIntent()

}
