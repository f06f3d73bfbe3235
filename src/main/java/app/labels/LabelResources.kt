/*
 * Looks up the primary and secondary label strings through the given Context for each call, and
 * always returns Theme.EMPTY_STATE as the theme.
 */
package app.labels

import android.content.Context
import app.di3.ResourceIds
import app.theme.Theme

class LabelResources {

    fun getPrimaryLabel(context: Context): String =
        context.getString(ResourceIds.aggregator_label_empty_state_anonymous)

    fun getSecondaryLabel(context: Context): String =
        context.getString(ResourceIds.aggregator_label_empty_state_content_message_anonymous)

    fun getTheme(): Theme = Theme.EMPTY_STATE
}
