/*
 * Lists the journeys skeleton states: a column loading state, an empty state, and two variants
 * carrying a count.
 */
package journeys.skeleton

public sealed class UiJourneysSkeleton {
    public sealed class Loading : UiJourneysSkeleton() {
        public object Column : Loading()
    }
    public object Empty : UiJourneysSkeleton()
    public data class JourneysResource(public val count: Int) : UiJourneysSkeleton()
    public data class ListView(public val count: Int) : UiJourneysSkeleton()
}
