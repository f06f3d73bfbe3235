/*
 * Returns each SearchChannelCommand unchanged, leaving events as they are.
 */
package app.events.serialization

import commands.SearchChannelCommand

class PassThroughInterceptor : EventInterceptor {
    override fun transform(event: SearchChannelCommand): SearchChannelCommand {
        return event
    }
}
