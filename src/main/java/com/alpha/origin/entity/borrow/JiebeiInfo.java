/*
 * Empty class with no fields, methods or behavior of its own.
 */
package com.alpha.origin.entity.borrow;

public class JiebeiInfo {
}
