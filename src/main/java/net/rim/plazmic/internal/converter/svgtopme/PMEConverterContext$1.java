package net.rim.plazmic.internal.converter.svgtopme;

import unnamed.PMEProperty;

/**
 * The PME version code that the settings give, with the property that gave it.
 */
public class PMEConverterContext$1 {
    private final String code;
    private final PMEProperty property;

    public PMEConverterContext$1(String code, PMEProperty property) {
        this.code = code;
        this.property = property;
    }

    /**
     * @return the PME version code, or null.
     */
    public String a() {
        return code;
    }

    /**
     * @return the property that gave the code, or null for the default.
     */
    public PMEProperty b() {
        return property;
    }
}
