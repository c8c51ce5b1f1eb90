package com.ibm.sysmgt.cim;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One CIM class of a page: its instances, its property, input property and method names, and
 * its qualifiers.
 */
public class DataSetCIMClass implements Serializable {

    Vector instances = new Vector();
    Vector propertyNames = new Vector();
    Vector inputPropertyNames = new Vector();
    Vector methodNames = new Vector();
    /**
     * Nested three levels deep: class name, then property name, then qualifier name mapped to its
     * value. ValueMap and Values values are Vectors.
     */
    Hashtable qualifiers = new Hashtable();

    public Vector getInstances() { return instances; }

    public void putInstances(Vector instances) { this.instances = instances; }

    public Vector getPropertyNames() { return propertyNames; }

    public void putPropertyNames(Vector propertyNames) { this.propertyNames = propertyNames; }

    public Vector getInputPropertyNames() { return inputPropertyNames; }

    public void putInputPropertyNames(Vector inputPropertyNames) { this.inputPropertyNames = inputPropertyNames; }

    public Vector getMethodNames() { return methodNames; }

    public void putMethodNames(Vector methodNames) { this.methodNames = methodNames; }

    public Hashtable getQualifiers() { return qualifiers; }

    public void putQualifiers(Hashtable qualifiers) { this.qualifiers = qualifiers; }
}
