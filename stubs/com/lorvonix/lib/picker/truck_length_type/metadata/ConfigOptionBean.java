package com.lorvonix.lib.picker.truck_length_type.metadata;

/**
 * Stand-in for one option of the host's truck configuration: its display name and its value.
 */
public class ConfigOptionBean {

    private final String optionName;
    private final String optionValue;

    public ConfigOptionBean(String optionName, String optionValue) {
        this.optionName = optionName;
        this.optionValue = optionValue;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getOptionValue() {
        return optionValue;
    }
}
