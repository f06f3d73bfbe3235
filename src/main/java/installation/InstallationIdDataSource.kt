package installation

/** The id of this installation of the app, as the device registration sends it. */
interface InstallationIdDataSource {
    fun getInstallationId(): String
}
