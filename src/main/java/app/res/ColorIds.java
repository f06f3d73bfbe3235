/*
 * Holds named int values in public static fields in two series: eleven uppercase entries A through
 * K and twenty-six lowercase entries A through Z. The class is abstract and has only static
 * members, so code reads the values directly, as ColorIds.colorUpperA and the like, without
 * creating an object.
 */
package app.res;

public abstract class ColorIds {

    /**
     * The fields are not final, so they are not compile-time constants. Each read happens at run
     * time, none can serve as a switch case label, and any code can reassign one for every later
     * reader.
     */
    public static int colorUpperA = 2131100723;

    public static int colorUpperB = 2131100724;

    public static int colorUpperC = 2131100725;

    public static int colorUpperD = 2131100726;

    public static int colorUpperE = 2131100727;

    public static int colorUpperF = 2131100728;

    public static int colorUpperG = 2131100729;

    public static int colorUpperH = 2131100730;

    public static int colorUpperI = 2131100731;

    public static int colorUpperJ = 2131100732;

    public static int colorUpperK = 2131100734;

    public static int colorLowerA = 2131100686;

    public static int colorLowerB = 2131100687;

    public static int colorLowerC = 2131100694;

    public static int colorLowerD = 2131100695;

    public static int colorLowerE = 2131100698;

    public static int colorLowerF = 2131100700;

    public static int colorLowerG = 2131100701;

    public static int colorLowerH = 2131100702;

    public static int colorLowerI = 2131100703;

    public static int colorLowerJ = 2131100704;

    public static int colorLowerK = 2131100705;

    public static int colorLowerL = 2131100707;

    public static int colorLowerM = 2131100709;

    public static int colorLowerN = 2131100710;

    public static int colorLowerO = 2131100711;

    public static int colorLowerP = 2131100712;

    public static int colorLowerQ = 2131100713;

    public static int colorLowerR = 2131100714;

    public static int colorLowerS = 2131100715;

    public static int colorLowerT = 2131100716;

    public static int colorLowerU = 2131100717;

    public static int colorLowerV = 2131100718;

    public static int colorLowerW = 2131100719;

    public static int colorLowerX = 2131100720;

    public static int colorLowerY = 2131100721;

    public static int colorLowerZ = 2131100722;
}
