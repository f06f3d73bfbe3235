/*
 * Three static entry points that only forward their arguments: get passes an owner, a d_2 model
 * class, key, factory and extras to KClassViewModels.get, while the two viewModel overloads also
 * pass on the composer and both $changed values.
 */
package app.compose.viewmodel;

import androidx.lifecycle.b1_2;
import androidx.lifecycle.e1_2;
import androidx.lifecycle.g1_2;

import viewmodel.a_2;

import m0.l_2;

import n51.d_2;

public abstract class ViewModelCreationKt {
    public static final b1_2 get(g1_2 viewModelStoreOwner, d_2 modelClass, String key, e1_2.c_2 factory, a_2 extras) {
        return KClassViewModels.get(viewModelStoreOwner, modelClass, key, factory, extras);
    }

    /**
     * A Class argument routes to ClassViewModels; the d_2 overload below routes to
     * KClassViewModels instead.
     */
    public static final b1_2 viewModel(Class viewModelClass, g1_2 viewModelStoreOwner, String key, e1_2.c_2 factory, a_2 extras, l_2 composer, int $changed, int $changed1) {
        return ClassViewModels.viewModel(viewModelClass, viewModelStoreOwner, key, factory, extras, composer, $changed, $changed1);
    }

    public static final b1_2 viewModel(d_2 modelClass, g1_2 viewModelStoreOwner, String key, e1_2.c_2 factory, a_2 extras, l_2 composer, int $changed, int $changed1) {
        return KClassViewModels.viewModel(modelClass, viewModelStoreOwner, key, factory, extras, composer, $changed, $changed1);
    }
}
