/*
 * Maps each day-part slug to the resource id of its weather temperature label.
 */
package app.time

import app.links.ApiSlug
import app.di3.ResourceIds

fun ApiSlug.toLabelResId(): Int {
    // The when has no else branch, so adding an ApiSlug value stops this from compiling until that
    // value is mapped.
    return when (this) {
        ApiSlug.MORNING -> ResourceIds.whiteWeatherTempMorning
        ApiSlug.AFTERNOON -> ResourceIds.whiteWeatherTempAfternoon
        ApiSlug.EVENING -> ResourceIds.whiteWeatherTempEvening
    }
}
