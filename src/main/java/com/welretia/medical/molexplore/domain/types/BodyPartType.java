/*
 * Maps the integer codes stored for body parts to enum constants and back: getValue gives a
 * constant's code, and getBodyPart turns a code into its constant, falling back to Unknown for any
 * code that has no case.
 */
package com.welretia.medical.molexplore.domain.types;

public enum BodyPartType {
    /**
     * Code -1 has no case in getBodyPart and comes back as Unknown through the initial value, so
     * getBodyPart(x.getValue()) returns x for every constant.
     */
    Unknown(-1),
    Head(0),
    /**
     * No constant carries code 1, so getBodyPart(1) returns Unknown; from here the codes run 2 to
     * 16 without gaps.
     */
    RightUpperArm(2),
    LeftUpperArm(3),
    RightForeArm(4),
    LeftForeArm(5),
    RightHand(6),
    LeftHand(7),
    RightQuadriceps(8),
    LeftQuadriceps(9),
    RightShinbone(10),
    LeftShinbone(11),
    RightFoot(12),
    LeftFoot(13),
    AllBody(14),
    UpperTrunk(15),
    LowerTrunk(16);

    private int id;

    BodyPartType(int value) {
        this.id = value;
    }

    public int getValue() {
        return id;
    }

    /**
     * Example: getBodyPart(14) gives AllBody, and getBodyPart(17) gives Unknown because no case
     * matches and the initial value is kept.
     */
    public static BodyPartType getBodyPart(int value) {
        BodyPartType bpt = BodyPartType.Unknown;
        switch (value) {
            case 0:
                bpt = BodyPartType.Head;
                break;
            case 2:
                bpt = BodyPartType.RightUpperArm;
                break;
            case 3:
                bpt = BodyPartType.LeftUpperArm;
                break;
            case 4:
                bpt = BodyPartType.RightForeArm;
                break;
            case 5:
                bpt = BodyPartType.LeftForeArm;
                break;
            case 6:
                bpt = BodyPartType.RightHand;
                break;
            case 7:
                bpt = BodyPartType.LeftHand;
                break;
            case 8:
                bpt = BodyPartType.RightQuadriceps;
                break;
            case 9:
                bpt = BodyPartType.LeftQuadriceps;
                break;
            case 10:
                bpt = BodyPartType.RightShinbone;
                break;
            case 11:
                bpt = BodyPartType.LeftShinbone;
                break;
            case 12:
                bpt = BodyPartType.RightFoot;
                break;
            case 13:
                bpt = BodyPartType.LeftFoot;
                break;
            case 14:
                bpt = BodyPartType.AllBody;
                break;
            case 15:
                bpt = BodyPartType.UpperTrunk;
                break;
            case 16:
                bpt = BodyPartType.LowerTrunk;
                break;
        }
        return bpt;
    }
}
