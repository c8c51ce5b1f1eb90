package com.ibm.sysmgt.cim;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A method call queued for the server: the method, its class, the instance it runs on (none for
 * a class method) and its input parameters. The server fills in the output parameters and the
 * return value.
 */
public class DataSetCIMMethod implements Serializable {

    String methodName;
    String className;
    DataSetCIMInstance instance;
    Hashtable inputParameters;
    // the position of this call in its dataset's method list
    int index;
    Hashtable outputParameters;
    Object outputValue;

    public String getMethodName() { return methodName; }

    public void putMethodName(String methodName) { this.methodName = methodName; }

    public String getClassName() { return className; }

    public void putClassName(String className) { this.className = className; }

    public DataSetCIMInstance getInstance() { return instance; }

    public void putInstance(DataSetCIMInstance instance) { this.instance = instance; }

    public Hashtable getInputParameters() { return inputParameters; }

    public void putInputParameters(Hashtable inputParameters) { this.inputParameters = inputParameters; }

    public int getIndex() { return index; }

    public void putIndex(int index) { this.index = index; }

    public Hashtable getOutputParameters() { return outputParameters; }

    public void putOutputParameters(Hashtable outputParameters) { this.outputParameters = outputParameters; }

    public Object getOutputValue() { return outputValue; }

    public void putOutputValue(Object outputValue) { this.outputValue = outputValue; }
}
