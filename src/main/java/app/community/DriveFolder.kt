/*
 * Pairs a folder URL with the drive provider that hosts it.
 */
package app.community

import app.documents3.DriveProvider

data class DriveFolder(
    val url: String,
    val providerType: DriveProvider
)
