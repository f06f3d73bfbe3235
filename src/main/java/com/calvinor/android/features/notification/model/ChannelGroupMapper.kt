package com.calvinor.android.features.notification.model

import functional.BatchOperation

/**
 * Maps each element of a batch to the channel group of its channel type; the constructor is
 * internal, so instances come only from this module.
 */
class ChannelGroupMapper internal constructor() : BatchOperation<NotificationChannelGroupType>() {

    override fun map(value: Any): NotificationChannelGroupType{
        // Elements must be ChannelType; any other value throws ClassCastException.
        return toChannelGroup(value as ChannelType)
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
