/*
 * An empty type with no fields or methods; only its name can be used.
 */
package com.alpha.origin.entity.live;

public class LiveRsp {
}
