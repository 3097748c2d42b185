/*
 * Maps single-letter state codes to constants and back; getState returns Unknown for null, for "Z"
 * and for any unmatched string.
 */
package com.welretia.medical.molexplore.domain.types;

public enum StateType {
    Created("A"),
    Modified("M"),
    Deleted("D"),
    Unknown("Z");

    private String state;

    StateType(String state) {
        this.state = state;
    }

    public String getValue() {
        return state;
    }

    public static StateType getState(String state) {
        StateType st = Unknown;

        // A switch on a null String throws NullPointerException, hence the guard; matching is
        // exact and case-sensitive, so "a" gives Unknown.
        if (state != null) {
            switch (state) {
                case "A":
                    st = Created;
                    break;
                case "M":
                    st = Modified;
                    break;
                case "D":
                    st = Deleted;
                    break;
            }
        }

        return st;
    }
}
