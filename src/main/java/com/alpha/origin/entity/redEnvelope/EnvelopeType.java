/*
 * Read-only holder of one envelope game type: with no setters and no constructor taking values,
 * its private fields can only be filled by reflection, as a JSON reader does.
 */
package com.alpha.origin.entity.redEnvelope;

/**
 * A red-envelope game type of the war lobby: its id, code, name and whether it is open ("1").
 */
public class EnvelopeType {
    private String typeId;
    private String typeCode;
    private String typeName;
    private String status;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getStatus() {
        return status;
    }
}
