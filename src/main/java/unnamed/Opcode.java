/*
 * Fixed set of opcode instances with integer codes 0 through 40, one shared constant per code. The
 * private constructor means no other class can create instances, so callers compare opcodes with
 * ==, as the entry equality in KeyframeAnimation does.
 */
package unnamed;

/**
 * This is a enum style class.
 */
public class Opcode {

    /**
     * The numeric code of this opcode.
     */
    private int code;

    /**
     * Each constant's name ends in the code it holds, so CODE_7 returns 7 from getCode.
     */
    public static final Opcode CODE_0  = new Opcode( 0);
    public static final Opcode CODE_1  = new Opcode( 1);
    public static final Opcode CODE_2  = new Opcode( 2);
    public static final Opcode CODE_3  = new Opcode( 3);
    public static final Opcode CODE_4  = new Opcode( 4);
    public static final Opcode CODE_5  = new Opcode( 5);
    public static final Opcode CODE_6  = new Opcode( 6);
    public static final Opcode CODE_7  = new Opcode( 7);
    public static final Opcode CODE_8  = new Opcode( 8);
    public static final Opcode CODE_9  = new Opcode( 9);
    public static final Opcode CODE_10 = new Opcode(10);
    public static final Opcode CODE_11 = new Opcode(11);
    public static final Opcode CODE_12 = new Opcode(12);
    public static final Opcode CODE_13 = new Opcode(13);
    public static final Opcode CODE_14 = new Opcode(14);
    public static final Opcode CODE_15 = new Opcode(15);
    public static final Opcode CODE_16 = new Opcode(16);
    public static final Opcode CODE_17 = new Opcode(17);
    public static final Opcode CODE_18 = new Opcode(18);
    public static final Opcode CODE_19 = new Opcode(19);
    public static final Opcode CODE_20 = new Opcode(20);
    public static final Opcode CODE_21 = new Opcode(21);
    public static final Opcode CODE_22 = new Opcode(22);
    public static final Opcode CODE_23 = new Opcode(23);
    public static final Opcode CODE_24 = new Opcode(24);
    public static final Opcode CODE_25 = new Opcode(25);
    public static final Opcode CODE_26 = new Opcode(26);
    public static final Opcode CODE_27 = new Opcode(27);
    public static final Opcode CODE_28 = new Opcode(28);
    public static final Opcode CODE_29 = new Opcode(29);
    public static final Opcode CODE_30 = new Opcode(30);
    public static final Opcode CODE_31 = new Opcode(31);
    public static final Opcode CODE_32 = new Opcode(32);
    public static final Opcode CODE_33 = new Opcode(33);
    public static final Opcode CODE_34 = new Opcode(34);
    public static final Opcode CODE_35 = new Opcode(35);
    public static final Opcode CODE_36 = new Opcode(36);
    public static final Opcode CODE_37 = new Opcode(37);
    public static final Opcode CODE_38 = new Opcode(38);
    public static final Opcode CODE_39 = new Opcode(39);
    /**
     * The codes are contiguous, so each code n from 0 to 40 maps to exactly one constant.
     */
    public static final Opcode CODE_40 = new Opcode(40);

    /**
     * Private, so the 41 constants above are the only instances; the class defines no equals, so
     * identity is what tells them apart.
     */
    private Opcode(int code) {
        // The code is set once here and never changed, so each constant keeps its value.
        this.code = code;
    }

    /**
     * getTypeCode in KeyframeAnimation reads this value through an entry's type.
     */
    public int getCode() {
        return code;
    }
}
