/*
 * An abstract base with no state and only a no-argument constructor.
 */
package app.model2;

public abstract class BaseModel {

    public BaseModel() {
    }

}
