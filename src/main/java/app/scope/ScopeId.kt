package app.scope

import net.melroro.ChainedId

/** ScopeId is a [ChainedId] captured as a string; resolve rebuilds an
 * equivalent [ChainedId] from it. */
class ScopeId private constructor(
    private val name: String,
    private val parent: ScopeId?,
) {
    constructor(id: String) : this(id, null)

    fun resolve(): ChainedId {
        val parentConScope = parent?.resolve()
        // Rebuilds parents first so a nested id resolves as a child chain; a root id becomes a
        // fresh top-level scope.
        return parentConScope?.child(name) ?: ChainedId(name)
    }
}
