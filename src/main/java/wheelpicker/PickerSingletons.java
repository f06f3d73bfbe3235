/*
 * Holds the wheel picker's shared composable lambda, created once at class initialisation.
 */
package wheelpicker;

import app.core.fn.Reducer;

import lambda.ComposableLambdaKt;

public final class PickerSingletons {
    public static final PickerSingletons INSTANCE = new PickerSingletons();
    /**
     * Uses the same key that PickerLambda.content traces with.
     */
    public static Reducer pickerLambda = ComposableLambdaKt.composableLambda(-1736311271, false, PickerLambda.INSTANCE);

    public final Reducer getPickerLambda() {
        return pickerLambda;
    }
}
