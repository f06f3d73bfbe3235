package app.hometab

import android.content.Context
import android.net.Uri
import app.helpers.OwnerCrashReporter
import app.di3.R
import app.customer.ExploreFeature
import app.customer.MobileConfiguration

class DeepLinkResolver(private val context: Context) {
  fun resolveSelectedTabFromUrl(mobileConfiguration: MobileConfiguration, url: String): String? {
    val deeplinkHost = Uri.parse(url).host
    // Hosts are compared against string resources, so matching follows the resource values; a URL
    // without a host matches no branch and is logged.
    return when (deeplinkHost) {
      // The default host selects no particular tab
      context.resources.getString(R.string.deeplink_host_default) -> null
      // The tab of the first news feature only (its id, as the tabs are named); null when there is none.
      context.resources.getString(R.string.deeplink_host_news) -> mobileConfiguration
          .mainFeatures
          .filterIsInstance<ExploreFeature.NewsFeature>()
          .firstOrNull()?.idHashCode?.toString()
      // Returns the explore tab only when search is enabled there.
      context.resources.getString(R.string.deeplink_host_explore) -> mobileConfiguration.exploreFeature
          ?.takeIf {
            it.isSearchEnabled
          }?.let { app.di3.ViewIds.EXPLORE_TAB.toString() }
      else -> {
        OwnerCrashReporter.logMessage("Unknown Url opened the app : $url")
        null
      }
    }
  }
}
