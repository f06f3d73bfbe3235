package app.model.enums

import app.error.OptionalLocalizedString

/**
 * Класс pojo с дополнительным полем
 */
data class UserExtension(
    /**Идентификатор */
    val id: String,
    /**Ссылка на иконку */
    val iconUrl: OptionalLocalizedString,
    /**Категория быстрых действий */
    val category: QuickActionType,
    /**Название */
    val name: OptionalLocalizedString,
    /**Ссылка */
    val link: String?
)
