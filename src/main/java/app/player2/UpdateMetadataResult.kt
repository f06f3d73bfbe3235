package app.player2

import app.util3.ErrorMessage

/** The answer to a video's metadata update (`VideoApi.fetchSearch`: its title and language). */
sealed class UpdateMetadataResult {
    object Success : UpdateMetadataResult()

    data class Error(val error: ErrorMessage) : UpdateMetadataResult()
}
