/*
 * Creates a new DocumentDownloader from the given API client and log manager, and returns it as a
 * TaskRunner.
 */
package app.content.factory

import app.api.ApiClient2 as ApiClient
import app.content8.DocumentDownloader
import app.error2.LogManager
import app.media3.TaskRunner

public class RepositoryFactory {
    public fun create(
        apiClient: ApiClient,
        monitor: LogManager,
    ): TaskRunner = DocumentDownloader(apiClient = apiClient, monitor = monitor)
}
