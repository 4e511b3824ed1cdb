/*
 * Pairs a parameter name with its value; AsynsTaskClass sends a null value as an empty string.
 */
package com.selretra.erp.jasani_school.model;

/**
 * One named parameter of a web service request.
 */
public class PropertyVo {
    private final String name;
    private final String value;

    public PropertyVo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Raw name=value, not URL-encoded.
        return name + "=" + value;
    }
}
