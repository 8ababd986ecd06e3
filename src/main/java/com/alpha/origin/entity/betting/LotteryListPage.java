/*
 * Empty class: it declares no fields or methods and carries no data.
 */
package com.alpha.origin.entity.betting;

public class LotteryListPage {
}
