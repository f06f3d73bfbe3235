package qrcode2

import android.graphics.Bitmap
import android.graphics.Color
import app.factory.ComponentFactory
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.DatabaseTaskHandler
import usecase.UseCase
import kotlin.math.roundToInt

/**
 * A QR code made as the app makes one: the use case runs the generator over the renderer that
 * ComponentFactory builds. A text becomes a square code of the configured side in the code's two
 * colours; a blank text gives an error and no code.
 */
@RunWith(RobolectricTestRunner::class)
class GenerateQrCodeUseCaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val useCase = GenerateQrCodeUseCase(ComponentFactory().createComponent(context), DatabaseTaskHandler { it.run() })
    private var code: Bitmap? = null
    private var failed = false
    private val callback = object : UseCase.Callback<QrCodeGenerator.ResponseValue> {
        override fun onSuccess(response: QrCodeGenerator.ResponseValue) {
            code = response.qrCodeBitmap
        }
        override fun onError(error: String) {
            failed = true
        }
    }

    @Test
    fun aTextBecomesACodeOfTheConfiguredSideInItsTwoColours() {
        useCase.generate("https://mobile.workplace.example/deeplink/organizations/o1/users/u7/", callback = callback)

        val side = context.resources.getDimension(R.dimen.qr_code_size).roundToInt()
        val bitmap = code!!
        assertEquals(side, bitmap.width)
        assertEquals(side, bitmap.height)
        val pixels = IntArray(side * side).also { bitmap.getPixels(it, 0, side, 0, 0, side, side) }
        assertEquals(setOf(Color.BLACK, Color.WHITE), pixels.toSet())
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0))
    }

    @Test
    fun aBlankTextGivesAnErrorAndNoCode() {
        useCase.generate("  ", callback = callback)

        assertTrue(failed)
        assertNull(code)
    }
}
