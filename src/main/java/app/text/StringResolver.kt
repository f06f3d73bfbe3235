/*
 * Resolves a ResourceOrString in a fixed order: literal text first, then a string resource, then a
 * plural resource. Any format argument that is itself a ResourceOrString is resolved recursively
 * first.
 */
package app.text

import android.content.Context

fun ResourceOrString.resolve(context: Context): String =
    when {
        text != null -> text
        resId != null -> context.resources.getString(
            resId,
            *formatArgs
                .map { if (it is ResourceOrString) it.resolve(context) else it }
                .toTypedArray()
        )
        // The plural branch needs both its id and a quantity. If neither this branch nor the ones
        // above apply, error throws IllegalStateException.
        pluralResId != null && quantity != null -> context.resources.getQuantityString(
            pluralResId,
            quantity,
            *formatArgs
                .map { if (it is ResourceOrString) it.resolve(context) else it }
                .toTypedArray()
        )
        else -> error("We should have either a text or an resId set")
    }

/**
 * The form its callers use: StringResolver.resolve(text, context).
 */
object StringResolver {
    fun resolve(text: ResourceOrString, context: Context): String = text.resolve(context)
}
