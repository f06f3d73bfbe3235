package app.videos.intent

import app.instance2.Instance

/**
 * The gallery's sites, as the owner's configuration names them.
 */
data class SitesLoaded(val sites: List<Instance>) : UiEvent
