package com.calvinor.android.features.notification.ui.center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import coil.ImageLoader
import app.links.TimeProvider
import app.markdown.MarkdownRenderer
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.widget.NotificationAdapter
import com.calvinor.android.features.notification.widget.NotificationView
import notification.action.ContentResult
import notification.action.NotificationAction
import notification.viewmodel.NotificationViewModel

/**
 * The notification centre's list, hosted by NotificationCenterActivity: the notifications drawn by
 * NotificationAdapter over the fields that NotificationCenterFragmentFieldInjector sets; a tap on a
 * notification or on its action area goes to the activity's view model, and an item's menu, once the
 * store opens it, marks that notification read or unread or deletes it.
 */
class NotificationCenterFragment : Hilt_NotificationCenterFragment() {

    lateinit var languageProvider: LanguageProvider

    lateinit var markdown: MarkdownRenderer

    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    lateinit var timeProvider: TimeProvider

    lateinit var imageLoader: ImageLoader

    private val viewModel: NotificationViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = NotificationAdapter(languageProvider, markdown, dateTimeFormatProvider, timeProvider, imageLoader)
        adapter.setClickListener(object : NotificationView.NotificationListener {
            override fun onNotificationClick(notification: NotificationPayload) {
                viewModel.dispatchCommand(NotificationAction.OnNotificationTapped(notification))
            }

            override fun onNotificationAction(notification: NotificationPayload) {
                viewModel.dispatchCommand(NotificationAction.OnMenuItemTapped(notification))
            }
        })
        viewModel.notifications.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.menu.observe(viewLifecycleOwner) { menu ->
            if (menu is ContentResult.ItemMenu) {
                showItemMenu(menu.notification)
            }
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            this.adapter = adapter
        }
    }

    private fun showItemMenu(notification: NotificationPayload) {
        val sheet = NotificationCenterOptionMenuItemBottomSheetFragment.create(
            hasMarkItemAsUnread = notification.isRead,
            hasMarkItemAsRead = !notification.isRead,
            hasDeleteItem = true,
        )
        sheet.listener = object : NotificationCenterOptionMenuItemBottomSheetFragment.ItemActionListener {
            override fun markAsUnread() = viewModel.dispatchCommand(NotificationAction.RequestMarkItemAsUnread(notification))
            override fun markAsRead() = viewModel.dispatchCommand(NotificationAction.RequestMarkItemAsRead(notification))
            override fun deleteItem() = viewModel.dispatchCommand(NotificationAction.RequestDeleteItem(notification.id))
            override fun onDismissed() = viewModel.dispatchCommand(NotificationAction.OnDismissed)
        }
        sheet.show(childFragmentManager, "frag:notificationItemMenu")
    }

    companion object {
        fun newInstance(): NotificationCenterFragment = NotificationCenterFragment()
    }
}
