/*
 * Pairs a telemetry logger with an optional DatadogCore. While it is being constructed, it builds
 * an event pipeline. When the core and both of its features are present, events go to a custom
 * consumer and a logs feature that share one MessageAdapter; otherwise a no-op consumer takes
 * their place.
 */
package app.init

import analytics4.CombinedEventConsumer
import consumer.EventConsumer
import consumer.NoOpEventConsumer
import core.DatadogCore
import events.CustomEventConsumer
import events.MessageAdapter
import rum.logs.LogsFeature
import app.logging3.AppLogger

class SdkWrapper(
    telemetry: AppLogger,
    private val sdkCore: DatadogCore?) {

    companion object

    private val rumHolder = ReaderHolder(sdkCore = sdkCore)

    private val telemetryHolder = TelemetryHolder(telemetry = telemetry)

    class TelemetryHolder(private val telemetry: AppLogger)

    class ReaderHolder(
        private val sdkCore: DatadogCore?
    ) {

        // Built once, during construction, from the core as passed in; features that appear on the
        // core later are not picked up.
        private val pipeline: EventConsumer = this.createPipeline()


        /**
         * Combines both features into one consumer, or falls back to a no-op consumer when either is missing
         */
        private fun createPipeline(): EventConsumer {
            val core = this.sdkCore
            val logger = core?.getEventsFeature()
            val writer = core?.getLogsFeature()
            // The same adapter instance is handed to both consumers below.
            val logAdapter = MessageAdapter()

            // A null core makes both lookups null, so this branch also covers the case of no core
            // at all.
            if(writer == null || logger == null) {

                val combinedConsumerToNoOp = NoOpEventConsumer()


                return combinedConsumerToNoOp

            } else {

                val nd1Consumer = CustomEventConsumer(
                    sdkCore = core,
                    filter = logger.getFilter(),
                    messageAdapter = logAdapter)

                val dfCons = LogsFeature(
                    sdkCore = core,
                    writer = writer.getWriter(),
                    messageAdapter = logAdapter)

                // Both consumers are combined into a single EventConsumer, so the pipeline has one
                // entry point whichever branch was taken.
                val combinedConsumer = CombinedEventConsumer(
                    custom = nd1Consumer,
                    datadog = dfCons)

                return combinedConsumer

            }
        }

    }
}
