package app.ui.kpi

import app.text.ResourceOrString

/**
 * UI model of a KPI (Key Performance Indicator): an icon, a value and a name.
 */
data class UiKPI(
  val iconResId: Int,
  val value: ResourceOrString,
  val name: ResourceOrString,
)
