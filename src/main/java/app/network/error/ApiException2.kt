/*
 * Defines the closed set of errors for the network layer, each a Throwable with a numeric code and
 * optional info text. ApiResponseException takes its code from its constructor, while each other
 * subtype returns its own fixed negative constant.
 */
package app.network.error

/**
 * Because the class is sealed, a when over its subtypes needs no else branch. Each subtype's
 * message overrides Throwable.message.
 */
internal sealed class ApiException2: Throwable() {
    abstract val code: Int
    abstract val info: String?

    data class UnconsistantDataError(
        override val message: String? = null,
        override val info: String? = null
    ): ApiException2() {
        override val code: Int
            get() = -4
    }

    data class ApiResponseException(
        override val code: Int,
        override val message: String?,
        override val info: String?
    ): ApiException2()

    data class ConnectionException(
        override val message: String?,
        override val info: String?
    ): ApiException2() {
        override val code: Int
            get() = -2
    }

    data class UnknownException(
        override val message: String? = null,
        override val info: String?
    ): ApiException2() {
        override val code: Int
            get() = -3
    }

    data class JsonConvertException(
        override val message: String?,
        override val info: String?
    ): ApiException2() {
        override val code: Int
            get() = -1
    }
}
