/*
 * Integer event codes for the card views' command dispatch; SplitCardView's dispatchCmd handles
 * EVENT_CODE_15 as a title update. The values run from 1 to 21, then 99, 100, 101 and 1000.
 */
package video.perfection.com.playermodule.playercard.cardview;

public interface CardEventCodes {

    int EVENT_CODE_1 = 1;
    int EVENT_CODE_2 = 2;
    int EVENT_CODE_3 = 3;
    int EVENT_CODE_4 = 4;
    int EVENT_CODE_5 = 5;
    int EVENT_CODE_6 = 6;
    int EVENT_CODE_7 = 7;

    int EVENT_CODE_8 = 8;

    int EVENT_CODE_9 = 9;

    int EVENT_CODE_10 = 10;
    int EVENT_CODE_11 = 11;

    int EVENT_CODE_12 = 12;

    int EVENT_CODE_13 = 13;

    int EVENT_CODE_14 = 14;

    int EVENT_CODE_15 = 15;

    int EVENT_CODE_16 = 16;
    int EVENT_CODE_17 = 17;

    int EVENT_CODE_18 = 18;

    int EVENT_CODE_19 = 19;

    int EVENT_CODE_20 = 20;

    int EVENT_CODE_21 = 21;

    int EVENT_CODE_99 = 99;

    int EVENT_CODE_100 = 100;

    int EVENT_CODE_101 = 101;
    int EVENT_CODE_1000 = 1000;

}
