package app.theme

/** The themes that labels ask for; the anonymous empty state's is the one named. */
enum class Theme {
    EMPTY_STATE,
}
