package app.di3;


/** Base of the view-model component. */
public abstract class ViewModelComponent implements
        dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.internal.GeneratedComponent {
}
