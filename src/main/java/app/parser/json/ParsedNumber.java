/*
 * Number token whose float is either given directly or, while the stored value is NaN and o()
 * holds, parsed from g()'s text and cached, so later reads skip parsing.
 */
package app.parser.json;

import androidx.constraintlayout.core.parser.b_2;

public class ParsedNumber extends b_2 {
    float value;

    public ParsedNumber(float value) {
        super(null);
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof ParsedNumber) {
            float f1 = j();
            float f2 = ((ParsedNumber) obj).j();
            // Two NaN values match here, though != alone would call them unequal.
            if (Float.isNaN(f1) && Float.isNaN(f2)) {
                return true;
            }
            if (f1 != f2) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 0.0 and -0.0 both add 0, matching equals, which treats them as equal.
        result = 31 * result + (value != 0.0F ? Float.floatToIntBits(value) : 0);
        return result;
    }

    @Override
    public float j() {
        if (Float.isNaN(value) && o()) {
            value = Float.parseFloat(g());
        }
        return value;
    }

    @Override
    public int k() {
        if (Float.isNaN(value) && o()) {
            // Integer text such as "7" is cached as 7.0f and returned as 7.
            value = (float) Integer.parseInt(g());
        }
        return (int) value;
    }
}
