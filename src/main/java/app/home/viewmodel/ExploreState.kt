package app.home.viewmodel

import app.content2.LoadResult
import app.navigation7.ContentRequest

/**
 * What the explore screen renders: the refresh indicator, its rows of secondary modules, the
 * mobile navigation root with its opened nodes, and how the modules (the configuration), the
 * content (the owner) and the navigation nodes last loaded (null while loading).
 */
data class ExploreState(
    val isRefreshing: Boolean = false,
    val secondaryModules: List<List<ExploreFeatureModule>>? = null,
    val content: ContentRequest.ContentRequestIgnored? = null,
    val openedNodes: Map<String, Boolean>? = null,
    val modulesResult: LoadResult? = null,
    val contentResult: LoadResult? = null,
    val nodesResult: LoadResult? = null,
)
