package journeys

/**
 * The journeys home's tabs as offered (JOURNEYS always) and the one the user selected, if any.
 */
data class JourneySelection(
    val tabs: List<HomeTab> = listOf(HomeTab.JOURNEYS),
    val selected: HomeTab? = null,
)
