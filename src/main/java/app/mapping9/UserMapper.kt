/*
 * Maps users between API DTOs and the domain model in both directions, and turns a block response
 * into a UserBlock; downstream mapping also passes the current user id into each mute conversion.
 */
package app.mapping9

import io.getstream.chat.android.client.api2.model.dto.DeviceDto
import io.getstream.chat.android.client.api2.model.dto.DownstreamUserDto
import io.getstream.chat.android.client.api2.model.dto.UpstreamUserDto
import io.getstream.chat.android.client.api2.model.response.BlockUserResponse
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.UserBlock

/**
 * Null name, image and language become empty strings, and null mute, channel mute, device and
 * blocked-id lists become empty lists, so callers see no nulls there; extraData is put into a new
 * mutable map.
 */
internal fun DownstreamUserDto.toUser(currentUserId: String?): User = User(
    id = id,
    name = name.orEmpty(),
    image = image.orEmpty(),
    invisible = invisible,
    language = language.orEmpty(),
    banned = banned,
    mutes = mutes.orEmpty().map { it.toMute(currentUserId) },
    channelMutes = channel_mutes.orEmpty().map { it.toChannelMute(currentUserId) },
    devices = devices.orEmpty().map(DeviceDto::toDevice),
    role = role,
    online = online,
    extraData = extraData.toMutableMap(),
    createdAt = created_at,
    updatedAt = updated_at,
    lastActive = last_active,
    totalUnreadCount = total_unread_count,
    unreadChannels = unread_channels,
    unreadThreads = unread_threads,
    blockedUserIds = blocked_user_ids.orEmpty(),
    teams = teams,
    deactivatedAt = deactivated_at,
)

/**
 * Only these fields go upstream; timestamps, online state, mutes and unread counts are left out.
 */
internal fun User.toUpstreamUserDto(): UpstreamUserDto = UpstreamUserDto(
    banned = isBanned,
    id = id,
    name = name,
    image = image,
    invisible = isInvisible,
    privacySettings = privacySettings?.let { it.toPrivacySettingsDto() },
    language = language,
    role = role,
    devices = devices.map(Device::toDeviceDto),
    teams = teams,
    extraData = extraData,
)

internal fun BlockUserResponse.toUserBlock(): UserBlock {
    return UserBlock(
        blockedByUserId = blocked_by_user_id,
        blockedUserId = blocked_user_id,
        createdAt = created_at,
    )
}
