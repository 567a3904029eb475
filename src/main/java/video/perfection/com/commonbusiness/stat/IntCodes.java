/*
 * Names int codes 1 to 38 with constants whose value is their own number, skipping 24 to 26, and
 * provides one shared mutable int through CodeHolder.
 */
package video.perfection.com.commonbusiness.stat;

/**
 * int 的编码
 */
public interface IntCodes {
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
    int CODE_7 = 7;
    int CODE_8 = 8;
    int CODE_9 = 9;
    int CODE_10 = 10;
    int CODE_11 = 11;
    int CODE_12 = 12;
    int CODE_13 = 13;
    int CODE_14 = 14;
    int CODE_15 = 15;
    int CODE_16 = 16;
    int CODE_17 = 17;
    int CODE_18 = 18;
    int CODE_19 = 19;
    int CODE_20 = 20;
    int CODE_21 = 21;
    int CODE_22 = 22;
    int CODE_23 = 23;
    int CODE_27 = 27;
    int CODE_28 = 28;
    int CODE_29 = 29;

    int CODE_30 = 30;
    int CODE_31 = 31;
    int CODE_32 = 32;
    int CODE_33 = 33;
    int CODE_34 = 34;
    int CODE_35 = 35;
    int CODE_36 = 36;
    int CODE_37 = 37;
    int CODE_38 = 38;


    /**
     * An eager singleton: INSTANCE is built when the class loads and is not reassigned, so
     * getInstance returns the same object every time; value starts at 0, the int default, and
     * keeps the last setValue argument for every caller.
     */
    class CodeHolder {
        private static CodeHolder INSTANCE = new CodeHolder();
        private int value;

        private CodeHolder() {
        }

        public static synchronized CodeHolder getInstance() {
            return INSTANCE;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
