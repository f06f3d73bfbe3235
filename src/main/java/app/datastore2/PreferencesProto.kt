/*
 * Parses the stored preferences message from a stream, turning malformed protobuf data into a data
 * store CorruptionException that keeps the protobuf error as its cause.
 */
package app.datastore2

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream

abstract class PreferencesProto {

    companion object {

        internal fun parseFrom(input: InputStream): PreferencesMessage {
            try {
                return PreferencesMessage.parseFrom(input)
            } catch (throwable: InvalidProtocolBufferException) {
                throw CorruptionException("Unable to parse preferences proto.", throwable)
            }
        }
    }
}
