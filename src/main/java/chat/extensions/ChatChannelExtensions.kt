package chat.extensions

import chat.ChatChannel

/**
 * A group has more than two members, as ChatServiceImpl.setTags creates them (see
 * app.chat.user.isGroupChannel for Stream's channel).
 */
val ChatChannel.isGroup: Boolean
    get() = memberCount > 2
