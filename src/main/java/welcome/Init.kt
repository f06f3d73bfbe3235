/*
 * Declares the action that initializes a welcome section by its id.
 */
package welcome

sealed class SectionEvent: WelcomeAction {
    data class Init(val sectionId: String): SectionEvent()
}
