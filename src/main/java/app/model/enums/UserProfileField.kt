package app.model.enums

import app.error.LocalizedString

/**
 * Класс pojo с полем профиля
 */
data class UserProfileField(
     /** Идентификатор*/
     val id: AttributeIdDto,
     /** Порядок */
     val order: Int,
     /** Тип поля */
     val type: FieldType,
     /** Подпись */
     val title: LocalizedString,
     /** Информация о пользователе */
     val user: UserInfo.FullUserInfo?,
     /** Список значений поля */
     val values: List<LocalizedString>?
 )
