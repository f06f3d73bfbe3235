/*
 * Holds named int values for an uppercase and a lowercase series, where many letters have a base
 * field and a paired Alt field. Uppercase A through M each have both, uppercase N through Z have
 * only the base field, and every lowercase letter A through Z has both, giving ninety-one fields
 * in all. The class is abstract with only static members, so callers read the fields straight from
 * the class. Nothing here maps a base field to its Alt partner, so code that wants one picks it by
 * field name.
 */
package app.res;

public abstract class DrawableIds {

    /**
     * Like every field here, this is a mutable static int set from a literal when the class is
     * initialised. Being non-final, it is read at run time rather than inlined, and a write
     * through DrawableIds changes the value that all later readers see.
     */
    public static int drawableUpperA = 2131231965;

    /**
     * The Alt partner of drawableUpperA is an independent field with its own literal, so changing
     * one leaves the other as it was.
     */
    public static int drawableUpperAAlt = 2131232023;

    public static int drawableUpperB = 2131231966;

    public static int drawableUpperBAlt = 2131232024;

    public static int drawableUpperC = 2131231967;

    public static int drawableUpperCAlt = 2131232026;

    public static int drawableUpperD = 2131231968;

    public static int drawableUpperDAlt = 2131232027;

    public static int drawableUpperE = 2131231969;

    public static int drawableUpperEAlt = 2131232028;

    public static int drawableUpperF = 2131231970;

    public static int drawableUpperFAlt = 2131232029;

    public static int drawableUpperG = 2131231971;

    public static int drawableUpperGAlt = 2131232030;

    public static int drawableUpperH = 2131231972;

    public static int drawableUpperHAlt = 2131232035;

    public static int drawableUpperI = 2131231973;

    public static int drawableUpperIAlt = 2131232036;

    public static int drawableUpperJ = 2131231974;

    public static int drawableUpperJAlt = 2131232037;

    public static int drawableUpperK = 2131231975;

    public static int drawableUpperKAlt = 2131232038;

    public static int drawableUpperL = 2131231976;

    public static int drawableUpperLAlt = 2131232039;

    public static int drawableUpperM = 2131231977;

    public static int drawableUpperMAlt = 2131232040;

    /**
     * From N onward the uppercase series has no Alt partner, so a caller has no alternate field to
     * fall back on for N through Z.
     */
    public static int drawableUpperN = 2131231978;

    public static int drawableUpperO = 2131231979;

    public static int drawableUpperP = 2131231980;

    public static int drawableUpperQ = 2131231982;

    public static int drawableUpperR = 2131231983;

    public static int drawableUpperS = 2131231984;

    public static int drawableUpperT = 2131231985;

    public static int drawableUpperU = 2131231986;

    public static int drawableUpperV = 2131231987;

    public static int drawableUpperW = 2131231988;

    public static int drawableUpperX = 2131231989;

    public static int drawableUpperY = 2131231990;

    public static int drawableUpperZ = 2131231991;

    /**
     * The lowercase series starts here and, unlike the uppercase one, pairs every letter from A to
     * Z with an Alt field.
     */
    public static int drawableLowerA = 2131231932;

    public static int drawableLowerAAlt = 2131231992;

    public static int drawableLowerB = 2131231933;

    public static int drawableLowerBAlt = 2131231993;

    public static int drawableLowerC = 2131231934;

    public static int drawableLowerCAlt = 2131231994;

    public static int drawableLowerD = 2131231935;

    public static int drawableLowerDAlt = 2131231995;

    public static int drawableLowerE = 2131231937;

    public static int drawableLowerEAlt = 2131231996;

    public static int drawableLowerF = 2131231938;

    public static int drawableLowerFAlt = 2131231997;

    public static int drawableLowerG = 2131231939;

    public static int drawableLowerGAlt = 2131231998;

    public static int drawableLowerH = 2131231941;

    public static int drawableLowerHAlt = 2131231999;

    public static int drawableLowerI = 2131231943;

    public static int drawableLowerIAlt = 2131232000;

    public static int drawableLowerJ = 2131231944;

    public static int drawableLowerJAlt = 2131232001;

    public static int drawableLowerK = 2131231947;

    public static int drawableLowerKAlt = 2131232002;

    public static int drawableLowerL = 2131231948;

    public static int drawableLowerLAlt = 2131232004;

    public static int drawableLowerM = 2131231949;

    public static int drawableLowerMAlt = 2131232006;

    public static int drawableLowerN = 2131231950;

    public static int drawableLowerNAlt = 2131232009;

    public static int drawableLowerO = 2131231951;

    public static int drawableLowerOAlt = 2131232011;

    public static int drawableLowerP = 2131231952;

    public static int drawableLowerPAlt = 2131232012;

    public static int drawableLowerQ = 2131231954;

    public static int drawableLowerQAlt = 2131232013;

    public static int drawableLowerR = 2131231955;

    public static int drawableLowerRAlt = 2131232014;

    public static int drawableLowerS = 2131231956;

    public static int drawableLowerSAlt = 2131232015;

    public static int drawableLowerT = 2131231957;

    public static int drawableLowerTAlt = 2131232016;

    public static int drawableLowerU = 2131231958;

    public static int drawableLowerUAlt = 2131232017;

    public static int drawableLowerV = 2131231959;

    public static int drawableLowerVAlt = 2131232018;

    public static int drawableLowerW = 2131231961;

    public static int drawableLowerWAlt = 2131232019;

    public static int drawableLowerX = 2131231962;

    public static int drawableLowerXAlt = 2131232020;

    public static int drawableLowerY = 2131231963;

    public static int drawableLowerYAlt = 2131232021;

    public static int drawableLowerZ = 2131231964;

    /**
     * Last field of the class. Adding a letter or an Alt variant means adding another public
     * static int with its own literal, because no field is computed from another.
     */
    public static int drawableLowerZAlt = 2131232022;
}
