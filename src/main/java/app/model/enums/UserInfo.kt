/*
 * Models a user in two data-class forms under one sealed type: a short one with email and primary
 * profile field values, and a full one adding cover, job, location, relation, field lists, follow
 * flag and extensions. Callers can read id, names and picture without knowing the form, and a when
 * over both subclasses needs no else branch.
 */
package app.model.enums

/**
 * Класс Pojo информации о пользователе
 */
sealed class UserInfo {

    /**
     * id is the only shared property that cannot be null.
     */
    abstract val id: FieldIdDto
    /**
     * Nothing here derives fullName from firstName and lastName, so each form carries all three as
     * given.
     */
    abstract val firstName: String?
    abstract val lastName: String?
    abstract val fullName: String?
    abstract val pictureUrl: String?

    /**
     * Сокращённая версия пользователя
     */
    data class SimpleUserInfo(
        override val id: FieldIdDto,
        val email: String?,
        override val firstName: String?,
        override val lastName: String?,
        override val fullName: String?,
        override val pictureUrl: String?,
        val profilePrimaryFieldValues: List<Any?>?
    ) : UserInfo()

    /**
     * Полная версия сведений о пользователе
     */
    data class FullUserInfo(
        override val id: FieldIdDto,
        val email: String?,
        override val firstName: String?,
        override val lastName: String?,
        override val fullName: String?,
        override val pictureUrl: String?,
        val coverUrl: String?,
        val jobTitle: String?,
        val location: String?,
        val directoryId: String?,
        val customerId: String?,
        val relation: UserRelation?,
        val contactFields: List<Any?>?,
        val legacyContactFields: List<Any?>?,
        val profileFields: List<Any?>?,
        val followed: Boolean?,
        val extensions: List<Any?>?
    ) : UserInfo()
}
