/*
 * Single callback that receives the starting scale as a float.
 */
package scale;

public interface Scaler {
    void scale(float startScale);
}
