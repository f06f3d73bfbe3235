/*
 * Seventeen string resource ids are read from R into public static fields when the class is
 * initialized. The field names number them in declaration order and say nothing of the text.
 * Because the fields are not final, any code can reassign one, and every later reader then sees
 * the new id instead of the R value.
 */
package app.res2;

public abstract class StringIds {
    public static int stringOne = R.string.stub_string_one;
    public static int stringTwo = R.string.stub_string_two;
    public static int stringThree = R.string.stub_string_three;
    public static int stringFour = R.string.stub_string_four;
    public static int stringFive = R.string.stub_string_five;
    public static int stringSix = R.string.stub_string_six;
    public static int stringSeven = R.string.stub_string_seven;
    public static int stringEight = R.string.stub_string_eight;
    public static int stringNine = R.string.stub_string_nine;
    public static int stringTen = R.string.stub_string_ten;
    public static int stringEleven = R.string.stub_string_eleven;
    public static int stringTwelve = R.string.stub_string_twelve;
    public static int stringThirteen = R.string.stub_string_thirteen;
    public static int stringFourteen = R.string.stub_string_fourteen;
    public static int stringFifteen = R.string.stub_string_fifteen;
    public static int stringSixteen = R.string.stub_string_sixteen;
    public static int stringSeventeen = R.string.stub_string_seventeen;

}
