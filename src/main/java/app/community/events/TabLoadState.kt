package app.community.events

/**
 * Per-tab load events; tab and loadType let one reducer route results to the right tab and load kind.
 */
internal sealed class TabLoadState : FilterSource {
    abstract val tab: FilterMode
    abstract val loadType: LoadType
    data class Started(override val tab: FilterMode, override val loadType: LoadType) : TabLoadState()
    /**
     * Result is untyped, so reducers must cast items themselves; cursor null marks the last page.
     */
    data class Succeeded(override val tab: FilterMode, override val loadType: LoadType, val items: List<*>, val cursor: String?) : TabLoadState()
    data class Failed(override val tab: FilterMode, override val loadType: LoadType, val error: String) : TabLoadState()
    data class Canceled(override val tab: FilterMode, override val loadType: LoadType) : TabLoadState()
}
