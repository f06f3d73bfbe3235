package app.video.mapper

import app.instance2.Instance
import app.text.ResourceOrString
import ui.navigation.UiNavigation
import ui.navigation.UiNavigationItem

/**
 * The gallery's sites as a navigation row, the current one selected; a click passes the site's id.
 */
object SiteMapper {
    fun toSites(
        currentSiteId: String?,
        siteList: List<Instance>,
        onSiteClicked: (String) -> Unit,
    ): UiNavigation = UiNavigation(
        items = siteList.map { site ->
            UiNavigationItem(
                navigationItemId = site.id,
                title = ResourceOrString.ofText(site.name),
                isSelected = site.id == currentSiteId,
                actionCallback = onSiteClicked,
            )
        }
    )
}
