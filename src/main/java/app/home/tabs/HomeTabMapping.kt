/*
 * Converts each home tab item into a HomeTab by choosing the id, title, icon, highlight feature
 * and badge flag for each tab kind, plus a fragment factory. The factory lambdas capture the tab
 * item as their receiver. Helpers that need feature data cast that receiver back to the concrete
 * feature type when the lambda runs. Fragment construction, and the learning-page toggle check,
 * therefore happen when a fragment is requested rather than when the tab list is built.
 */
package app.home.tabs

import analytics3.AnalyticsScreen2 as AnalyticsScreen
import androidx.fragment.app.Fragment
import app.customer.ExploreFeature
import app.home.tab.HomeTab as HomeTabItem
import app.home.tab.HomeTab.HomeExploreTab
import app.home.tab.HomeTab.HomeMainFeatureTab
import app.di3.ViewIds
import app.media3.NameResolver
import app.feature4.FeatureToggle
import com.calvinor.android.features.app.directory.AppDirectoryMainFragment
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListFragment
import com.calvinor.android.features.community.ui.feed.FeedFragment
import com.calvinor.android.features.contentlegacy.StreamListFragment
import com.calvinor.android.features.explore.ExploreFragment
import com.calvinor.android.features.homepage.screen.HomepageFragment
import com.calvinor.android.features.learning.screen.learningpage.LearningPageFragment
import com.calvinor.android.features.valdenor.screen.ValdeNorFragment
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardFragment
import com.calvinor.android.features.user.directory.ui.directory.UserDirectoryFragment
import com.calvinor.android.features.video.screen.gallery.VideoGalleryFragment
import com.calvinor.android.features.webpages.screen.WebpagesFragment

/**
 * Maps each tab item to a HomeTab. The when is exhaustive over the tab kinds, so adding a feature
 * kind fails to compile until it is mapped here. Main-feature tabs take their id from
 * idHashCode, so two modules with equal hash codes would share an id. The explore tab always
 * uses the fixed ViewIds.EXPLORE_TAB. Webpages, learning and homepage tabs pass null as the
 * highlightable feature.
 */
fun HomeTabItem.createTab(resourceResolver: NameResolver): HomeTab {
    // Each branch passes hasNewBadge as isHighlighted and a trailing lambda as createFragment; the
    // lambda is only stored here, so createTab itself never creates a Fragment.
    return when (this) {
        is HomeMainFeatureTab -> when (this.featureModule) {
            is ExploreFeature.AppDirectoriesFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                this.featureModule.feature,
                this.hasNewBadge
            ) { createAppDirectoryFragment() }
            is ExploreFeature.ChatFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                this.featureModule.feature,
                hasNewBadge
            ) { createChatChannelListFragment() }
            is ExploreFeature.CommunitiesFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                featureModule.feature,
                hasNewBadge
            ) { createFeedFragment() }
            is ExploreFeature.NewsFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                featureModule.feature,
                hasNewBadge
            ) { createStreamListFragment() }
            is ExploreFeature.GarriLioFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                featureModule.feature,
                hasNewBadge
            ) { createSocialDashboardFragment() }
            is ExploreFeature.UserDirectoryFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                featureModule.feature,
                hasNewBadge
            ) { createUserDirectoryFragment() }
            is ExploreFeature.VideoGalleryFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                featureModule.feature,
                hasNewBadge
            ) { createVideoGalleryFragment() }
            is ExploreFeature.WebpagesFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                null,
                hasNewBadge
            ) { createWebpagesFragment() }
            is ExploreFeature.ValdeNorFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                featureModule.feature,
                hasNewBadge
            ) { createValdeNorFragment() }
            is ExploreFeature.LearningFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                null,
                hasNewBadge
            ) { createLearningPageFragment(resourceResolver) }
            is ExploreFeature.HomepageFeature -> HomeTab(
                this.featureModule.idHashCode,
                this.featureModule.displayName,
                this.featureModule.icon,
                null,
                hasNewBadge
            ) { createHomepageFragment() }
        }
        is HomeExploreTab -> HomeTab(
            ViewIds.EXPLORE_TAB,
            this.featureModule.displayName,
            this.featureModule.titleRes,
            this.featureModule.moduleType,
            hasNewBadge
        ) { createExploreFragment() }
    }
}

/**
 * Used only by the AppDirectoriesFeature branch, which passes null as the single argument to
 * newInstance.
 */
private fun createAppDirectoryFragment(): Fragment {
    return AppDirectoryMainFragment.newInstance(null)
}

/**
 * Helpers without a HomeTabItem receiver build fragments that take no data from the tab's feature
 * module.
 */
private fun createChatChannelListFragment(): Fragment {
    return ChatChannelListFragment.newInstance()
}

/**
 * Precondition: the receiver must be a HomeMainFeatureTab holding a HomepageFeature, or one of the
 * casts throws ClassCastException. Only the HomepageFeature branch calls this, so the casts hold
 * there. The fragment receives the module's display text through displayName.value.
 */
private fun HomeTabItem.createHomepageFragment(): Fragment {
    val featureModule = (this as HomeMainFeatureTab).featureModule
    return HomepageFragment.newInstance((featureModule as ExploreFeature.HomepageFeature).displayName.value)
}

private fun createExploreFragment(): Fragment {
    return ExploreFragment.newInstance()
}

/**
 * Unlike its neighbours, this builds the fragment through its constructor rather than a
 * newInstance factory.
 */
private fun createFeedFragment(): Fragment {
    return FeedFragment()
}

private fun createStreamListFragment(): Fragment {
    return StreamListFragment.newInstance()
}

private fun createSocialDashboardFragment(): Fragment {
    return SocialDashboardFragment.newInstance()
}

private fun createUserDirectoryFragment(): Fragment {
    return UserDirectoryFragment.newInstance()
}

private fun createVideoGalleryFragment(): Fragment {
    return VideoGalleryFragment.newInstance()
}

/**
 * Has the same cast precondition as createHomepageFragment, which only the WebpagesFeature branch
 * meets. It passes three things: the address from the module's configuration, the WEBPAGES
 * analytics screen, and the feature module itself.
 */
private fun HomeTabItem.createWebpagesFragment(): Fragment {
    val featureModule = (this as HomeMainFeatureTab).featureModule
    return WebpagesFragment.create(
        (featureModule as ExploreFeature.WebpagesFeature).configuration.getUrl(),
        AnalyticsScreen.WEBPAGES,
        featureModule
    )
}

/**
 * Only reached from the ValdeNorFeature branch; the display text becomes the feed title.
 */
private fun HomeTabItem.createValdeNorFragment(): Fragment {
    // A receiver that is not a HomeMainFeatureTab holding a ValdeNorFeature makes one of these
    // casts throw ClassCastException.
    val featureModule = (this as HomeMainFeatureTab).featureModule
    return ValdeNorFragment.newInstance((featureModule as ExploreFeature.ValdeNorFeature).displayName.value)
}

/**
 * Chooses between a native learning page and a web page each time the tab's fragment is built. A
 * change to LEARNING_PAGE_NATIVE therefore applies to later fragment creations without rebuilding
 * the HomeTab.
 */
private fun HomeTabItem.createLearningPageFragment(resourceResolver: NameResolver): Fragment {
    // The receiver cast inside this branch runs only when the toggle is enabled, so the fallback
    // branch needs no feature data from the receiver.
    return if (FeatureToggle.LEARNING_PAGE_NATIVE.isEnabled()) {
        LearningPageFragment.newInstance(
            ((this as HomeMainFeatureTab).featureModule as ExploreFeature.LearningFeature).displayName.value
        )
    } else {
        // The fallback takes its address from resourceResolver.basePath, where orEmpty turns null
        // into an empty string. It passes the LEARNING analytics screen but, unlike
        // createWebpagesFragment, no feature module.
        WebpagesFragment.create(
            resourceResolver.basePath.orEmpty(),
            AnalyticsScreen.LEARNING
        )
    }
}
