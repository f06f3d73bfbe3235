package app.base2;

import android.app.Application;

/**
 * Root of the application classes: CalviNorApplication extends InjectedApplication, which extends
 * BaseActivity2, which extends this.
 */
public abstract class BaseApplication extends Application {

}
