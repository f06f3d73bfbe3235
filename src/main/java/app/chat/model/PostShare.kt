/*
 * Holds a community id with optional community, instance, author and posting time, plus pinned and
 * origin flags.
 */
package app.chat.model

import app.community.Community
import app.customer.User2
import app.instance2.Instance
import app.time.Timestamp

data class PostShare(
    val communityId: String,
    val community: Community?,
    val instanceId: String?,
    val instance: Instance?,
    val author: User2?,
    val postedAt: Timestamp?,
    val pinned: Boolean,
    val origin: Boolean
)
