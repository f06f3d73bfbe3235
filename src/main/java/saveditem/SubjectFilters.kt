package saveditem

import app.resource.SubjectType

/** The subject types a saved items page is asked for. */
object SubjectFilters {
    fun all(): List<SubjectType> = SubjectType.values().toList()
}
