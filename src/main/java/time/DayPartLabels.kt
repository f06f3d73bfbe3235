package time

import app.links.DayPart
import com.calvinor.android.R

/**
 * The greeting for a part of the day, with the person's name as its argument (the homepage's
 * welcome section).
 */
fun toLabelResId(dayPart: DayPart): Int = when (dayPart) {
    DayPart.MORNING -> R.string.welcome_good_morning
    DayPart.AFTERNOON -> R.string.welcome_good_afternoon
    DayPart.EVENING -> R.string.welcome_good_evening
}
