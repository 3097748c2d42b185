/*
 * Converts between gender constants and integer codes: getGender maps 0 to Male and 1 to Female
 * and returns Unknown for every other value, so -1 also maps to Unknown.
 */
package com.welretia.medical.molexplore.domain.types;

public enum GenderType {
    Unknown(-1),
    Male(0),
    Female(1);

    private int id;

    GenderType(int value){
        this.id = value;
    }

    public int getValue(){
        return id;
    }

    public static GenderType getGender(int value){
        GenderType genderType = GenderType.Unknown;
        switch (value){
            case(0):
                genderType = GenderType.Male;
                break;
            case(1):
                genderType = GenderType.Female;
                break;
        }
        return genderType;
    }
}
