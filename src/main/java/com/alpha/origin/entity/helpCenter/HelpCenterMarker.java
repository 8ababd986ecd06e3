/*
 * Declares an empty final class with no members; being final, it cannot be subclassed.
 */
package com.alpha.origin.entity.helpCenter;

public final class HelpCenterMarker{
}
