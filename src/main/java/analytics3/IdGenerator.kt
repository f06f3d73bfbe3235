package analytics3

import java.util.UUID

sealed class IdGenerator {

    companion object {
        /**
         * Generates a globally unique identifier.
         * @return a universally unique identifier
         */
        fun newUuid(): String {
            // A random version 4 UUID; toString gives the 36 character hyphenated form.
            val id = UUID.randomUUID()
            return id.toString()
        }
    }
}
