/*
 * Declares no fields or methods; an answer read into it keeps no values.
 */
package com.alpha.origin.entity.redEnvelope;

public class HbStatus {
}
