package journeys

/**
 * The journey home's tabs: the user's journeys, and the assignments, which the journey filter adds
 * once the assignments have loaded (or failed to).
 */
enum class HomeTab {
    JOURNEYS,
    ASSIGNMENTS,
}
