package screen

/** What the report centre's view model tells its fragment. */
sealed class ScreenEvent {
    data class Loaded(val state: PageState) : ScreenEvent()
}
