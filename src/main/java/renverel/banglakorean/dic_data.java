/*
 * Holds d, a shared static string array that starts out empty.
 */
package renverel.banglakorean;

public class dic_data {
    public static String[] d = { };
}
