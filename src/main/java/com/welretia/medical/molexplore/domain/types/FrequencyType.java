/*
 * Converts between frequency constants and their integer codes 0 to 2; getFrequency returns None
 * for any other code, including -1.
 */
package com.welretia.medical.molexplore.domain.types;

public enum FrequencyType {
    None(-1),
    Daily(0),
    Weekly(1),
    Monthly(2);

      /**
       * Package-private, so code in this package can read it without getValue.
       */
      int id;

    FrequencyType(int id) {
        this.id = id;
    }

    public int getValue() {
        return this.id;
    }

    public static FrequencyType getFrequency(int id) {
        FrequencyType ft = None;

        switch (id) {
            case 0:
                ft = Daily;
                break;
            case 1:
                ft = Weekly;
                break;
            case 2:
                ft = Monthly;
                break;
        }

        return ft;
    }
}
