/*
 * Converts each entry in the incoming rollouts state into a j_2 value through j_2.b, saves the
 * whole list to the user metadata, then logs the update.
 */
package app.crashlytics

import app.crashlytics.g_2
import app.events4.j_2
import app.events4.p_2
import rj.e_2
import rj.f_2

class CrashlyticsRolloutsListener(private val userMetadata: p_2) : f_2 {
    override fun a(rolloutsState: e_2) {
        val rolloutAssignmentList = rolloutsState.b().map {
            j_2.b(it.d(), it.b(), it.c(), it.f(), it.e())
        }
        userMetadata.t(rolloutAssignmentList)
        g_2.f().b("Updated Crashlytics Rollout State")
    }
}
