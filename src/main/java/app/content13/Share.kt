/*
 * Records one share of content: who shared it, where and when, and which pin or unshare actions
 * apply.
 */
package app.content13

import app.model.enums.UserInfo
import app.time.Timestamp

data class Share(
    val canPin: Boolean,
    val canUnShare: Boolean,
    val isPinned: Boolean,
    val sharedAt: Timestamp,
    val sharedBy: UserInfo.SimpleUserInfo,
    val sharedTo: ContentParent,
    val site: Site,
)
