/*
 * Empty abstract subclass of BaseApplication that adds nothing to what it inherits.
 */
package app.di3;

import app.base2.BaseApplication;

public abstract class BaseActivity2 extends BaseApplication {

}
