package com.calvinor.android.features.notification.model

import functional.BatchOperation
import functional.ObjectPredicate

/**
 * The state of a specific [ChannelType].
 *
 * @param type    The Type.
 * @param enabled True if enabled.
 */
data class ChannelState(val type: ChannelType, val enabled: Boolean) {

    /**
     * Build [ChannelState].
     */
    class Builder {

        /**
         * Null means not yet set; build() fails until both fields are assigned.
         */
        private var enabled: Boolean? = null

        private var type: ChannelType? = null

        /**
         * Set the enabled state.
         *
         * @param enabled True if enabled.
         * @return The Builder.
         */
        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        /**
         * Set the type of channel.
         *
         * @param type The type.
         * @return The builder.
         */
        fun setType(type: ChannelType): Builder {
            this.type = type
            return this
        }

        /**
         * Consume the builder.
         *
         * @return The build object.
         */
        fun build(): ChannelState {
            // requireNotNull throws IllegalArgumentException when setType or setEnabled was never
            // called; there is no default.
            return ChannelState(
                    requireNotNull(type),
                    requireNotNull(enabled)
            )
        }
    }

    /**
     * Builder factory, mapper and predicate on our collection of [ChannelState]
     */
    companion object {

        /**
         * Create an instance of [Builder].
         *
         * @return A builder.
         */
        @JvmStatic
        fun builder(): Builder {
            return Builder()
        }

        /**
         * Map a [ChannelState] to its [ChannelType].
         */
        @JvmField
        val typeMapper: BatchOperation<ChannelState, ChannelType> = object : BatchOperation<ChannelState, ChannelType> {
            // Extracts the type of each state, so a batch of states becomes a batch of channel
            // types.
            override fun apply(value: ChannelState): ChannelType {
                return value.type
            }
        }

        /**
         * Return true if the [ChannelState] is enabled.
         */
        @JvmField
        val enabledPredicate: ObjectPredicate<ChannelState> = object : ObjectPredicate<ChannelState> {
            override fun test(value: ChannelState): Boolean {
                return value.enabled
            }
        }

    }

}
