/*
 * An immutable, serializable setting made of a value, a category and an active flag. File-backed
 * settings are built with a null category and active set to true; database settings take all three
 * from the settings table.
 */
package com.valritix.gisgmp.configuration;

import java.io.Serializable;

public class Property implements Serializable {

    private final String value;
    private final String category;
    private final boolean active;

    public Property(String value, String category, boolean active) {
        this.value = value;
        this.category = category;
        this.active = active;
    }

    public String getValue() {
        return value;
    }

    public String getCategory() {
        return category;
    }

    public boolean isActive() {
        return active;
    }
}
