package com.ibm.sysmgt.guis.guitools;

import com.ibm.sysmgt.cim.CimRef;

import java.util.Hashtable;
import java.util.Vector;

/**
* Accessor/modifier methods that connect a GUI to a CIM data repository.
* CimDataHelper is the generic implementation.
*/
public interface CimDataHelperInterface
{
	/** Releases what the helper holds. */
	void CleanUp();

	/** Retrieves the CIM version. */
	String getCimVersion();

	/** Retrieves the names of all CIM classes in the dataset. */
	Vector getClassNames();

	/** Returns the namespace path associated with the CIM class. */
	String getNamespacePath(String path, int flag);

	/** Retrieves a reference to the CIM object retained by the helper. */
	Object getNewCimObject();

	/** Returns the number of instances for a class. */
	int getNumInstances(String classname);

	/** Returns the property values for an instance of a class. */
	Hashtable getProperties(String classname, int instance);

	/** Retrieves the names of all properties defined for a CIM class. */
	Vector getPropertyNames(String classname);

	/** Retrieves the names of input properties required for a CIM class. */
	Vector getInputPropertyNames(String classname);

	/** Retrieves qualifier names associated with a CIM property. */
	Vector getPropertyQualifierNames(String classname, int instance, String propname);

	/** Retrieves qualifiers associated with a CIM property. */
	Hashtable getPropertyQualifiers(String classname, int instance, String propname);

	/** Retrieves the type of a CIM property. */
	String getPropertyType(String classname, int instance, String propname);

	/** Checks whether a property has a ValueMap qualifier. */
	boolean hasValueMap(String classname, int instance, String propname);

	/** Checks whether a property has a Values qualifier. */
	boolean hasMappedValues(String classname, int instance, String propname);

	/** Gets the ValueMap qualifier for a property. */
	Vector getValueMap(String classname, int instance, String propname);

	/** Gets the Values of a property keyed by their ValueMap entries. */
	Hashtable getMappedValues(String classname, int instance, String propname);

	/** Sets the new property value for a class instance and records the update. */
	boolean setPropertyValue(Object cim, String classname, int instance, String propname, Object value);

	/** Sets the value of the property for the instance without recording an update. */
	boolean setPropertyValueLocal(String classname, int instance, String propname, Object value);

	/** Sets the new values for a property of the instance given by its keys. */
	boolean setPropertyValue(Object cim, String classname, Vector keys,
							 String propname, Hashtable value, String username,
							 String acctPWD, String domainName);

	/** Retrieves the reference to a CIM object. */
	CimRef getObjectReference(String classname, int instance);

	/** Retrieves the name of a CIM object using the class and instance number. */
	String getObjectName(String classname, int instance);

	/** Queues a method call on an instance and returns its index. */
	int invokeMethod(String methodname, String classname, int instance, Hashtable params, Object cim);

	/** Queues a method call on a class and returns its index. */
	int invokeMethod(String methodname, String classname, Hashtable params, Object cim);

	/** Retrieves the output parameters of a method invocation. */
	Hashtable getMethodOutParameters(int methodIndex, Object cim);

	/** Retrieves the return value of a method invocation. */
	Object getMethodReturnValue(int methodIndex, Object cim);

	/** Retrieves the names of methods for a class. */
	Vector getMethodNames(String classname);

	/** Sets the starting object by class and instance number. */
	boolean setStartObject(Object cim, String classname, int instance);

	/** Sets the starting object by name. */
	boolean setStartObject(Object cim, String path);

	/** Sets the starting objects by name. */
	boolean setStartObject(Object cim, Vector startObjects);

	/** Sets the list of protected field names in the CIM object. */
	void setProtectedFields(Object cim, Vector fields);

	/** Adds an instance of a class to the list of instances to be created. */
	boolean createInstance(Object cim, String classname, Hashtable properties);

	/** Adds an instance of a class to the list of instances to be deleted. */
	boolean deleteInstance(Object cim, String classname, int instance);

	/** Returns the names of the protected fields. */
	Vector getProtectedFields();

	/** Prints the message when its level is within the trace level. */
	void Trace(int msgLevel, int indent, String msg);
}
