package app.model.owner

data class MCSocialNetworkSettings(
    val socialNetworkId: String,
    val isSocialNetworkActive: Boolean,
    val clientId: String?) {

    /**
     * Computed once at construction, so it reflects the supported list at that moment.
     */
    private val isSupportedNetwork = this.socialNetworkId in ContentDetailsPresenter.supportedNetworks()
}
