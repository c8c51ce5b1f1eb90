package com.ibm.sysmgt.cim;

import java.util.Vector;

/**
 * A DataSetCIM that also carries protected field names and the instances to create and delete.
 */
public class DataSetCIM2 extends DataSetCIM {

    Vector protectedFields;
    // new DataSetCIMInstance objects, each with a class name and its properties
    Vector create;
    // DataSetCIMInstance objects to delete, found by name
    Vector delete;

    public Vector getProtectedFields() { return protectedFields; }

    public void setProtectedFields(Vector protectedFields) { this.protectedFields = protectedFields; }

    public Vector getCreate() { return create; }

    public void setCreate(Vector create) { this.create = create; }

    public Vector getDelete() { return delete; }

    public void setDelete(Vector delete) { this.delete = delete; }
}
