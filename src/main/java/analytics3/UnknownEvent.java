/*
 * Singleton AnalyticsEvent built with a null constructor argument.
 */
package analytics3;

public final class UnknownEvent extends AnalyticsEvent {

    public static final UnknownEvent INSTANCE = new UnknownEvent();

    private UnknownEvent() {
        super(null);
    }
}
