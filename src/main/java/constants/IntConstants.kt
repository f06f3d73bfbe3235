/*
 * Exposes static integer helpers: identity and equality on plain ints, plus twelve accessors that
 * each forward straight to the matching IntValues getter.
 */
package constants

public abstract class IntConstants {
    public companion object {
        // The raw value is returned unchanged.
        @JvmStatic
        public fun identity(x: Int): Int = x

        @JvmStatic
        public fun intsEqual(x: Int, y: Int): Boolean = x == y
        public fun getValue1() = IntValues.getValue1()
        public fun getValue2() = IntValues.getValue2()
        public fun getValue3() = IntValues.getValue3()
        public fun getValue4() = IntValues.getValue4()
        public fun getValue5() = IntValues.getValue5()
        public fun getValue6() = IntValues.getValue6()
        public fun getValue7() = IntValues.getValue7()
        public fun getValue8() = IntValues.getValue8()
        public fun getValue9() = IntValues.getValue9()
        public fun getValue10() = IntValues.getValue10()
        public fun getValue11() = IntValues.getValue11()
        public fun getValue12() = IntValues.getValue12()
    }

}
