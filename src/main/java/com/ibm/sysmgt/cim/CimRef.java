package com.ibm.sysmgt.cim;

import java.io.Serializable;

/**
 * A reference to a CIM object, made from the object's name.
 */
public class CimRef implements Serializable {

    String name;

    public CimRef(String name) { this.name = name; }

    /**
     * Returns the name of the object referred to.
     */
    public String getName() { return name; }
}
