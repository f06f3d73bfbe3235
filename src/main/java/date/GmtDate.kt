package date

class GmtDate(
    val seconds: Int,
    val minutes: Int,
    val hours: Int,
    val dayOfWeek: DayOfWeek,
    val dayOfMonth: Int,
    val dayOfYear: Int,
    val month: Month,
    val year: Int,
    val timestamp: Long
) : Comparable<GmtDate> {

    companion object {
        /**
         * Built through the factory from timestamp 0, so it holds the calendar fields of the Unix
         * epoch.
         */
        private val EPOCH: GmtDate = GmtDateFactory(0L)
    }

    /**
     * Compare the timestamp values for the given date object.
     *
     * @param other the other date used to compare to  this date.
     * @return a negative number if this date is before other, 0 if equal and a positive value if after.
     */
    override fun compareTo(other: GmtDate): Int = this.timestamp.compareTo(other.timestamp)

    /**
     * Every field must match, including the derived calendar fields, not just the timestamp.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GmtDate) return false

        if (seconds != other.seconds) return false
        if (minutes != other.minutes) return false
        if (hours != other.hours) return false
        if (dayOfWeek != other.dayOfWeek) return false
        if (dayOfMonth != other.dayOfMonth) return false
        if (dayOfYear != other.dayOfYear) return false
        if (month != other.month) return false
        if (year != other.year) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal dates always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = seconds.hashCode()
        result = 31 * result + minutes.hashCode()
        result = 31 * result + hours.hashCode()
        result = 31 * result + dayOfWeek.hashCode()
        result = 31 * result + dayOfMonth.hashCode()
        result = 31 * result + dayOfYear.hashCode()
        result = 31 * result + month.hashCode()
        result = 31 * result + year.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "GMTDate(seconds=$seconds, minutes=$minutes, hours=$hours, dayOfWeek=$dayOfWeek, dayOfMonth=$dayOfMonth, dayOfYear=$dayOfYear, month=$month, year=$year, timestamp=$timestamp)"
    }
}
