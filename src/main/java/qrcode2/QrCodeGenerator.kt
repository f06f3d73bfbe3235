package qrcode2

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import usecase.UseCase

class QrCodeGenerator(
    request: RequestValues,
    private val qrCodeDataSource: QrResultSource
) : UseCase<QrCodeGenerator.RequestValues, QrCodeGenerator.ResponseValue>(request) {

    data class RequestValues(val data: String, @DrawableRes val logoResId: Int?) :
        UseCase.RequestValues

    data class ResponseValue(val qrCodeBitmap: Bitmap) : UseCase.ResponseValue

    override fun executeUseCase(requestValues: RequestValues) {
        execute(requestValues)
    }

    /**
     * Every result is reported exactly once: a Success becomes a ResponseValue with the bitmap, an
     * Error is passed on unchanged.
     */
    override fun execute(requestValues: RequestValues) {
        // the function generates the bitmap for the qr code
        // result is a custom Kotlin type: success or error
        val result = this.qrCodeDataSource.render(requestValues.data, requestValues.logoResId)

        when (result) {
            is QrResultSource.Result.Success -> {
                // here we return the generated Bitmap as the response value
                notifySuccess(ResponseValue(result.value))
            }
            is QrResultSource.Result.Error -> {
                // The error value goes to the callback as is, without wrapping or retrying.
                notifyError(result.value)
            }
        }
    }
}
