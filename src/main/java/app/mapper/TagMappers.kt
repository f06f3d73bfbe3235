/*
 * Turns API tags into Tag values marked as folksonomy or legacy, and returns null when the
 * required data is absent.
 */
package app.mapper

import app.content13.Tag
import app.content13.TaggingMode
import belririx.ApiPostTag
import belririx.ApiTagLegacy
import app.helpers.toNonNullPair

internal fun ApiPostTag.toFolksonomyTag(): app.content13.Tag? {
    val (cId, cName) = (id to label).toNonNullPair() ?: return null
    return Tag(id = cId, type = TaggingMode.FOLKSONOMY, name = cName)
}

fun ApiTagLegacy.toLegacyTag(): app.content13.Tag? {
    // Uses the first value of the name data map, so the chosen name depends on that map's order;
    // an empty map yields null.
    val name =
        name?.data
            ?.values
            ?.firstOrNull()
            ?: return null
    return Tag(id = id, type = TaggingMode.LEGACY, name = name)
}
