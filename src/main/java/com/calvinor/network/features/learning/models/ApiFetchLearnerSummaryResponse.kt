/*
 * Serializable counts of points, time and completed trainings; any key absent from JSON decodes as
 * null.
 */
package com.calvinor.network.features.learning.models

import kotlinx.serialization.Serializable

@Serializable
public class ApiFetchLearnerSummaryResponse(
  public val points: Int? = null,
  public val time: Int? = null,
  public val completedTrainings: Int? = null,
)
