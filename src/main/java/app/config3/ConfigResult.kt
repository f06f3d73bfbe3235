package app.config3

/**
 * Empty is kept apart from Success so callers never see a Success with no items.
 */
sealed class ConfigResult {
    data class Success(val items: List<TypedContent>) : ConfigResult()
    data class Error(val errorCode : Int, val errorMsg : String?, val errorInfo: String?) : ConfigResult()
    data object Empty: ConfigResult()
}
