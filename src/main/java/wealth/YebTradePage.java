/*
 * Declares the wealth.YebTradePage type, with no fields or methods.
 */
package wealth;

public class YebTradePage {
}
