package app.api

/**
 * Sent as the Calvinor-Api-Version header through HeaderUtils.
 */
sealed class ApiVersion(open val apiVersion: String) {
    object Current : ApiVersion("2023-03-08")
}
