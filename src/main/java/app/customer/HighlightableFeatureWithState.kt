/*
 * Pairs one app section with its highlight state as an immutable value.
 */
package app.customer

data class HighlightableFeatureWithState(val feature: AppSection, val state: Highlight)
