/*
 * Holds forty-three public static int identifiers read by field name. The fields are not final, so
 * they are not compile-time constants: any code may reassign them, and each use reads the current
 * value. viewA through viewAG run consecutively, one apart.
 */
package app.resources;

public abstract class ViewIds {
    public static int viewA = 2131361811;
    public static int viewB = 2131361812;
    public static int viewC = 2131361813;
    public static int viewD = 2131361814;
    public static int viewE = 2131361815;
    public static int viewF = 2131361816;
    public static int viewG = 2131361817;
    public static int viewH = 2131361818;
    public static int viewI = 2131361819;
    public static int viewJ = 2131361820;
    public static int viewK = 2131361821;
    public static int viewL = 2131361822;
    public static int viewM = 2131361823;
    public static int viewN = 2131361824;
    public static int viewO = 2131361825;
    public static int viewP = 2131361826;
    public static int viewQ = 2131361827;
    public static int viewR = 2131361828;
    public static int viewS = 2131361829;
    public static int viewT = 2131361830;
    public static int viewU = 2131361831;
    public static int viewV = 2131361832;
    public static int viewW = 2131361833;
    public static int viewX = 2131361834;
    public static int viewY = 2131361835;
    public static int viewZ = 2131361836;
    public static int viewAA = 2131361837;
    public static int viewAB = 2131361838;
    public static int viewAC = 2131361839;
    public static int viewAD = 2131361840;
    public static int viewAE = 2131361841;
    public static int viewAF = 2131361842;
    public static int viewAG = 2131361843;
    /**
     * A new run starts here: viewAH through viewAO are consecutive, while viewAP and viewAQ skip
     * values, so no identifier can be worked out from its neighbor's.
     */
    public static int viewAH = 2131363265;
    public static int viewAI = 2131363266;
    public static int viewAJ = 2131363267;
    public static int viewAK = 2131363268;
    public static int viewAL = 2131363269;
    public static int viewAM = 2131363270;
    public static int viewAN = 2131363271;
    public static int viewAO = 2131363272;
    public static int viewAP = 2131363274;
    public static int viewAQ = 2131363278;
}
