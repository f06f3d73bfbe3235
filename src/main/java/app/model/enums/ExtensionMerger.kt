package app.model.enums

/**
 * Утилита для объединения дополнений: ссылка дополнения заменяется ссылкой
 * быстрого действия с тем же идентификатором, если такое найдено
 */
fun List<UserExtension>.mergeExtensions(
    quickActions: List<UserExtension>?
): List<UserExtension> {
    return map {
        fun merge(extension: UserExtension): UserExtension {
            // A null quickActions returns every extension unchanged. The result always keeps the
            // input's size and order.
            return if (quickActions != null) {
                val qs = quickActions.find {
                    it.id == extension.id
                }
                // Only the first quick action with a matching id is used. Its link replaces the
                // extension's link even when that link is null.
                if (qs != null) extension.copy(link = qs.link) else extension
            } else extension
        }
        merge(it)
    }
}
