/*
 * Declares the wealth.YebInterest type, with no fields or methods.
 */
package wealth;

public class YebInterest {
}
