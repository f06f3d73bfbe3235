/*
 * Sorts quick actions into external app shares and direct message, phone or email channels.
 */
package app.contact.state

sealed class ShareType {

    /**
     * Nested sealed group, so a when over ExternalShareType needs exactly its four cases.
     */
    sealed class ExternalShareType : ShareType() {

        data object Facebook : ExternalShareType()

        data object Slack : ExternalShareType()

        data object Teams : ExternalShareType()

        data object Other : ExternalShareType()
    }

    data object Message : ShareType()

    data object Phone : ShareType()

    data object Email : ShareType()
}
