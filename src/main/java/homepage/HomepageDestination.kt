/*
 * Either exit the homepage, recording fromUp, or show a homepage screen.
 */
package homepage

sealed class HomepageDestination {

    data class Finished(
        val fromUp: Boolean
    ) : HomepageDestination()

    data class Screen(
        val homepageScreen: HomepageUiState
    ) : HomepageDestination()
}
