/*
 * Copies the API instance details' id and name, in that order, into InstanceDetails.
 */
package app.community.mapping

import app.community.InstanceDetails
import com.calvinor.android.http.model.ApiInstanceDetails

fun ApiInstanceDetails.toInstanceDetails(): InstanceDetails {
    return InstanceDetails(id, name)
}
