package app.community.events

/**
 * Per-tab load events; tab and type let one reducer route results to the right tab and load kind.
 */
internal sealed class TabLoadState : FilterSource {
    abstract val tab: FilterMode
    abstract val type: LoadType
    data class OnStarted(override val tab: FilterMode, override val type: LoadType) : TabLoadState()
    /**
     * Result is untyped, so reducers must cast items themselves; cursor null marks the last page.
     */
    data class OnSucceed(override val tab: FilterMode, override val type: LoadType, val result: List<*>, val cursor: String?) : TabLoadState()
    data class OnFailed(override val tab: FilterMode, override val type: LoadType, val errorMessage: String) : TabLoadState()
    data class OnCanceled(override val tab: FilterMode, override val type: LoadType) : TabLoadState()
}
