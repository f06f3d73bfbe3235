package app.model.enums

import app.error.LocalizedString

/**
 * Класс pojo с полем контакта
 */
data class UserContactField(
    /**Идентификатор */
    val id: ContactIdDto,
    /**Порядок */
    val order: Int?,
    /**Подпись */
    val title: LocalizedString,
    /**Тип поля */
    val type: ContactType,
    /**Предпочитаемый */
    val preferred: Boolean,
    /**Идентификатор контакта */
    val contactId: String?,
    /**Ссылка */
    val url: String?,
    /**Ссылка в приложении*/
    val nativeUrl: String?,
    /**Идентификатор провайдера */
    val providerType: ShareTarget?
)
