/*
 * Holds a priority value and an ordered list of preferred browser package names.
 */
package app.browser

class BrowserPreferences(
    val priority: Int = 0,
    val preferredBrowsers: List<String> = listOf(
        "com.android.chrome",
        "com.google.android.apps.chrome",
        "com.android.chrome.beta"
    )
) {
    private companion object
}
