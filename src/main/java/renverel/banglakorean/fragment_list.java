/*
 * Integer codes naming the app's screens. greAdapter passes gre_details to changeStage when a
 * word's details are opened.
 */
package renverel.banglakorean;

public class fragment_list {
    public static final int dictionary = 0;
    public static final int learned = 1;
    public static final int details = 2;
    public static final int copy = 3;
    public static final int gre = 4;
    public static final int category = 5;
    public static final int other_app = 6;
    public static final int gre_details = 7;
    public static final int category_details = 8;
    public static final int story_list = 9;
    public static final int story_details =10;
}
