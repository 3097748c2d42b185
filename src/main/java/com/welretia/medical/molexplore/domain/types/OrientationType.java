/*
 * Converts between orientation constants and integer codes 0 to 3; getOrientation returns Unknown
 * for any code outside that range, such as -1 or 4.
 */
package com.welretia.medical.molexplore.domain.types;

public enum OrientationType {
    Unknown(-1),
    Front(0),
    Back(1),
    Left(2),
    Right(3);

    private int id;

    OrientationType(int value){
        this.id = value;
    }

    public int getValue(){
        return id;
    }

    public static OrientationType getOrientation(int value){
        OrientationType orientation = OrientationType.Unknown;
        switch (value){
            case(0):
                orientation = OrientationType.Front;
                break;
            case(1):
                orientation = OrientationType.Back;
                break;
            case(2):
                orientation = OrientationType.Left;
                break;
            case(3):
                // This is the last case, so leaving the switch here has the same effect as a
                // break.
                orientation = OrientationType.Right;
        }
        return orientation;
    }
}
