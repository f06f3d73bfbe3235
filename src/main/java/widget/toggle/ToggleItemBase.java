/*
 * Abstract base class that declares no fields or methods.
 */
package widget.toggle;

public abstract class ToggleItemBase {
}
