/*
 * An empty class that holds no fields and adds no behaviour.
 */
package com.alpha.origin.entity.agent;

public class RandomExpand {
}
