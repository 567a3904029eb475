/*
 * Two int bit flags, 4 and 8, each a separate bit so they can be OR-ed together.
 */
package video.perfection.com.commonbusiness.flag;

public class Flags {
    public static final int FLAG_LOW = 0x0004;
    public static final int FLAG_HIGH = 0x0008;
}
