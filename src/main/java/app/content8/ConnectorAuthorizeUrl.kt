package app.content8

import android.net.Uri
import app.media3.TextNormalizer

internal class ConnectorAuthorizeUrl : TextNormalizer {

    override fun normalize(connectorId: String): String {
        val builder = Uri.Builder()
            .scheme("exampleapp")
            .authority("com.exampleapp.android")
            .appendPath("connectors")
            .appendPath(connectorId)
            .appendPath("authorize")
            .build()
        return builder.toString()
    }

}
