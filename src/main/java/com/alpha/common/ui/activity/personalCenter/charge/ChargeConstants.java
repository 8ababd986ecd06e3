/*
 * An empty final class with no fields or methods.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

public final class ChargeConstants {
}
