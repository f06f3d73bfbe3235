/*
 * Formats user data for display: a full name from optional parts, an SMS link for a mobile phone
 * field, and a label taken from the job title or email.
 */
package app.userdirectory

import app.feature4.FeatureToggle
import app.model.enums.UserInfo.FullUserInfo
import user.ContactField
import user.ContactFieldType

/**
 * Example: fullName null, firstName "Ann", lastName " " gives "Ann". A non-blank fullName wins
 * only while USER_FULLNAME is enabled, and all blank parts give "".
 */
fun buildFullName(fullName: String?, firstName: String?, lastName: String?): String =
        when {
            fullName != null && !fullName.isBlank() && FeatureToggle.USER_FULLNAME.isEnabled() -> fullName
            firstName != null && !firstName.isBlank() && lastName != null && !lastName.isBlank() -> "$firstName $lastName"
            firstName != null && !firstName.isBlank() -> firstName
            lastName != null && !lastName.isBlank() -> lastName
            else -> ""
        }

/**
 * Only MOBILE_PHONE fields produce a link, with the same sms URI used for both Url arguments.
 */
fun ContactField.toSmsAction(): ContactField.Url? =
        when (this.type) {
            ContactFieldType.MOBILE_PHONE -> {
                val uri = "sms:${this.contactId}"
                ContactField.Url(uri, uri)
            }
            else -> null
        }

/**
 * Falls back to email when jobTitle is null or blank.
 */
fun FullUserInfo.displayName(): String? =
        if (jobTitle.isNullOrBlank()) email else jobTitle
