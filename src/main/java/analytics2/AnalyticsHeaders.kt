/*
 * Sets the X-CALVINOR-ANALYTICS header to "off" in place and returns the same map.
 */
package analytics2

fun MutableMap<String, String>.addAnalyticsHeader(): MutableMap<String, String> {
  this["X-CALVINOR-ANALYTICS"] = "off"
  return this
}
