/*
 * Builds a QrCodeRenderer for the given Context and returns it as a QrResultSource.
 */
package app.factory

import android.content.Context
import qrcode.QrCodeRenderer
import qrcode2.QrResultSource

class ComponentFactory {
    fun createComponent(context: Context): QrResultSource = QrCodeRenderer(context)
}
