// Small replacement of the com.daltevex.application support library, written from its callers.

package com.daltevex.application;

/**
 * An application model that holds its four values.
 */
public class SimpleApplicationModel implements ApplicationModel {

    private final String name;
    private final String version;
    private final String copyright;
    private final String edition;

    public SimpleApplicationModel(String name, String version, String copyright, String edition) {
        this.name = name;
        this.version = version;
        this.copyright = copyright;
        this.edition = edition;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getCopyright() {
        return copyright;
    }

    @Override
    public String getEdition() {
        return edition;
    }

    @Override
    public String toString() {
        return name + " " + version;
    }
}
