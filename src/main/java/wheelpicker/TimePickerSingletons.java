/*
 * Holds the time picker's shared composable lambda, built once when the class initialises.
 */
package wheelpicker;

import app.core.fn.Reducer;

import lambda.ComposableLambdaKt;

public final class TimePickerSingletons {
    public static final TimePickerSingletons INSTANCE = new TimePickerSingletons();
    /**
     * This key matches the trace key used in TimePickerLambda.content.
     */
    public static Reducer timePickerLambda = ComposableLambdaKt.composableLambda(2037772840, false, TimePickerLambda.INSTANCE);

    public final Reducer getTimePickerLambda() {
        return timePickerLambda;
    }
}
