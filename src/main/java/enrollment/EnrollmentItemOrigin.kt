package enrollment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where an enrollment item was opened from: the learner's own journey, or an assignment. */
@Parcelize
enum class EnrollmentItemOrigin : Parcelable {
    JOURNEY,
    ASSIGNMENT,
}
