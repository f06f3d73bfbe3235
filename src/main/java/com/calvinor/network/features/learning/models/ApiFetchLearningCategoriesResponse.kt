/*
 * Serializable wrapper around a list of ApiLearningCategory; a missing categories key leaves the
 * list null.
 */
package com.calvinor.network.features.learning.models

import app.learning.models.ApiLearningCategory
import kotlinx.serialization.Serializable

@Serializable
public class ApiFetchLearningCategoriesResponse(
  public val categories: List<ApiLearningCategory>? = null,
)
