package app.scope

import net.melroro.ConnectionScope

/** ScopeId is a [ConnectionScope] captured as a string; resolve rebuilds an
 * equivalent [ConnectionScope] from it. */
class ScopeId private constructor(
    private val name: String,
    private val parent: ScopeId?,
) {
    constructor(id: String) : this(id, null)

    fun resolve(): ConnectionScope {
        val parentConScope = parent?.resolve()
        // Rebuilds parents first so a nested id resolves as a child chain; a root id becomes a
        // fresh top-level scope.
        return parentConScope?.child(name) ?: ConnectionScope(name)
    }
}
