/*
 * Transition codes for page changes: none, forward or backward.
 */
package renverel.banglakorean;

public class animType {
    public static final int none = 0;
    public static final int forward = 1;
    public static final int backward = 2;
}
