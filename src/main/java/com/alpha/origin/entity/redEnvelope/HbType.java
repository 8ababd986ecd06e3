package com.alpha.origin.entity.redEnvelope;

/**
 * A red-envelope game type as the server's hbType answers it.
 */
public class HbType extends EnvelopeType {
}
