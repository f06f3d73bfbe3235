package app.helpers

import server.BackendServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** Stores [json] at [path] on the back-end stand-in, as the tests' data for the app's calls to read. */
fun BackendServer.put(path: String, json: String) {
    HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create(baseUrl() + path)).PUT(HttpRequest.BodyPublishers.ofString(json)).build(),
        HttpResponse.BodyHandlers.discarding(),
    )
}

/** The document stored at [path] on the back-end stand-in (its error body where there is none). */
fun BackendServer.get(path: String): String = HttpClient.newHttpClient().send(
    HttpRequest.newBuilder(URI.create(baseUrl() + path)).GET().build(),
    HttpResponse.BodyHandlers.ofString(),
).body()
