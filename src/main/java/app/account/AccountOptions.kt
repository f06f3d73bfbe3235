package app.account

import androidx.annotation.RawRes
import com.calvinor.android.R

/**
 * The configuration files of Microsoft's client application, as raw resources.
 */
enum class AccountOptions(@RawRes val filename: Int) {
    DEFAULT(R.raw.msal_config),
}
