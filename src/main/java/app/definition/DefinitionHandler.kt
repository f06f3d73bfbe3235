/*
 * Handles a definition by resolving it against a registry that each handler instance creates and
 * owns.
 */
package app.definition

import registry.DefinitionRegistry

internal class DefinitionHandler {
    private val helper = DefinitionRegistry()

    fun handle(definition: SearchChannelCommand, content: Any?) {
        helper.resolve(definition)
    }
}
