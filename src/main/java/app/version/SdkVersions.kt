/*
 * Platform version checks, each read once when the object first loads. Each extension field asks
 * `SdkExtensions` for one SDK level, but only on R or newer, where that API exists; older devices
 * get 0. `isAtLeastAndroid15` is true on an Android 15 release. It is also true on an Android
 * 14-level build whose preview codename sorts at or after VanillaIceCream.
 */
package app.version

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object SdkVersions {
  @JvmField
  val extensionVersion30 =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      ExtensionVersions.getExtensionVersion(Build.VERSION_CODES.R)
    } else 0


  @JvmField
  val extensionVersion31 =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      ExtensionVersions.getExtensionVersion(Build.VERSION_CODES.S)
    } else 0

  @JvmField
  val extensionVersion33 =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      ExtensionVersions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
    } else 0

  @JvmField
  val extensionVersion1000000 =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      ExtensionVersions.getExtensionVersion(1000000)
    } else 0

  /**
   * The comparison is lexicographic after uppercasing. For example, build "VanillaIceCream"
   * against target "VanillaIceCream" compares as 0, so the result is true, while any build
   * codename that sorts earlier gives false.
   */
  @JvmStatic
  fun isCodenameAtLeast(codename: String, buildCodename: String): Boolean {
    if ("REL" == buildCodename) {
      // A release build never counts as a preview codename
      return false
    }
    // Compare the codenames case-insensitively
    return buildCodename.uppercase(Locale.ROOT).compareTo(codename.uppercase(Locale.ROOT)) >= 0
  }


  @JvmStatic
  fun isAtLeastAndroid15(): Boolean {
    // Release builds at this level return here without looking at the codename.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      true
    } else {
      // On older builds this falls back to the preview codename, so a release build of Android 14
      // fails the codename check and returns false.
      @Suppress("AnnotateVersionCheck")
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && isCodenameAtLeast(
        "VanillaIceCream",
        Build.VERSION.CODENAME
      )
    }
  }


  private object ExtensionVersions {
    fun getExtensionVersion(version: Int): Int {
      return SdkExtensions.getExtensionVersion(version)
    }
  }
}
