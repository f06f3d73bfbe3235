/*
 * Wraps QR rendering in a new QrCodeGenerator per call and hands it to the DatabaseTaskHandler,
 * whose execute runs it and reports to the callback.
 */
package qrcode2

import androidx.annotation.DrawableRes
import usecase.DatabaseTaskHandler
import usecase.UseCase

class GenerateQrCodeUseCase(
    private val qrCodeDataSource: QrResultSource,
    private val remoteTaskHandler: DatabaseTaskHandler
) {
    fun generate(
        data: String,
        @DrawableRes logoResId: Int? = null,
        callback: UseCase.Callback<QrCodeGenerator.ResponseValue>
    ) {
        remoteTaskHandler.execute(QrCodeGenerator(QrCodeGenerator.RequestValues(data, logoResId), qrCodeDataSource), callback)
    }
}
