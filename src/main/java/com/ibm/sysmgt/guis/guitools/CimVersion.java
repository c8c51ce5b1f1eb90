package com.ibm.sysmgt.guis.guitools;

import java.util.Hashtable;

/**
 * Reads the version of the CIM repository from the page that holds it.
 */
public class CimVersion {

    static final String PAGE = "cimversion";
    static final String CLASS = "IBMPSG_DBVersion";
    static final String PROPERTY = "Version";

    LoaderInterface loader;

    public CimVersion(LoaderInterface loader) {
        this.loader = loader;
    }

    /**
     * Returns the version, or null when the page holds no version instance.
     */
    public String getDBVersion() throws EmptyDatasetException {
        Hashtable properties = new CimDataHelper(loader.CimGetDocument(PAGE)).getProperties(CLASS, 0);
        return properties == null ? null : (String) properties.get(PROPERTY);
    }
}
