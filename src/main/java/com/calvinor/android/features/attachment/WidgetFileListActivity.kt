/*
 * Hosts a FileExplorerFragment opened for a Folder or a Widget item taken from the launching
 * intent, and finishes when that fragment reports close. Back presses go to the tracked explorer
 * first. Because the close listener belongs to this activity instance, it is set again on every
 * explorer after each back-stack change and on the explorer found by tag after recreation.
 */
package com.calvinor.android.features.attachment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.documents3.DocumentItem
import app.documents3.ExplorerTarget
import app.documents3.MediaFilter
import app.di3.ViewIds

class WidgetFileListActivity : Hilt_WidgetFileListActivity() {
    private lateinit var widgetFileListQuery: DocumentItem

    private var explorerFragment: FileExplorerFragment? = null

    /**
     * Each explorer gets this listener; on close the whole activity ends.
     */
    private val fragmentListener = object : FileExplorerFragment.CloseListener {
        override fun onClose() {
            finish()
        }
    }

    private fun showExplorer(query: DocumentItem) {
        // A Folder opens with MediaFilter.ALL; a Widget passes its content id, widget id and
        // title.
        val explorerFragmentTemp = when (query) {
            is DocumentItem.Folder -> FileExplorerFragment.newInstance(
                ExplorerTarget.Folder(query.folder, MediaFilter.ALL)
            )
            is DocumentItem.Widget -> FileExplorerFragment.newInstance(
                ExplorerTarget.Widget(query.contentId, query.widgetId, query.widgetTitle)
            )
        }.apply {
            closeListener = fragmentListener
        }
        // The first explorer goes on the back stack too, so popping it empties the container and
        // the back-stack listener then clears explorerFragment.
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, explorerFragmentTemp, TAG_FRAGMENT_WIDGET_EXPLORER)
            .addToBackStack(TAG_FRAGMENT_WIDGET_EXPLORER)
            .commit()
        explorerFragment = explorerFragmentTemp
    }

    override fun onBackNavigation(): Boolean {
        // True means the explorer consumed the press; null or false falls through to the default
        // handling.
        if (explorerFragment?.handleBackPressed() == true) return true
        return super.onBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireNotNull throws IllegalArgumentException when the extra is missing, so the
        // activity needs to be started through createIntent.
        widgetFileListQuery = requireNotNull(intent.getParcelableExtra(Launcher.EXTRA_WIDGET_FILE_LIST_QUERY))

        val fragmentManager = supportFragmentManager

        fragmentManager.addOnBackStackChangedListener {
            // plug the close listener again on the explorers and forget the explorer once none is left
            for (fragment in fragmentManager.fragments) {
                if (fragment is FileExplorerFragment) {
                    fragment.closeListener = fragmentListener
                }
            }
            // Counts the explorers still attached; at zero the tracked reference is dropped so
            // back presses skip it.
            val widgetExplorerCount = fragmentManager.fragments.count { it is FileExplorerFragment }
            if (widgetExplorerCount == 0) {
                explorerFragment = null
            }
        }

        // A non-null result means the fragment was restored with the activity, so it is reused
        // rather than added again on top.
        val fragment = fragmentManager.findFragmentByTag(TAG_FRAGMENT_WIDGET_EXPLORER) as FileExplorerFragment?

        if (fragment == null) {
            showExplorer(widgetFileListQuery)
        } else {
            explorerFragment = fragment
            explorerFragment?.closeListener = fragmentListener
        }
    }

    companion object Launcher {
        const val EXTRA_WIDGET_FILE_LIST_QUERY = "com.calvinor.android.extra.widgetFileListQuery"
        private const val TAG_FRAGMENT_WIDGET_EXPLORER = "frag:fileExplorer"

        /**
         * Puts the DocumentItem under the extra key that onCreate reads back.
         */
        fun createIntent(context: Context, widgetFileListQuery: DocumentItem): Intent =
            Intent(context, WidgetFileListActivity::class.java).putExtra(
                EXTRA_WIDGET_FILE_LIST_QUERY, widgetFileListQuery
            )
    }
}
