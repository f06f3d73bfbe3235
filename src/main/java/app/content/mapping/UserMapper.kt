/*
 * Reads ApiUser values from cursor rows and writes them back as ContentValues. Every reader
 * delegates to buildUser with a set of prefixed column names and leaves the optional columns at
 * their null defaults, so users from these readers never carry account type, settings, social
 * network accesses or social roles. readContentWidgetItemUsers applies the per-user reader to each
 * group of a SectionedCursor's section, and toContentValues uses two flags to choose which user_
 * columns it writes.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import app.db.SectionedCursor
import app.db.readBooleanOrNull
import app.db.readSocialNetworkAccesses
import app.db.readSocialRoles
import app.db.readString
import app.db.rowsOf
import app.keys.KeyReaders
import com.calvinor.android.http.model.ApiAccountType
import com.calvinor.android.http.model.ApiSettings
import com.calvinor.android.http.model.ApiUser

/**
 * Each reader below maps one prefixed set of joined columns onto buildUser. The picture argument
 * is a column name like the others.
 */
internal fun Cursor.readCommentAuthor(): ApiUser? = buildUser(
    idColumnName = "comment_author_id",
    customerIdColumnName = "comment_author_customer_id",
    emailColumnName = "comment_author_email",
    firstNameColumnName = "comment_author_first_name",
    fullNameColumnName = "comment_author_full_name",
    thumbnailPhotoUrl = "comment_author_picture_url",
    langColumnName = "comment_author_lang",
    lastNameColumnName = "comment_author_last_name"
)

internal fun Cursor.readContentAuthor(): ApiUser? = buildUser(
    idColumnName = "content_author_id",
    customerIdColumnName = "content_author_customer_id",
    emailColumnName = "content_author_email",
    firstNameColumnName = "content_author_first_name",
    fullNameColumnName = "content_author_full_name",
    thumbnailPhotoUrl = "content_author_picture_url",
    langColumnName = "content_author_lang",
    lastNameColumnName = "content_author_last_name"
)

internal fun Cursor.readContentWidgetItemAuthor(): ApiUser? = buildUser(
    idColumnName = "content_widget_item_content_author_id",
    customerIdColumnName = "content_widget_item_content_author_customer_id",
    emailColumnName = "content_widget_item_content_author_email",
    firstNameColumnName = "content_widget_item_content_author_first_name",
    fullNameColumnName = "content_widget_item_content_author_full_name",
    thumbnailPhotoUrl = "content_widget_item_content_author_picture_url",
    langColumnName = "content_widget_item_content_author_lang",
    lastNameColumnName = "content_widget_item_content_author_last_name"
)

internal fun Cursor.readContentWidgetItemWriter(): ApiUser? = buildUser(
    idColumnName = "content_widget_item_content_writer_id",
    customerIdColumnName = "content_widget_item_content_writer_customer_id",
    emailColumnName = "content_widget_item_content_writer_email",
    firstNameColumnName = "content_widget_item_content_writer_first_name",
    fullNameColumnName = "content_widget_item_content_writer_full_name",
    thumbnailPhotoUrl = "content_widget_item_content_writer_picture_url",
    langColumnName = "content_widget_item_content_writer_lang",
    lastNameColumnName = "content_widget_item_content_writer_last_name"
)

/**
 * The id comes from content_widget_item_id, the same column whose index readContentWidgetItemUsers
 * passes to groupBy.
 */
internal fun Cursor.readContentWidgetItemUser(): ApiUser = buildUser(
    idColumnName = "content_widget_item_id",
    customerIdColumnName = "content_widget_item_user_customer_id",
    emailColumnName = "content_widget_item_user_email",
    firstNameColumnName = "content_widget_item_user_first_name",
    fullNameColumnName = "content_widget_item_user_full_name",
    thumbnailPhotoUrl = "content_widget_item_user_picture_url",
    langColumnName = "content_widget_item_user_lang",
    lastNameColumnName = "content_widget_item_user_last_name"
)

internal fun Cursor.readContentWriter(): ApiUser? = buildUser(
    idColumnName = "content_writer_id",
    customerIdColumnName = "content_writer_customer_id",
    emailColumnName = "content_writer_email",
    firstNameColumnName = "content_writer_first_name",
    fullNameColumnName = "content_writer_full_name",
    thumbnailPhotoUrl = "content_writer_picture_url",
    langColumnName = "content_writer_lang",
    lastNameColumnName = "content_writer_last_name"
)

/**
 * readNotificationAction calls this only after finding a non-empty sender id.
 */
internal fun Cursor.readNotificationSender(): ApiUser = buildUser(
    idColumnName = "notification_action_sender_id",
    customerIdColumnName = "notification_action_sender_customer_id",
    emailColumnName = "notification_action_sender_email",
    firstNameColumnName = "notification_action_sender_first_name",
    fullNameColumnName = "notification_action_sender_full_name",
    thumbnailPhotoUrl = "notification_action_sender_picture_url",
    langColumnName = "notification_action_sender_lang",
    lastNameColumnName = "notification_action_sender_last_name"
)

/**
 * A receiver that is not a SectionedCursor gives null. Otherwise the index of
 * content_widget_item_id and the section cursor go to groupBy with the string key reader, and each
 * group is turned into one user.
 */
internal fun Cursor.readContentWidgetItemUsers(): List<ApiUser>? {
    val rs = this as? SectionedCursor
    return rs?.run { getColumnIndex("content_widget_item_id") to sectionCursor() }
        ?.let { (columnIndex, sectionCursor) ->
            sectionCursor.rowsOf().groupBy(columnIndex, KeyReaders.STRING).map { it.readContentWidgetItemUser() }
        }
}

/**
 * Readers pass column names by name, so order matters less than in buildDocument, but a mistyped
 * string still reads the wrong column without error. The id is the only required value: a null id
 * throws IllegalArgumentException whatever the calling reader's declared return type.
 */
internal fun Cursor.buildUser(
    idColumnName: String,
    accountTypeColumnName: String? = null,
    customerIdColumnName: String,
    emailColumnName: String,
    firstNameColumnName: String,
    fullNameColumnName: String,
    thumbnailPhotoUrl: String,
    langColumnName: String,
    lastNameColumnName: String,
    settingsColumnName: String? = null,
    socialNetworkAccessesColumnName: String? = null,
    socialRolesColumnName: String? = null
) = ApiUser(
    _id = requireNotNull(readString(idColumnName)),
    accountType = accountTypeColumnName?.run {
        // Inside run, this is the column name string, not the cursor, and readString still
        // resolves on the outer cursor receiver.
        ApiAccountType.fromRaw(readString(this))
    },
    customerId = readString(customerIdColumnName),
    email = readString(emailColumnName),
    firstName = readString(firstNameColumnName),
    fullName = readString(fullNameColumnName),
    // The picture URL is read from the given column.
    thumbnailPhotoUrl = readString(thumbnailPhotoUrl),
    lang = readString(langColumnName),
    lastName = readString(lastNameColumnName),
    settings = settingsColumnName?.run {
        // Once a settings column is given, an ApiSettings is always built even when the stored
        // flag is null, so settings is non-null and only isMobileEnabled is null.
        ApiSettings(
            notificationPreferences = ApiSettings.ApiNotificationPreferences(
                isMobileEnabled = readBooleanOrNull(this)
            )
        )
    },
    socialNetworkAccesses = socialNetworkAccessesColumnName
        ?.run { readSocialNetworkAccesses(this) },
    socialRoles = socialRolesColumnName?.run { readSocialRoles(this) }
)

/**
 * With the default flags, the profile columns are written and the email is not.
 */
internal fun ApiUser.toContentValues(
    includeProfile: Boolean = true,
    includeEmail: Boolean = false
) = ContentValues().also {
    // Id, names and picture are written whatever the flags.
    it.put("user_id", resolvedId)
    it.put("user_first_name", firstName)
    it.put("user_full_name", fullName)
    it.put("user_last_name", lastName)
    it.put("user_picture_url", thumbnailPhotoUrl)
    if (includeProfile) {
        it.put("user_account_type", accountType?.toRaw())
        it.put("user_lang", lang)
    }
    if (includeEmail) {
        it.put("user_email", email)
    }
    // Customer id is left out only when both flags are false and customerId is null or empty. For
    // example, includeProfile = false, includeEmail = false and customerId = "" leave
    // user_customer_id out of the values, while the same call with includeEmail = true writes it
    // as an empty string.
    if (includeProfile || includeEmail || !TextUtils.isEmpty(customerId)) {
        it.put("user_customer_id", customerId)
    }
    // The notification flag needs both flags and non-null preferences; a null isMobileEnabled
    // inside those preferences is still written as a null column.
    if (includeProfile && includeEmail && settings?.notificationPreferences != null) {
        it.put(
            "user_setting_is_mobile_notification_enabled",
            settings?.notificationPreferences?.isMobileEnabled
        )
    }
}
