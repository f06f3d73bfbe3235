/*
 * Builds the notification centre's screen in code and turns its events into NotificationAction
 * commands on the activity-scoped NotificationViewModel. onCreateView puts a toolbar, a TabLayout
 * and a SwipeRefreshLayout around a RecyclerView, and stacks them vertically. It then observes the
 * view model's notifications, centre and menu LiveData with the view's lifecycle. Notifications
 * feed the adapter, centre drives the refresh spinner and a retry snackbar, and menu opens one of
 * two bottom sheets. The sheets' callbacks dispatch further commands, and isUnread and
 * retryCommand read the centre state to pick which command to send.
 */
package com.calvinor.android.features.notification.ui.center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.store3.SimpleLoadingState
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import coil.ImageLoader
import app.links.TimeProvider
import app.markdown.MarkdownRenderer
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.widget.NotificationAdapter
import com.calvinor.android.features.notification.widget.NotificationView
import notification.action.ContentResult
import notification.action.NotificationAction
import notification.action.NotificationCenterState
import notification.viewmodel.NotificationViewModel
import resources.R

/**
 * The notification centre, hosted by NotificationCenterActivity: a toolbar whose options open the centre's menu
 * (mark all as read, clear all, settings), the All / Unread tabs, and the selected tab's notifications drawn by
 * NotificationAdapter over the fields that NotificationCenterFragmentFieldInjector sets, which a pull refreshes and
 * whose end loads the next page; a failed load offers a retry. A tap on a notification or on its action area goes to
 * the activity's view model, and an item's menu, once the store opens it, marks that notification read or unread or
 * deletes it.
 */
class NotificationCenterFragment : Hilt_NotificationCenterFragment() {

    /**
     * These five fields are read only in onCreateView, to build the adapter, so they must be set
     * before then. Reading an unset lateinit property throws.
     */
    lateinit var languageProvider: LanguageProvider

    lateinit var markdown: MarkdownRenderer

    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    lateinit var timeProvider: TimeProvider

    lateinit var imageLoader: ImageLoader

    /**
     * Scoped to the host activity, so every fragment of that activity shares this view model, and
     * its state outlives a rebuilt view.
     */
    private val viewModel: NotificationViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new adapter is made for each view, and the notifications observer below fills it.
        val adapter = NotificationAdapter(languageProvider, markdown, dateTimeFormatProvider, timeProvider, imageLoader)
        adapter.setClickListener(object : NotificationView.NotificationListener {
            override fun onNotificationClick(notification: NotificationPayload) {
                viewModel.dispatchCommand(NotificationAction.OnNotificationTapped(notification))
            }

            override fun onNotificationAction(notification: NotificationPayload) {
                // The store keeps an item's menu once opened (its closing reaches no reducer), so a later opening shows the sheet here.
                if (viewModel.menu.value == ContentResult.ItemMenu(notification)) showItemMenu(notification)
                viewModel.dispatchCommand(NotificationAction.OnMenuItemTapped(notification))
            }
        })
        val list = RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            this.adapter = adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returns false
                // once the bottom is reached. Each such scroll event dispatches again: OnResume
                // when the Unread tab is selected, OnStartup otherwise, including while centre has
                // no value yet.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The end of the list asks for the selected tab's next page.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        viewModel.dispatchCommand(if (isUnread()) NotificationAction.OnResume else NotificationAction.OnStartup)
                    }
                }
            })
        }
        val refresh = SwipeRefreshLayout(inflater.context).apply {
            addView(list)
            // A pull dispatches OnBackPressed. The spinner that the pull starts is switched off
            // only by the centre observer below.
            setOnRefreshListener { viewModel.dispatchCommand(NotificationAction.OnBackPressed) }
        }
        val toolbar = MaterialToolbar(inflater.context).apply {
            setTitle(R.string.notification_center_title)
            // SHOW_AS_ACTION_ALWAYS keeps this single options item in the bar rather than in an
            // overflow menu.
            menu.add(Menu.NONE, R.id.notification_center_options, Menu.NONE, R.string.notification_center_options)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // The store keeps its menu at Show once opened (nothing closes it), so a later opening shows the sheet here.
            setOnMenuItemClickListener {
                if (viewModel.menu.value == ContentResult.Show) showOptionsMenu()
                // Returning true marks the click as handled.
                viewModel.dispatchCommand(NotificationAction.OnMenuOpened); true
            }
        }
        val tabs = TabLayout(inflater.context).apply {
            // Each tab's id is its filter's titleRes and its label is the subtitleRes, so the
            // listener below tells tabs apart by comparing ids with UNREAD.titleRes. The tabs are
            // added before the listener exists, so the first tab, which TabLayout selects as it is
            // added, dispatches nothing.
            NotificationCenterFilter.values().forEach { addTab(newTab().setId(it.titleRes).setText(it.subtitleRes)) }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // The Unread tab dispatches OnTabSelected and any other tab dispatches
                // OnPullToRefresh. Reselecting or leaving a tab sends nothing.
                override fun onTabSelected(tab: TabLayout.Tab) = viewModel.dispatchCommand(
                    if (tab.id == NotificationCenterFilter.UNREAD.titleRes) NotificationAction.OnTabSelected else NotificationAction.OnPullToRefresh
                )
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
        // These observers are bound to viewLifecycleOwner, so they stop with the view, and a
        // rebuilt view registers fresh ones.
        viewModel.notifications.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // The spinner shows while either tab's first page is Loading, whichever tab is selected.
        // For example, All at Loading with Unread at Success still shows it.
        viewModel.centre.observe(viewLifecycleOwner) { state ->
            refresh.isRefreshing = state.allInitialState is SimpleLoadingState.Loading || state.unreadInitialState is SimpleLoadingState.Loading
        }
        // distinctUntilChanged lets a snackbar appear only when the derived command changes, so
        // later centre states with the same failure add no second snackbar. A null command shows
        // nothing. The snackbar stays until it is dismissed or used, and its action dispatches the
        // command that was current when it was made.
        viewModel.centre.map(::retryCommand).distinctUntilChanged().observe(viewLifecycleOwner) { retry ->
            retry?.let {
                Snackbar.make(refresh, R.string.notification_center_retry, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.notification_center_retry) { viewModel.dispatchCommand(retry) }
                    .show()
            }
        }
        // LiveData hands its current value to each new observer, so a rebuilt view shows again the
        // sheet that matches the store's menu.
        viewModel.menu.observe(viewLifecycleOwner) { menu ->
            if (menu is ContentResult.ItemMenu) {
                showItemMenu(menu.notification)
            }
            if (menu is ContentResult.Show) {
                showOptionsMenu()
            }
        }
        // The refresh layout gets zero height and weight 1, so it fills whatever height the
        // toolbar and tabs leave.
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(tabs)
            addView(refresh, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /**
     * False while centre has no value yet, so callers then choose the All-side command.
     */
    private fun isUnread() = viewModel.centre.value?.selectedTab == NotificationCenterFilter.UNREAD

    /** What retries the selected tab's failed load: its first page, or its next one; null when none failed. */
    private fun retryCommand(state: NotificationCenterState): NotificationAction? = when {
        // Checks run in order, first page before next page. With Unread selected and both of its
        // states at Error, the result is OnErrorShown. A failure on the tab that is not selected
        // never yields a command.
        state.selectedTab == NotificationCenterFilter.UNREAD && state.unreadInitialState is SimpleLoadingState.Error -> NotificationAction.OnErrorShown
        state.selectedTab == NotificationCenterFilter.UNREAD && state.unreadLoadMoreState is SimpleLoadingState.Error -> NotificationAction.OnDetailsOpened
        state.selectedTab == NotificationCenterFilter.ALL && state.allInitialState is SimpleLoadingState.Error -> NotificationAction.OnEmptyStateShown
        state.selectedTab == NotificationCenterFilter.ALL && state.allLoadMoreState is SimpleLoadingState.Error -> NotificationAction.OnRetryRequested
        else -> null
    }

    private fun showOptionsMenu() {
        // All three options are always offered. Dismissing this sheet dispatches nothing, unlike
        // the item sheet.
        val sheet = NotificationCenterOptionMenuBottomSheetFragment.create(hasMarkAllAsRead = true, hasDeleteAll = true, hasSettings = true)
        sheet.listener = object : NotificationCenterOptionMenuBottomSheetFragment.MenuActionListener {
            override fun openSettings() = viewModel.dispatchCommand(NotificationAction.OnScrollToTop)
            override fun markAllAsRead() = viewModel.dispatchCommand(NotificationAction.OnPause)
            override fun deleteAll() = viewModel.dispatchCommand(NotificationAction.OnUndoTapped)
            override fun onDismissed() {}
        }
        // Each call creates and adds a new sheet under this fixed tag in the child fragment
        // manager.
        sheet.show(childFragmentManager, "frag:notificationCenterMenu")
    }

    private fun showItemMenu(notification: NotificationPayload) {
        // Exactly one of the read and unread options is offered, chosen by isRead. A read
        // notification offers mark as unread, and an unread one offers mark as read.
        val sheet = NotificationCenterOptionMenuItemBottomSheetFragment.create(
            hasMarkItemAsUnread = notification.isRead,
            hasMarkItemAsRead = !notification.isRead,
            hasDeleteItem = true,
        )
        sheet.listener = object : NotificationCenterOptionMenuItemBottomSheetFragment.ItemActionListener {
            override fun markAsUnread() = viewModel.dispatchCommand(NotificationAction.RequestMarkItemAsUnread(notification))
            override fun markAsRead() = viewModel.dispatchCommand(NotificationAction.RequestMarkItemAsRead(notification))
            // Deletion passes only the id, while the read actions carry the whole payload. Closing
            // the sheet dispatches OnDismissed.
            override fun deleteItem() = viewModel.dispatchCommand(NotificationAction.RequestDeleteItem(notification.id))
            override fun onDismissed() = viewModel.dispatchCommand(NotificationAction.OnDismissed)
        }
        sheet.show(childFragmentManager, "frag:notificationItemMenu")
    }

    companion object {
        /**
         * Returns a plain instance with no arguments, since this fragment reads none.
         */
        fun newInstance(): NotificationCenterFragment = NotificationCenterFragment()
    }
}
