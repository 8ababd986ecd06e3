/*
 * An empty base type with no fields or behaviour of its own.
 */
package base;

public class BaseData {
}
