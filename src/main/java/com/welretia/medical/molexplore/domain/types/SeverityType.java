/*
 * Converts between severity constants and integer codes; severityType maps 0, 1 and 2 to Low,
 * Medium and Hight, and everything else to Unknown.
 */
package com.welretia.medical.molexplore.domain.types;

public enum SeverityType {
    Unknown(-1),
    Low (0),
    Medium (1),
    Hight (2);

    private int value;

    SeverityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Example: severityType(2) returns Hight, and severityType(3) returns Unknown.
     */
    public static SeverityType severityType(int value) {
        SeverityType severityType = Unknown;

        switch (value) {
            case(0):
                severityType = Low;
                break;
            case(1):
                severityType = Medium;
                break;
            case(2):
                severityType = Hight;
                break;
        }

        return severityType;
    }
}
