package app.compression

import okio.ByteString.Companion.decodeHex

/**
 * The bytes 00 00 ff ff that a sync flush ends the deflated output with: MessageDeflater drops them
 * and MessageInflater writes them back before it inflates.
 */
internal object DeflateTail {
    val HEX_DECODED = "0000ffff".decodeHex()
}
