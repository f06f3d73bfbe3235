package auth.claims

import kotlinx.serialization.builtins.serializer

/**
 * Get the name of the user.
 */
fun ClaimsReader.nameOf(): String? = claim("name", String.serializer())
