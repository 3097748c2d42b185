package com.welretia.medical.molexplore.util;

/**
 * One account e-mail address in EmailsDialog's list.
 */
public class EmailItem {

    /**
     * Set only by the constructor and has no setter, so an item keeps its address.
     */
    private String email;

    public EmailItem(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
