/*
 * Converts between ContextModel and LocalizedString in both directions by copying lang, value and
 * translations across unchanged.
 */
package app.mapper3

import app.model.ContextModel
import app.util3.LocalizedString

fun ContextModel.toDomain() = LocalizedString(
  lang = lang,
  translations = translations,
  value = value,
)

fun LocalizedString.toDto() = ContextModel(
  lang = lang,
  value = value,
  translations = translations,
)
