package com.ibm.sysmgt.cim;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * One CIM instance: its object name, its class name, its key pairs (key property name to value),
 * its property types (property name to type name) and its properties (name to value).
 */
public class DataSetCIMInstance implements Serializable {

    String name;
    String className;
    Hashtable keyPairs = new Hashtable();
    Hashtable propertyTypes = new Hashtable();
    Hashtable properties = new Hashtable();

    public String getName() { return name; }

    public void putName(String name) { this.name = name; }

    public String getClassName() { return className; }

    public void putClassName(String className) { this.className = className; }

    public Hashtable getKeyPairs() { return keyPairs; }

    public void putKeyPairs(Hashtable keyPairs) { this.keyPairs = keyPairs; }

    public Hashtable getPropertyTypes() { return propertyTypes; }

    public void putPropertyTypes(Hashtable propertyTypes) { this.propertyTypes = propertyTypes; }

    public Hashtable getProperties() { return properties; }

    public void putProperties(Hashtable properties) { this.properties = properties; }
}
