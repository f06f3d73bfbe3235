package app.di3;


/** Base of the fragment component that creates the assisted view models. */
public abstract class AppFragmentComponent implements
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.internal.GeneratedComponent {
}
