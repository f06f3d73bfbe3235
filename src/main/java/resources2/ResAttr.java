/*
 * Holds attribute resource IDs as public static int fields, each named after its own hexadecimal
 * value, so a name and its value must be changed together. The class is abstract and has only
 * static members, so it is used through field access and cannot be instantiated directly. Because
 * the fields are not final, they are read at run time rather than inlined, and they cannot serve
 * as switch case labels.
 */
package resources2;

public abstract class ResAttr {
    public static int attr7f04019c = 0x7f04019c;
    public static int attr7f0401b7 = 0x7f0401b7;
    public static int attr7f0401bb = 0x7f0401bb;
    public static int attr7f0401c1 = 0x7f0401c1;
    public static int attr7f040271 = 0x7f040271;
    public static int attr7f040349 = 0x7f040349;
    public static int attr7f04034a = 0x7f04034a;
    public static int attr7f0403f9 = 0x7f0403f9;
    public static int attr7f04044c = 0x7f04044c;
    public static int attr7f04044e = 0x7f04044e;
    public static int attr7f04047a = 0x7f04047a;
    public static int attr7f040482 = 0x7f040482;
    public static int attr7f0404c3 = 0x7f0404c3;
    public static int attr7f040500 = 0x7f040500;
    public static int attr7f040550 = 0x7f040550;
    public static int attr7f040595 = 0x7f040595;
    public static int attr7f040596 = 0x7f040596;
    /**
     * Values restart at a lower number here, so declaration order is not numeric order, and no
     * field can be found by range or by position.
     */
    public static int attr7f040005 = 0x7f040005;
    public static int attr7f040006 = 0x7f040006;
    public static int attr7f040008 = 0x7f040008;
    public static int attr7f040009 = 0x7f040009;
    public static int attr7f04000a = 0x7f04000a;
    public static int attr7f04000c = 0x7f04000c;
    public static int attr7f04000d = 0x7f04000d;
    public static int attr7f04000f = 0x7f04000f;
    public static int attr7f04001b = 0x7f04001b;
    public static int attr7f04001f = 0x7f04001f;
    public static int attr7f040022 = 0x7f040022;
    public static int attr7f040023 = 0x7f040023;
    public static int attr7f04002f = 0x7f04002f;
    public static int attr7f040030 = 0x7f040030;
    public static int attr7f040031 = 0x7f040031;
    public static int attr7f04004a = 0x7f04004a;
    public static int attr7f0400a7 = 0x7f0400a7;
    public static int attr7f0400c3 = 0x7f0400c3;
    public static int attr7f0400ce = 0x7f0400ce;
    public static int attr7f040106 = 0x7f040106;
    public static int attr7f040108 = 0x7f040108;
    public static int attr7f04010a = 0x7f04010a;
    public static int attr7f04010b = 0x7f04010b;
    public static int attr7f04010c = 0x7f04010c;
    public static int attr7f040126 = 0x7f040126;
    public static int attr7f04013e = 0x7f04013e;
}
