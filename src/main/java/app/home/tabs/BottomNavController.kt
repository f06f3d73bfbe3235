/*
 * Keeps a bottom navigation bar and the fragments in one container in step with a list of feature
 * tabs. setTabs turns each feature tab into a HomeTab. When the ordered feature modules change, it
 * adds hidden fragments for new ids, rebuilds the menu and refreshes badges; when only the badge
 * flags change, it refreshes badges alone. Tapping an item in the bar forwards the matching tab to
 * the callback, while selectTab marks an item selected and shows its fragment. Theme changes
 * restyle the bar and its badges through a listener that init and setTabs register and reset
 * removes.
 */
package app.home.tabs

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.home.tab.HomeTab as FeatureTab
import app.home.tab.HomeTab.HomeExploreTab
import app.home.tab.HomeTab.HomeMainFeatureTab
import app.helpers.LanguageProvider
import app.helpers.OwnerCrashReporter
import theme2.ThemeEngine
import app.media3.NameResolver

/**
 * Controller responsible for keeping the bottom navigation bar and the fragments that belong to each
 * tab in sync.
 */
class BottomNavController(
    private val bottomNavigationView: BottomNavigationView,
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val dynamicTheme: ThemeEngine,
    private val languageProvider: LanguageProvider,
    private val learningWebLinkUrlBuilder: NameResolver,
    private val onNavigationItemSelected: (HomeTab) -> Unit,
) {

    /**
     * Built from featureTabs in setTabs, in the same order; menu items, badges and fragments are
     * all keyed by these tabs' ids.
     */
    private var tabs: List<HomeTab> = emptyList()
    private var featureTabs: List<FeatureTab> = emptyList()
    private var currentFragment: Fragment? = null
    /**
     * Holds one fragment per tab id, created the first time that id appears; only clearState
     * empties it, and it does so without removing the fragments from the manager.
     */
    private val fragmentsById = mutableMapOf<Int, Fragment>()
    /**
     * Kept as a field so reset can remove the same instance it added.
     */
    private val themeListener = ThemeEngine.ThemeListener { applyTheme(it) }

    init {
        dynamicTheme.addListener(themeListener)
        dynamicTheme.applyToViewIfTagged(bottomNavigationView)
        bottomNavigationView.setOnItemSelectedListener { onTabSelected(it) }
    }

    /**
     * Restyles the bar and any badges that exist; getBadge gives null for tabs without a badge, so
     * those are skipped.
     */
    private fun applyTheme(themeEngine: ThemeEngine) {
        dynamicTheme.applyToViewIfTagged(bottomNavigationView)
        tabs.forEach { tab ->
            bottomNavigationView.getBadge(tab.id)?.let { dynamicTheme.applyToWidget(it) }
        }
    }

    /**
     * This only forwards the matching tab and does not show a fragment itself; it returns true
     * even when no tab matches, so the bar still marks the item selected.
     */
    private fun onTabSelected(item: MenuItem): Boolean {
        val tab = tabs.firstOrNull { it.id == item.itemId }
        if (tab != null) {
            onNavigationItemSelected(tab)
        }
        return true
    }

    fun reset() {
        clearState()
        dynamicTheme.removeListener(themeListener)
    }

    /**
     * Rebuilding with an empty list clears the menu and hides the bar.
     */
    private fun clearState() {
        currentFragment = null
        fragmentsById.clear()
        tabs = emptyList()
        featureTabs = emptyList()
        rebuildMenu()
    }

    fun setTabs(newFeatureTabs: List<FeatureTab>) {
        // Registered again after a reset; the engine ignores a listener it already holds.
        dynamicTheme.addListener(themeListener)
        val oldFeatureTabs = featureTabs
        featureTabs = newFeatureTabs
        tabs = newFeatureTabs.map { it.createTab(learningWebLinkUrlBuilder) }

        // For example, [Main(A), Explore(B)] becoming the same list with only its badge flags
        // flipped is not structural, so only the badge branch runs.
        val hasStructuralChanges = hasStructuralChange(oldFeatureTabs, newFeatureTabs)
        if (hasStructuralChanges) {
            addMissingFragments()
            rebuildMenu()
            updateBadges()
            return
        }

        val badgeChanges = hasTabKeysChanged(oldFeatureTabs, newFeatureTabs)
        if (badgeChanges) {
            updateBadges()
        }
    }

    /**
     * Main and explore modules are compared as two separate ordered lists, so [Main(A),
     * Explore(B)] against [Explore(B), Main(A)] gives equal lists on both sides and returns false.
     */
    private fun hasStructuralChange(
        oldTabs: List<FeatureTab>,
        newTabs: List<FeatureTab>,
    ): Boolean {
        val oldFeatureTabs =
            oldTabs.mapNotNull { tab ->
                when (tab) {
                    is HomeMainFeatureTab -> tab.featureModule
                    is HomeExploreTab -> null
                }
            }
        val newFeatureTabs =
            newTabs.mapNotNull { tab ->
                when (tab) {
                    is HomeMainFeatureTab -> tab.featureModule
                    is HomeExploreTab -> null
                }
            }
        val oldHomeTabs =
            oldTabs.mapNotNull { tab ->
                when (tab) {
                    is HomeMainFeatureTab -> null
                    is HomeExploreTab -> tab.featureModule
                }
            }
        val newHomeTabs =
            newTabs.mapNotNull { tab ->
                when (tab) {
                    is HomeMainFeatureTab -> null
                    is HomeExploreTab -> tab.featureModule
                }
            }
        return oldFeatureTabs != newFeatureTabs || oldHomeTabs != newHomeTabs
    }

    private fun hasTabKeysChanged(
        oldTabs: List<FeatureTab>,
        newTabs: List<FeatureTab>,
    ): Boolean {
        // Compared position by position, so a change in length also counts as a change.
        val oldKeys = oldTabs.map { it.hasNewBadge }
        val newKeys = newTabs.map { it.hasNewBadge }
        return oldKeys != newKeys
    }

    /**
     * A null or unknown id falls back to the first tab, and an empty list selects nothing; ids
     * match on their decimal string, so "7" selects the tab with id 7.
     */
    fun selectTab(requestedFeatureTabId: String?) {
        val tabToSelect =
            when {
                requestedFeatureTabId == null -> tabs.firstOrNull()
                else ->
                    tabs.firstOrNull { it.id.toString() == requestedFeatureTabId } ?: tabs.firstOrNull()
            }
        tabToSelect?.let(::activateTab)
    }

    private fun activateTab(tab: HomeTab) {
        // The selection is changed only when nothing is shown yet or a different item is selected.
        if (currentFragment == null || bottomNavigationView.selectedItemId != tab.id) {
            bottomNavigationView.selectedItemId = tab.id
        }
        showFragment(tab.id)
    }

    private fun addMissingFragments() {
        // All new fragments go into one transaction, each tagged with its id string and hidden
        // until shown.
        val transaction = fragmentManager.beginTransaction()
        tabs.forEach { tab ->
            if (fragmentsById[tab.id] == null) {
                val fragment = tab.createFragment()
                fragmentsById[tab.id] = fragment
                transaction
                    .add(containerId, fragment, tab.id.toString())
                    .hide(fragment)
            }
        }
        transaction.commit()
    }

    private fun showFragment(tabId: Int) {
        val targetFragment = fragmentsById[tabId]
        if (targetFragment != null) {
            val transaction = fragmentManager.beginTransaction()
            // Hides every fragment the manager holds, not only the tab fragments, before showing
            // the target.
            fragmentManager.fragments.forEach { fragment ->
                transaction.hide(fragment)
            }
            transaction.show(targetFragment)
            transaction.commit()

            // Checked before currentFragment is updated, so selecting the tab that is already
            // showing scrolls it back to the top.
            if (currentFragment == targetFragment) {
                targetFragment.view?.let { scrollToTop(it) }
            }

            currentFragment = targetFragment
        } else {
            OwnerCrashReporter.logException(
                IllegalArgumentException("HomePage not initialised id: $tabId"),
            )
        }
    }

    /**
     * Follows only the first child of each group until it reaches a RecyclerView or ScrollView;
     * any other view is left as it is.
     */
    private fun scrollToTop(view: View) {
        when (view) {
            is RecyclerView -> view.scrollToPosition(0)
            is ScrollView -> view.fullScroll(ScrollView.FOCUS_UP)
            is ViewGroup ->
                view.children.firstOrNull()?.let(::scrollToTop)
        }
    }

    private fun rebuildMenu() {
        val menu = bottomNavigationView.menu
        menu.clear()
        tabs.forEach { tab ->
            val item = menu.add(Menu.NONE, tab.id, Menu.NONE, tab.title.resolve(languageProvider))
            item.setIcon(tab.iconResId)
        }
        bottomNavigationView.isVisible = tabs.size > 1 // Hide bottom nav if only one feature
    }

    /**
     * Highlighted tabs get a badge, created if needed and themed; all other tabs have theirs
     * removed.
     */
    private fun updateBadges() {
        tabs.forEach { tab ->
            if (tab.isHighlighted) {
                val badge = bottomNavigationView.getOrCreateBadge(tab.id)
                dynamicTheme.applyToWidget(badge)
            } else {
                bottomNavigationView.removeBadge(tab.id)
            }
        }
    }
}
