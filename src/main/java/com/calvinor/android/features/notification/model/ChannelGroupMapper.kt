package com.calvinor.android.features.notification.model

import functional.BatchOperation

/**
 * Maps each element of a batch to the channel group of its channel type; the constructor is
 * internal, so instances come only from this module.
 */
class ChannelGroupMapper internal constructor() : BatchOperation<ChannelType, NotificationChannelGroupType> {

    override fun apply(value: ChannelType): NotificationChannelGroupType {
        return toChannelGroup(value)
    }

    /**
     * Map a [ChannelType] to its own [NotificationChannelGroupType].
     *
     * @param channelType The [ChannelType].
     * @return The [NotificationChannelGroupType].
     */
    fun toChannelGroup(channelType: ChannelType): NotificationChannelGroupType {
        return channelType.getChannelGroup()
    }

}
