/*
 * Value type with a client token, environment name and variant; rumApplicationId is nullable but
 * required, and serviceName defaults to null.
 */
package config

data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?,
    val serviceName: String? = null,
) {
    companion object
}
