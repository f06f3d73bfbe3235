package parsing;

public final class Numbers {

    private Numbers() {
    }

    /** The decimal value of the text, or defValue when it is no int. */
    public static int parseInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

}
