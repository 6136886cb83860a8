/*
 * Stand-in for the app-open ad manager that MainActivity declares; the ad service is not
 * rebuilt here, so it holds nothing.
 */
package renverel.banglakorean;

public class AppOpenManager {
}
