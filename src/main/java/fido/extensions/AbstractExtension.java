package fido.extensions;

/**
 * Base for option types that are parcelled through df.a_2.
 */
public abstract class AbstractExtension extends df.a_2 {
    public AbstractExtension() {
    }
}
