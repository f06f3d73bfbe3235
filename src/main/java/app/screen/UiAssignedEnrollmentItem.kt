/*
 * Immutable display model for one assigned enrollment item. It pairs optional status, titles,
 * badge and preformatted date with a required end user and an action callback.
 */
package app.screen

import app.core.fn.ActionCallback
import app.text.ResourceOrString
import badge.BadgeContent
import enrollment.EnrollmentStatus
import user.UserSimple

data class UiAssignedEnrollmentItem(
    val id: String,
    val status: EnrollmentStatus?,
    val title: ResourceOrString?,
    val journeyTitle: ResourceOrString?,
    val badge: BadgeContent?,
    val endUser: UserSimple,
    val date: String?,
    val actionCallback: ActionCallback,
)
