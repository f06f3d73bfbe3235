package domain

/** The region whose back end serves an organisation: the worldwide one, or China's. */
enum class SynRegion {
    WORLD,
    CHINA
}
