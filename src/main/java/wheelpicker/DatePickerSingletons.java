/*
 * Holds the date picker's shared composable lambda, built once when the class initialises.
 */
package wheelpicker;

import app.core.fn.Reducer;

import lambda.ComposableLambdaKt;

public final class DatePickerSingletons {
    public static final DatePickerSingletons INSTANCE = new DatePickerSingletons();
    /**
     * This key matches the trace key used in DatePickerLambda.content.
     */
    public static Reducer datePickerLambda = ComposableLambdaKt.composableLambda(-716610002, false, DatePickerLambda.INSTANCE);

    public final Reducer getDatePickerLambda() {
        return datePickerLambda;
    }
}
