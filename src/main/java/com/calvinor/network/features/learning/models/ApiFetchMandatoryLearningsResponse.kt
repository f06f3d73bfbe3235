/*
 * Serializable page with the same shape as the current-learnings response: offset, limit and
 * ApiLearning items, each null when absent.
 */
package com.calvinor.network.features.learning.models

import app.learning.models.ApiLearning
import kotlinx.serialization.Serializable

@Serializable
public class ApiFetchMandatoryLearningsResponse(
  public val offset: Int? = null,
  public val limit: Int? = null,
  public val items: List<ApiLearning>? = null,
)
