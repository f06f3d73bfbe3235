package app.community

/** The outcome of loading one community: the community, or the error's message. */
sealed class FilterUiState {
    data class Success(val data: Community) : FilterUiState()
    data class Failure(val error: String) : FilterUiState()
}
