package com.ibm.sysmgt.cim;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The CIM classes of one loaded page, and what a GUI queues for the server: the update table,
 * the method calls and the start object. Travels between the applet and its server as a
 * serialized object.
 */
public class DataSetCIM implements Serializable {

    /**
     * This list runs parallel to classnames: the position of a name there is the position of its
     * DataSetCIMClass here.
     */
    Vector classes = new Vector();
    Vector classnames = new Vector();
    boolean debugStatus;
    int debugLevel;
    // instance name to a sparse DataSetCIMInstance holding the changed properties
    Hashtable update;
    // DataSetCIMMethod calls, each at the position of its index
    Vector method;
    // a DataSetCIMInstance, an object name or a Vector of names
    Object startObject;

    public Vector getDataSetCIMClasses() { return classes; }

    public void setDataSetCIMClasses(Vector classes) { this.classes = classes; }

    public Vector getDataSetCIMClassNames() { return classnames; }

    public void setDataSetCIMClassNames(Vector classnames) { this.classnames = classnames; }

    public boolean getDebugStatus() { return debugStatus; }

    public void setDebugStatus(boolean debugStatus) { this.debugStatus = debugStatus; }

    public int getDebugLevel() { return debugLevel; }

    public void setDebugLevel(int debugLevel) { this.debugLevel = debugLevel; }

    public Hashtable getUpdate() { return update; }

    public void setUpdate(Hashtable update) { this.update = update; }

    public Vector getMethod() { return method; }

    public void setMethod(Vector method) { this.method = method; }

    /**
     * Sets the object the server starts from: a DataSetCIMInstance, an object name, or a Vector
     * of object names.
     */
    public void setStartObject(Object startObject) { this.startObject = startObject; }
}
