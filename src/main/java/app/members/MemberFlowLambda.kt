/*
 * Casts the flow value to ChannelData and re-emits its members into the collector; any other type
 * throws ClassCastException.
 */
package app.members

import app.channels.ChannelData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class MemberFlowLambda

{

	suspend fun create(value: FlowCollector<Any?>, flowValue: Any?)

	{

		value.emitAll((flowValue as ChannelData).members)

	}

}
