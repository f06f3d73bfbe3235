/*
 * Delegated property holding the group chat members; an assignment whose list differs from the
 * previous one pushes a copy into the view model's groupChatMembers.
 */
package com.calvinor.android.features.chat.ui.channel.create

import com.calvinor.android.chat.data.model.ChatMember
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Members selected for the group chat creation.
 */
class SelectedMembersProperty(
    initialValue: List<ChatMember>,
    private val model: ChatSelectMemberViewModel
) : ObservableProperty<List<ChatMember>>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: List<ChatMember>,
        newValue: List<ChatMember>
    ) {
        // List equality compares elements in order, so the same members in a new order count as a
        // change.
        if (oldValue != newValue) {
            // toList builds a new list, so later changes to a mutable list passed in do not alter
            // the published value.
            model.groupChatMembers.value = newValue.toList()
        }
    }
}
