package app.version

import android.os.Bundle
import android.util.Size
import android.util.SizeF

/**
 * The size entries of [bundleOf]: Size and SizeF go into the bundle under their own put calls.
 */
internal object ArticleId {
    fun putSize(bundle: Bundle, key: String, value: Size?) = bundle.putSize(key, value)

    fun putSizeF(bundle: Bundle, key: String, value: SizeF?) = bundle.putSizeF(key, value)
}
