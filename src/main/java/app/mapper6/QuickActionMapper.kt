/*
 * Converts user extensions between the UserExtension transfer shape and the domain QuickAction, in
 * both directions. It renames fields, passes the optional localized icon URL and name through
 * CommonMapper, and maps the category through a one-constant enum switch. The list functions
 * convert element by element and keep the order.
 */
package app.mapper6

import app.model.QuickAction
import app.model.QuickActionType2
import app.mapper.CommonMapper
import app.model.enums.QuickActionType
import app.model.enums.UserExtension

object QuickActionMapper {
    /**
     * name becomes userName, category becomes type and link becomes targetUrl, and
     * toDtoQuickAction reverses exactly these pairs.
     */
    fun toDomainQuickAction(dtoData: UserExtension): QuickAction {
        return QuickAction(
            id = dtoData.id,
            iconUrl = CommonMapper.toDomainOptionalLocalizedString(dtoData.iconUrl),
            userName = CommonMapper.toDomainOptionalLocalizedString(dtoData.name),
            type = toDomainQuickActionType(dtoData.category),
            targetUrl = dtoData.link,
        )
    }

    /**
     * USER_QUICK_ACTION is the only constant handled. With no else branch, a new constant has to
     * be added here and in toDtoQuickActionType before the code compiles.
     */
    fun toDomainQuickActionType(dtoData: QuickActionType): QuickActionType2 {
        return when (dtoData) {
            QuickActionType.USER_QUICK_ACTION -> QuickActionType2.USER_QUICK_ACTION
        }
    }

    fun toDomainQuickActions(dtoData: List<UserExtension>): List<QuickAction> {
        return dtoData.map { toDomainQuickAction(it) }
    }

    fun toDtoQuickAction(domainData: QuickAction): UserExtension {
        return UserExtension(
            id = domainData.id,
            iconUrl = CommonMapper.toDtoOptionalLocalizedString(domainData.iconUrl),
            name = CommonMapper.toDtoOptionalLocalizedString(domainData.userName),
            category = toDtoQuickActionType(domainData.type),
            link = domainData.targetUrl,
        )
    }

    fun toDtoQuickActionType(domainData: QuickActionType2): QuickActionType {
        return when (domainData) {
            QuickActionType2.USER_QUICK_ACTION -> QuickActionType.USER_QUICK_ACTION
        }
    }

    /**
     * An empty list gives an empty list.
     */
    fun toDtoQuickActions(domainData: List<QuickAction>): List<UserExtension> {
        return domainData.map { toDtoQuickAction(it) }
    }
}
