/*
 * Holds two EventConsumer instances and itself implements EventConsumer.
 */
package analytics4

class CombinedEventConsumer(
    private val rumEventConsumer: EventConsumer,
    private val logsEventConsumer: EventConsumer,
) : EventConsumer {

    companion object
}
