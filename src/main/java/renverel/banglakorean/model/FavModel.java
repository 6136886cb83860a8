/*
 * Empty model class with no fields or methods.
 */
package renverel.banglakorean.model;

public class FavModel {

}
