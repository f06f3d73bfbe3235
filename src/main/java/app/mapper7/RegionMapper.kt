/*
 * Translates each region value into the matching auth-layer Region constant.
 */
package app.mapper7

import app.auth.Region
import region.RegionValue

fun RegionValue.toRegion(): Region = when (this) {
    RegionValue.WORLD -> Region.WORLD
    RegionValue.CHINA -> Region.CHINA
}
