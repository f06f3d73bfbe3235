/*
 * Joins ViewModelComponent, Hilt's view-model factories entry point and GeneratedComponent into
 * one abstract type with no members.
 */
package app.di3;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ExtraBindings implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
