/*
 * Two journey kinds; kotlinx serializes enum constants by name, so renaming MINE or ASSIGNED
 * breaks stored data.
 */
package app.storage.journeys

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.journeys.DbJourneyType")
enum class DbJourneyType { MINE, ASSIGNED }
