package app.res;

/**
 * The class is abstract, so it cannot be created with new; since it has only static members, an
 * instance would add nothing.
 */
public abstract class StringIds {
    /**
     * Every lettered field is a non-final static int. It is read at run time instead of being
     * inlined into callers, it cannot be a switch case label, and a reassignment is visible to all
     * code that reads it afterwards.
     */
    public static int stringUpperA = 2131952114;

    /**
     * The Alt and Alt2 partners of stringUpperA are separate fields with separate literals, so
     * updating the base value leaves both partners unchanged.
     */
    public static int stringUpperAAlt = 2131952187;

    public static int stringUpperAAlt2 = 2131952276;

    public static int stringUpperB = 2131952115;

    public static int stringUpperBAlt = 2131952188;

    public static int stringUpperBAlt2 = 2131952277;

    public static int stringUpperC = 2131952119;

    public static int stringUpperCAlt = 2131952189;

    public static int stringUpperCAlt2 = 2131952278;

    public static int stringUpperD = 2131952120;

    public static int stringUpperDAlt = 2131952190;

    public static int stringUpperDAlt2 = 2131952280;

    public static int stringUpperE = 2131952121;

    public static int stringUpperEAlt = 2131952191;

    public static int stringUpperEAlt2 = 2131952286;

    public static int stringUpperF = 2131952123;

    public static int stringUpperFAlt = 2131952192;

    public static int stringUpperFAlt2 = 2131952287;

    public static int stringUpperG = 2131952126;

    public static int stringUpperGAlt = 2131952193;

    public static int stringUpperGAlt2 = 2131952289;

    public static int stringUpperH = 2131952128;

    public static int stringUpperHAlt = 2131952194;

    public static int stringUpperHAlt2 = 2131952292;

    public static int stringUpperI = 2131952129;

    public static int stringUpperIAlt = 2131952195;

    public static int stringUpperJ = 2131952130;

    public static int stringUpperJAlt = 2131952196;

    public static int stringUpperK = 2131952131;

    public static int stringUpperKAlt = 2131952198;

    public static int stringUpperL = 2131952132;

    public static int stringUpperLAlt = 2131952199;

    public static int stringUpperM = 2131952135;

    public static int stringUpperMAlt = 2131952201;

    public static int stringUpperN = 2131952136;

    public static int stringUpperNAlt = 2131952202;

    public static int stringUpperO = 2131952137;

    public static int stringUpperOAlt = 2131952203;

    public static int stringUpperP = 2131952139;

    public static int stringUpperPAlt = 2131952204;

    public static int stringUpperQ = 2131952140;

    public static int stringUpperQAlt = 2131952206;

    public static int stringUpperR = 2131952141;

    public static int stringUpperRAlt = 2131952207;

    public static int stringUpperS = 2131952142;

    public static int stringUpperSAlt = 2131952208;

    public static int stringUpperT = 2131952143;

    public static int stringUpperTAlt = 2131952209;

    public static int stringUpperU = 2131952144;

    public static int stringUpperUAlt = 2131952210;

    public static int stringUpperV = 2131952145;

    public static int stringUpperVAlt = 2131952212;

    public static int stringUpperW = 2131952146;

    public static int stringUpperWAlt = 2131952214;

    public static int stringUpperX = 2131952147;

    public static int stringUpperXAlt = 2131952215;

    public static int stringUpperY = 2131952148;

    public static int stringUpperYAlt = 2131952216;

    public static int stringUpperZ = 2131952149;

    public static int stringUpperZAlt = 2131952217;

    /**
     * The lowercase series begins here and keeps the full base, Alt and Alt2 triple for every
     * letter through Z.
     */
    public static int stringLowerA = 2131952085;

    public static int stringLowerAAlt = 2131952150;

    public static int stringLowerAAlt2 = 2131952235;

    public static int stringLowerB = 2131952086;

    public static int stringLowerBAlt = 2131952151;

    public static int stringLowerBAlt2 = 2131952236;

    public static int stringLowerC = 2131952087;

    public static int stringLowerCAlt = 2131952152;

    public static int stringLowerCAlt2 = 2131952238;

    public static int stringLowerD = 2131952088;

    public static int stringLowerDAlt = 2131952153;

    public static int stringLowerDAlt2 = 2131952240;

    public static int stringLowerE = 2131952089;

    public static int stringLowerEAlt = 2131952154;

    public static int stringLowerEAlt2 = 2131952242;

    public static int stringLowerF = 2131952090;

    public static int stringLowerFAlt = 2131952156;

    public static int stringLowerFAlt2 = 2131952243;

    public static int stringLowerG = 2131952091;

    public static int stringLowerGAlt = 2131952157;

    public static int stringLowerGAlt2 = 2131952244;

    public static int stringLowerH = 2131952092;

    public static int stringLowerHAlt = 2131952158;

    public static int stringLowerHAlt2 = 2131952245;

    public static int stringLowerI = 2131952093;

    public static int stringLowerIAlt = 2131952159;

    public static int stringLowerIAlt2 = 2131952247;

    public static int stringLowerJ = 2131952094;

    public static int stringLowerJAlt = 2131952160;

    public static int stringLowerJAlt2 = 2131952249;

    public static int stringLowerK = 2131952095;

    public static int stringLowerKAlt = 2131952161;

    public static int stringLowerKAlt2 = 2131952250;

    public static int stringLowerL = 2131952096;

    public static int stringLowerLAlt = 2131952164;

    public static int stringLowerLAlt2 = 2131952251;

    public static int stringLowerM = 2131952097;

    public static int stringLowerMAlt = 2131952165;

    public static int stringLowerMAlt2 = 2131952252;

    public static int stringLowerN = 2131952098;

    public static int stringLowerNAlt = 2131952166;

    public static int stringLowerNAlt2 = 2131952253;

    public static int stringLowerO = 2131952099;

    public static int stringLowerOAlt = 2131952167;

    public static int stringLowerOAlt2 = 2131952254;

    public static int stringLowerP = 2131952100;

    public static int stringLowerPAlt = 2131952168;

    public static int stringLowerPAlt2 = 2131952255;

    public static int stringLowerQ = 2131952101;

    public static int stringLowerQAlt = 2131952172;

    public static int stringLowerQAlt2 = 2131952265;

    public static int stringLowerR = 2131952103;

    public static int stringLowerRAlt = 2131952173;

    public static int stringLowerRAlt2 = 2131952267;

    public static int stringLowerS = 2131952104;

    public static int stringLowerSAlt = 2131952175;

    public static int stringLowerSAlt2 = 2131952268;

    public static int stringLowerT = 2131952105;

    public static int stringLowerTAlt = 2131952179;

    public static int stringLowerTAlt2 = 2131952269;

    public static int stringLowerU = 2131952106;

    public static int stringLowerUAlt = 2131952181;

    public static int stringLowerUAlt2 = 2131952270;

    public static int stringLowerV = 2131952109;

    public static int stringLowerVAlt = 2131952182;

    public static int stringLowerVAlt2 = 2131952271;

    public static int stringLowerW = 2131952110;

    public static int stringLowerWAlt = 2131952183;

    public static int stringLowerWAlt2 = 2131952272;

    public static int stringLowerX = 2131952111;

    public static int stringLowerXAlt = 2131952184;

    public static int stringLowerXAlt2 = 2131952273;

    public static int stringLowerY = 2131952112;

    public static int stringLowerYAlt = 2131952185;

    public static int stringLowerYAlt2 = 2131952274;

    public static int stringLowerZ = 2131952113;

    public static int stringLowerZAlt = 2131952186;

    /**
     * Last lettered field; translatedTo below is the only field not set from a literal.
     */
    public static int stringLowerZAlt2 = 2131952275;

    /**
     * Takes its value from R.string.translated_to once, when StringIds is initialised, and holds
     * the value read at that moment. Because the field is not final, reassigning it later does not
     * affect R.
     */
    public static int translatedTo = com.calvinor.android.R.string.translated_to;
}
