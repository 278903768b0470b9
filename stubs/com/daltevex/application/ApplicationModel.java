// Small replacement of the com.daltevex.application support library, written from its callers.

package com.daltevex.application;

/**
 * Describes an application: the demos put these values into their window titles.
 */
public interface ApplicationModel {

    String getName();

    String getVersion();

    String getCopyright();

    String getEdition();
}
