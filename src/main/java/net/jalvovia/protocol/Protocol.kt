package net.jalvovia.protocol

import java.io.IOException

/**
 * Protocols a connection can speak, each identified by its wire name.
 */
enum class Protocol(private val wireName: String) {

    HTTP_1_0("http/1.0"),

    HTTP_1_1("http/1.1"),

    SPDY_3("spdy/3.1"),

    HTTP_2("h2"),

    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),

    QUIC("quic");

    /**
     * The wire name is also the string form, so parse(p.toString()) returns p; HTTP_2 prints as
     * "h2".
     */
    override fun toString(): String =
        wireName

    companion object {

        /**
         * Returns the protocol whose wire name is [protocol], or throws [IOException] if none matches.
         */
        @Throws(IOException::class)
        fun parse(protocol: String): Protocol = when (protocol) {
            // Matching is exact and case-sensitive, so "HTTP/1.1" is rejected.
            HTTP_1_0.wireName -> HTTP_1_0
            HTTP_1_1.wireName -> HTTP_1_1
            H2_PRIOR_KNOWLEDGE.wireName -> H2_PRIOR_KNOWLEDGE
            HTTP_2.wireName -> HTTP_2
            SPDY_3.wireName -> SPDY_3
            QUIC.wireName -> QUIC
            else -> throw IOException("Unexpected protocol: $protocol")
        }
    }
}
