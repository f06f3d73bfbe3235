package garrilio

import app.share.ShareResult
import usecase.CommandUseCase
import usecase.UseCase

/**
 * The sharer's calls to the social advocacy back end; each answers its callback once, on the main
 * thread.
 */
interface GarriLioUseCase {
    fun getShareableContent(
        request: GetShareableContent.Request,
        callback: UseCase.Callback<GetShareableContent.Response>
    )

    fun shareContent(
        request: ShareContent.Request,
        callback: CommandUseCase.Callback<ShareResult.ShareEmpty, ShareResult.Error>
    )
}
