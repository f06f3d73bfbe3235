package app.navigation.result

/**
 * Opens a screen for a result: [navigate] starts it with the input, and the callback receives the
 * parsed result when the screen returns one.
 */
interface ResultNavigator<in I, out O> {
    fun navigate(input: I, callback: (O) -> Unit)
}
