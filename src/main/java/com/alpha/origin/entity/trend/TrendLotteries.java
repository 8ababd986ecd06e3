/*
 * Empty class; any answer read into it keeps no values.
 */
package com.alpha.origin.entity.trend;

public class TrendLotteries {
}
