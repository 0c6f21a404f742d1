/*
 * Holds an id, code and country in private fields with no accessors.
 */
package io.dcloud.uniplugin.msgdata;

public class AdvCountry {
    private Long id;
    private String code;
    private String country;
}
