/*
 * Maps each registration variant to its stored attendance type. The when has no else branch, so a
 * new variant must be added here.
 */
package app.convert

import app.content13.Registration
import storage.common.AttendancyType

fun Registration.toAccessLevel(): AttendancyType = when (this) {
    is Registration.Unlimited -> AttendancyType.UNLIMITED
    is Registration.Limited -> AttendancyType.LIMITED
    is Registration.Disabled -> AttendancyType.DISABLED
}
