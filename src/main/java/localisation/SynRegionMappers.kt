package localisation

import app.auth.Region
import domain.SynRegion

/** The region that the selector answered, as the localisation the organisation keeps. */
fun SynRegion.toLocalisation(): Region = when (this) {
    SynRegion.WORLD -> Region.WORLD
    SynRegion.CHINA -> Region.CHINA
}
