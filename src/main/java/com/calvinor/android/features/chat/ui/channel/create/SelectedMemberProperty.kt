/*
 * Delegated property holding the one-to-one chat member; an assignment pushes a changed value into
 * the view model's oneToOneChatMember, but the constructor's initial value is never pushed.
 */
package com.calvinor.android.features.chat.ui.channel.create

import com.calvinor.android.chat.data.model.ChatMember
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Member selected for the 1:1 chat creation.
 */
class SelectedMemberProperty(
    initialValue: ChatMember?,
    private val model: ChatSelectMemberViewModel
) : ObservableProperty<ChatMember?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: ChatMember?, newValue: ChatMember?) {
        // Assigning the same member, or null again, emits nothing.
        if (oldValue != newValue) {
            model.oneToOneChatMember.value = newValue
        }
    }
}
