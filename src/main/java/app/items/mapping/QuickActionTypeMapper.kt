/*
 * Maps the only extension category to its quick-action type; the exhaustive when breaks the build
 * if a category is added.
 */
package app.items.mapping

import api.user.models.ExtensionCategory
import app.model.enums.QuickActionType

internal fun ExtensionCategory.toQuickActionType(): QuickActionType =
    when (this) {
        ExtensionCategory.USER_QUICK_ACTION -> QuickActionType.USER_QUICK_ACTION
    }
