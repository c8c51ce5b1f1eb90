package com.ibm.sysmgt.guis.guitools;

import com.ibm.sysmgt.cim.CimRef;
import com.ibm.sysmgt.cim.DataSetCIM;
import com.ibm.sysmgt.cim.DataSetCIM2;
import com.ibm.sysmgt.cim.DataSetCIMClass;
import com.ibm.sysmgt.cim.DataSetCIMClientInterface;
import com.ibm.sysmgt.cim.DataSetCIMInstance;
import com.ibm.sysmgt.cim.DataSetCIMMethod;

import java.text.StringCharacterIterator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Implements accessor/modifier methods that connect to a CIM data repository.
* Implements methods and contains attributes specific to the control's
* internal implementation and user configuration.
*/
public class CimDataHelper implements CimDataHelperInterface
{
	DataSetCIMClientInterface m_cim;
	DataSetCIM m_datasetcim;
	/**
	 * This list runs parallel to m_classnames. The position of a name in m_classnames is the
	 * position of its DataSetCIMClass here.
	 */
	Vector m_classes;
	Vector m_classnames;
	static boolean TRACE = false;
	static int TRACELEVEL = 0;
	/**
	* Constructor
	*
	*/
	public CimDataHelper()
	{
		// No class lists are loaded here, so the lookups that check m_classnames return null, 0, -1
		// or false.
		m_datasetcim = new DataSetCIM();
	}

	/**
	* Constructor
	* @param cim Dataset containing CIM object returned from a CIM repository.
	*
	*/
	public CimDataHelper(DataSetCIM cim)
	{
		m_datasetcim = cim;
		init(m_datasetcim);
	}
	
	private void init(DataSetCIM cim) {
		if (TRACE)
			Trace(1,1,"CIMDataHelper.init("+cim+")");
		
		m_classes = m_datasetcim.getDataSetCIMClasses();
		m_classnames = m_datasetcim.getDataSetCIMClassNames();
		// TRACE and TRACELEVEL are static, so the dataset most recently loaded by any helper sets
		// tracing for every instance of this class.
		TRACE = m_datasetcim.getDebugStatus();
		TRACELEVEL = m_datasetcim.getDebugLevel();
	}

	/**
	* Constructor
	* @param cimdata CIM data object
	*/
	public CimDataHelper(Object cimdata) throws EmptyDatasetException
	{
		// TRACE here still holds the value left by an earlier helper, because init has not run yet
		// for this object.
		if (TRACE) Trace(1,1,"CIMDataHelper("+cimdata+")");
		
	    if(cimdata instanceof DataSetCIMClientInterface)
		{
			m_cim = (DataSetCIMClientInterface)cimdata;
			m_datasetcim = m_cim.getDataSetCIM();
			init(m_datasetcim);
		}
		else
		{
			// Any argument that is not a client interface must be a DataSetCIM. Otherwise the cast
			// throws ClassCastException. m_cim stays null on this path.
			m_datasetcim = (DataSetCIM)cimdata;
			init(m_datasetcim);
		}
	}

	/**
	* CleanUp method does nothing in a generic class
	*
	*/
	public void CleanUp(){}

	/**
	* Retrieve CIM version.  Generic class returns "2.0"
	*
	*/
	public String getCimVersion()
	{
		return "2.0";
	}

	/**
	* Retrieves the names of all CIM classes in the dataset.
	* @return Vector of class names
	*/
	public Vector getClassNames() {return m_classnames;}

	/**
	* Returns the namespace path assoicated with the CIM class. The generic
	* implementation returns the path value given as a parameter.
	* @param path Namespace path value
	* @param flag Namespace information flag
	* @return namespace path
	*/
	public String getNamespacePath(String path, int flag)
	{
		return path;
	}

	/**
	* Retrieves a reference to the CIM object retained by the CimDataHelper.
	*
	* @return Returns a reference to the CIM object
	*/
	public Object getNewCimObject()
	{
	   return m_datasetcim;
	}

	/**
	* Returns the number of instances for a class
	* @param classname Class name
	* @return Total number of instances for the class
	*/
	public int getNumInstances(String classname)
	{
		if (TRACE) Trace(2,1,"getNumInstances("+classname+")");
		
		if (m_classnames == null) {
			return 0;
		}
		// When the exact name is absent and it starts with "Win32_", the prefix is swapped and the
		// lookup is retried, so "Win32_Processor" resolves to "IBMPSG_Processor". A name present
		// as given is never rewritten. Every lookup in this class repeats this step, so callers
		// may use either spelling.
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname,0);
		if (classIndex == -1) return 0;

		// Returns 0, not an error, both for an unknown class and for a class whose instance list
		// is null.
		Vector instances =((DataSetCIMClass)m_classes.elementAt(classIndex)).getInstances();
		if (instances == null) { return 0; }
		
		// The instance count is passed in the indent slot, so it shows after the colon.
		if (TRACE) Trace(8,instances.size(),"getNumInstances("+classname+")");
		
		return instances.size();
	}

	/**
	* Returns the property values for an instance of an install class.
	* @param classname Class name
	* @param instance Instance number.
	* @return Property values for an instance of a class.
	*/
	public Hashtable getProperties(String classname, int instance)
	{
		if (TRACE) Trace(8,0,"getProperties("+classname+", "+instance+")");
		
		if (m_classnames == null) { return null; }
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname, 0);
		if(classIndex == -1) return null;

		DataSetCIMClass dsCIMClass = (DataSetCIMClass) m_classes.elementAt(classIndex);
		Vector instances = dsCIMClass.getInstances();
		// Instance numbers index the class's instance list. A number at or past its size gives
		// null.
		if(instances.size()>instance)
		{
			if (TRACE) Trace(8,0,((DataSetCIMInstance)instances.elementAt(instance)).getProperties().toString());
			return ( ((DataSetCIMInstance)instances.elementAt(instance))).getProperties();
		}
		return null;
	}

	/**
	* Retrieves the names of all properties defined for a CIM class.
	* @param classname Class name
	* @return Vector of class property names.
	*/
	public Vector getPropertyNames(String classname)
	{
		if (TRACE) Trace(8,0,"getPropertyNames("+classname+")");
		
		if (m_classnames == null) return null;
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname,0);
		if (classIndex == -1) return null;
		if (TRACE) Trace(8,0,((DataSetCIMClass)m_classes.elementAt(classIndex)).getPropertyNames().toString());
		return ((DataSetCIMClass)m_classes.elementAt(classIndex)).getPropertyNames();
	}

	/**
	* Retrieves the names of input properties required for a CIM class.
	* @param classname Class name
	* @return Vector of property names.
	*/
	public Vector getInputPropertyNames(String classname)
	{
		if (TRACE) Trace(8,0,"getInputPropertyNames("+classname+")");
		if (m_classnames == null) return null;
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname,0);
		if (classIndex == -1) return null;
		if (TRACE) Trace(8,0,((DataSetCIMClass)m_classes.elementAt(classIndex)).getInputPropertyNames().toString());
		return ((DataSetCIMClass)m_classes.elementAt(classIndex)).getInputPropertyNames();
	}

	/**
	* Retrieves qualifier names associated with a CIM property.
	* @param classname Class name
	* @param instance Instance number
	* @param propname Property name
	* @return Vector of qualifier names for the property.
	*/
	public Vector getPropertyQualifierNames(String classname, int instance, String propname)
	{
		if (TRACE) Trace(8,0,"getPropertyQualifierNames("+classname+", "+instance+", "+propname+")");
		
		if (m_classnames == null) return null;
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname, 0);
		if(classIndex == -1) return null;

		Hashtable qualifiers = null;
		DataSetCIMClass dsCIMClass = (DataSetCIMClass) m_classes.elementAt(classIndex);
		Vector instances = dsCIMClass.getInstances();
		if(instances.size()> instance)
		{
			// Qualifiers are nested three levels deep: class name, then property name, then
			// qualifier name mapped to its value. The first key is the instance's own class name,
			// which can differ from the name used to find the class, and may have no entry.
			if (dsCIMClass.getQualifiers().get(((DataSetCIMInstance)instances.elementAt(instance)).getClassName()) == null) return null;
			qualifiers = (Hashtable)((Hashtable)dsCIMClass.getQualifiers().get(((DataSetCIMInstance)instances.elementAt(instance)).getClassName())).get(propname);
			if (qualifiers != null)
			{
				Enumeration qualifier_names = qualifiers.keys();
				Vector names = new Vector();
				while(qualifier_names.hasMoreElements())
				{
					names.addElement(qualifier_names.nextElement());
				}
				if (TRACE) Trace(8,0,names.toString());
				return names;
			}
		}
		return null;
	}

	/**
	* Retrieves qualifiers associated with a CIM property.
	* @param classname Class name
	* @param instance Instance number
	* @param propname Property name
	* @return Hashtable of qualifiers for the property.
	*/
	public Hashtable getPropertyQualifiers(String classname, int instance, String propname)
	{
		if (TRACE) Trace(8,0,"getPropertyQualifiers("+classname+", "+instance+", "+propname+")");
		
		if (m_classnames == null) return null;
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname, 0);
		if (classIndex == -1) return null;

		DataSetCIMClass dsCIMClass = (DataSetCIMClass) m_classes.elementAt(classIndex);
		Vector instances = dsCIMClass.getInstances();
		if(instances.size()>instance)
		{
			if (TRACE) Trace(8,1,"classname="+((DataSetCIMInstance)instances.elementAt(instance)).getClassName());
			
			if (TRACE) {
				// Only for tracing: it lists every qualifier entry stored under the instance's
				// class name.
				if (dsCIMClass.getQualifiers().get(((DataSetCIMInstance)instances.elementAt(instance)).getClassName()) != null) {
					Hashtable qualifiers = ((Hashtable)dsCIMClass.getQualifiers().get(((DataSetCIMInstance)instances.elementAt(instance)).getClassName()));
					Enumeration qualifier_names = qualifiers.keys();
					while (qualifier_names.hasMoreElements()) {
						Object element = qualifier_names.nextElement();
						Trace(8,1,element.toString()+"="+qualifiers.get(element));
							
					}
				}
			}
			// Uses the same nesting as getPropertyQualifierNames and returns the innermost table,
			// whose keys are the qualifier names for propname.
			if (dsCIMClass.getQualifiers().get(((DataSetCIMInstance)instances.elementAt(instance)).getClassName()) == null) return null;
			return (Hashtable) ((Hashtable)dsCIMClass.getQualifiers().get(((DataSetCIMInstance)instances.elementAt(instance)).getClassName())).get(propname);
		}
		return null;
	}

	/**
	* Retrieves the type of a CIM property.
	* @param classname Class name
	* @param instance Instance number
	* @param propname Property name
	* @return Property type as a String.
	*/
	public String getPropertyType(String classname, int instance, String propname)
	{
		if (m_classnames == null) return null;
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname, 0);
		if (classIndex == -1) return null;

		DataSetCIMClass dsCIMClass = (DataSetCIMClass) m_classes.elementAt(classIndex);
		Vector instances = dsCIMClass.getInstances();
		if(instances.size()>instance) {
			return (String) ((DataSetCIMInstance)instances.elementAt(instance)).getPropertyTypes().get(propname);
		}
		return null;

	}

	/**
	* Checks whether a property has a ValueMap qualifier.
	* @param classname Class name
	* @param instance Instance number.
	* @param propname Property name
	* @return True if the property contains a ValueMap qualifier, or else False.
	*/
	public boolean hasValueMap(String classname, int instance, String propname)
	{
		Hashtable quals = getPropertyQualifiers(classname, instance, propname);
		if (quals == null)
			return false;
		else {
			// A key matches whether it is spelled "ValueMap", "valuemap" or any other mix of
			// cases.
			Enumeration elements = quals.keys();
			while(elements.hasMoreElements()){
				String s = (String)elements.nextElement();
				if(s.equalsIgnoreCase("valuemap")) return true;
			}
			return false;
		}
	}

	/**
	* Checks whether a property has a 'Values' qualifier.
	* @param classname Class name
	* @param instance Instance number.
	* @param propname Property name
	* @return True if the property contains a Values qualifier, or else False.
	*/
	public boolean hasMappedValues(String classname, int instance, String propname)
	{
		Hashtable quals = getPropertyQualifiers(classname, instance, propname);
		if (quals == null)
			return false;
		else {
			Enumeration elements = quals.keys();
			while(elements.hasMoreElements()){
				String s = (String)elements.nextElement();
				if(s.equalsIgnoreCase("values")) return true;
			}
			return false;
		}
	}

	/**
	* Gets the ValueMap qualifier for a property.
	* @param classname Class name
	* @param instance Instance number.
	* @param propname Property name
	* @return ValueMap qualifier
	*/
	public Vector getValueMap(String classname, int instance, String propname)
	{
		Hashtable quals = getPropertyQualifiers(classname, instance, propname);
		if (quals == null) return null;
		// The key is matched without regard to case, as in hasValueMap.
		Enumeration elements = quals.keys();
		while(elements.hasMoreElements()){
			String s = (String)elements.nextElement();
			if(s.equalsIgnoreCase("valuemap")) return (Vector) quals.get(s);
		}
		return null;
	}

	/**
	* Gets Hashtable of values and ValueMap qualifier for a property.
	* @param classname Class name
	* @param instance Instance number.
	* @param propname Property name
	* @return Hashtable of values and associated ValueMap qualifier
	*/
	public Hashtable getMappedValues(String classname, int instance, String propname)
	{
		Hashtable quals = getPropertyQualifiers(classname, instance, propname);
		Hashtable resultHash = null;
		Vector valueMap = null;
		Vector values = null;
		String valuesName = null;
		String valueMapName = null;

		if(quals != null)
		{
			Enumeration elements = quals.keys();
			if(elements != null)
			{
				while(elements.hasMoreElements()){
					String s = (String)elements.nextElement();
					// Qualifier names are matched without regard to case, but the actual key
					// spelling is kept so the get calls below find the entry.
					if(s.equalsIgnoreCase("values")) valuesName = s;
					if(s.equalsIgnoreCase("valuemap")) valueMapName = s;
				}
				if(valueMapName != null) valueMap = (Vector) quals.get(valueMapName);
				if(valuesName != null) values = (Vector) quals.get(valuesName);
				// Without a Values qualifier the result stays null, even when a ValueMap exists.
				if(values != null)
				{
					resultHash = new Hashtable();
					if(valueMap != null)
					{
						// Pairs entries by position. For example, ValueMap ["1","2"] with Values
						// ["Off","On"] gives {"1":"Off", "2":"On"}.
						for (int i=0; i< valueMap.size(); i++)
							resultHash.put(valueMap.elementAt(i),values.elementAt(i));
					}
					else
					{
						// With no ValueMap, positions become the keys, so Values ["Off","On"]
						// gives {"0":"Off", "1":"On"}.
						for (int i=0; i< values.size(); i++)
							resultHash.put(String.valueOf(i),values.elementAt(i));
					}
				}
			}
		}
		return resultHash;
	}

	/**
	* Sets the new property value for a class instance.
	* @param cim CIM object which will be modified.
	* @param classname Class name
	* @param instance Instance number of the class.
	* @param propname Property name to be set.
	* @param value New property value
	* @return True if successful, False if an error occurs.
	*/
	public boolean setPropertyValue(Object cim, String classname, int instance, String propname, Object value)
	{
		if (TRACE) Trace(8,0,"setPropertyValue("+classname+","+instance+","+propname+")");
		if (m_classnames == null) return false;
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname,0);
		if (classIndex == -1) { return false; }
		Vector instances = ((DataSetCIMClass)m_classes.elementAt(classIndex)).getInstances();

		if (instances.size() <= instance) { return false; }
		DataSetCIMInstance originalDatasetCIMInstance = (DataSetCIMInstance)instances.elementAt(instance);
		if (TRACE) Trace(8,0,"Original instance found");
		DataSetCIM theDatasetCIM = (DataSetCIM)cim;
		// Pending changes are kept in the target dataset's update table, keyed by instance name.
		// The table is created and attached on the first change so that later calls add to the
		// same one.
		Hashtable cimUpdates = theDatasetCIM.getUpdate();
		if(cimUpdates == null)
		{
			cimUpdates = new Hashtable();
			theDatasetCIM.setUpdate(cimUpdates);
		}
		// The first change to an instance creates a sparse copy holding only its name, class, key
		// pairs, types and an empty property table. Later changes to that instance are merged into
		// this copy, so the update carries only the properties that were set.
		DataSetCIMInstance updateDatasetCIMInstance = (DataSetCIMInstance)cimUpdates.get(originalDatasetCIMInstance.getName());
		if(updateDatasetCIMInstance == null)
		{
			updateDatasetCIMInstance = new DataSetCIMInstance();
			updateDatasetCIMInstance.putName(originalDatasetCIMInstance.getName());
			updateDatasetCIMInstance.putClassName(originalDatasetCIMInstance.getClassName());
			updateDatasetCIMInstance.putKeyPairs(originalDatasetCIMInstance.getKeyPairs());
			updateDatasetCIMInstance.putPropertyTypes(originalDatasetCIMInstance.getPropertyTypes());
			updateDatasetCIMInstance.putProperties(new Hashtable());
			cimUpdates.put(originalDatasetCIMInstance.getName(),updateDatasetCIMInstance);
		}
		// A null value is recorded in the update as Boolean true, and the local view shows the
		// text "<empty>" in its place.
		if (value == null) {
            updateDatasetCIMInstance.getProperties().put(propname,new Boolean(true));
            originalDatasetCIMInstance.getProperties().put(propname,"<empty>");
		} else {
			// The value is written to both the update and the loaded instance, so the local view
			// and the pending update hold the same value.
			updateDatasetCIMInstance.getProperties().put(propname, value);
			originalDatasetCIMInstance.getProperties().put(propname, value);
		}
		return true;
	}

	/**
	 * Sets the value of the property for the instance.  Does not create the
	 * updates to be send to the server.
	 *
	 * @param classname The name of the class of the instance you would like to
	 * modify
	 * @param instance The instance identifier for the instance of the designated
	 * class that you with to modify
	 * @param propname The name of the property to modify
	 * @param value The new value of the property.  This can be either a single String
	 * value or it can be a Vector of String values.  The error checking to determine
	 * which instance it is has to be done by the user
     */
    public boolean setPropertyValueLocal(String classname, int instance, String propname, Object value)
    {
		if (TRACE) Trace(8,0,"setPropertyValueLocal("+classname+","+instance+","+propname+")");

		if (m_classnames == null) return false;
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname,0);
		if (classIndex == -1) { return false; }
		Vector instances = ((DataSetCIMClass)m_classes.elementAt(classIndex)).getInstances();

		if (instances.size() <= instance) { return false; }
		DataSetCIMInstance originalDatasetCIMInstance = (DataSetCIMInstance)instances.elementAt(instance);
		if (TRACE) Trace(8,0,"Original instance found");

        // Only the loaded instance changes. No update entry is created, so nothing is sent to the
        // server for this change.
        originalDatasetCIMInstance.getProperties().put(propname,value);

		return true;
    }

	/**
	 * Sets the new values for a property associated with a class instance.
	 * The generic implementation does nothing.
	 * @param cim CIM object which will be modified through this method call
	 * @param classname Class name
	 * @param keys Keys involved in hte setting the property for the class
	 * instance.
	 * @param propname Property name to be set.
	 * @param value A hashtable of values for the property. This can either be
	 * single values or multiple values.
	 * @param username The name of the user who set this property
	 * @param acctPWD The password for the account
	 * @param domainName The name of the domain that the user is a part of that
	 * has authority on the domain.
	 * @return Always false
	 */
	public boolean setPropertyValue(Object cim, String classname, Vector keys,
							 String propname, Hashtable value, String username,
							 String acctPWD, String domainName) {

		return false;
	}

	/**
	* Retrieves the reference to a CIM object.
	* @param classname Class name
	* @param instance Instance number
	* @return A reference to a CIM object.
	*/
	public CimRef getObjectReference(String classname, int instance)
	{
		if (TRACE) Trace(8,0,"getProperties("+classname+", "+instance+")");
		
		if (m_classnames == null) { return null; }
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname, 0);
		if(classIndex == -1) return null;

		DataSetCIMClass dsCIMClass = (DataSetCIMClass) m_classes.elementAt(classIndex);
		Vector instances = dsCIMClass.getInstances();
		if(instances.size()>instance)
		{
			if (TRACE)
				Trace(8,0,((DataSetCIMInstance)instances.elementAt(instance)).getProperties().toString());
			// The reference is built from the instance name alone.
			return new CimRef(((DataSetCIMInstance)instances.elementAt(instance)).getName());
		}
		return null;
	}

	/**
	* Retrieves the name of a CIM object using the class and instance number.
	* @param classname Class name
	* @param instance Instance number
	* @return A StringObject of the name of a CIM object.
	*/
	public String getObjectName(String classname, int instance)
	{
		if (TRACE) Trace(8,0,"getProperties("+classname+", "+instance+")");
		
		if (m_classnames == null) { return null; }
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int	classIndex = m_classnames.indexOf(classname, 0);
		if (classIndex == -1) { return null; }

		DataSetCIMClass dsCIMClass = (DataSetCIMClass) m_classes.elementAt(classIndex);
		Vector instances = dsCIMClass.getInstances();
		if (instances.size()>instance) {
			if(TRACE) Trace(8,0,((DataSetCIMInstance)instances.elementAt(instance)).getProperties().toString());
			return ((DataSetCIMInstance)instances.elementAt(instance)).getName();
		}
		return null;
	}

	/**
	* Invokes a method on a CIM object for a class requiring parameters.
	* @param cim CIM object which will be modified.
	* @param methodname Method name
	* @param classname Class name
	* @param instance Instance number
	* @param params Parameters for the method invocation
	* @return Invocation status of -1 if an error occurs, returns the method
	* index placed in the internal CIM object if successful.
	*/
	public int invokeMethod(String methodname,String classname, int instance, Hashtable params, Object cim){
		DataSetCIM theDatasetCIM = (DataSetCIM)cim;
		DataSetCIMMethod theDatasetCIMMethod = new DataSetCIMMethod();
		theDatasetCIMMethod.putMethodName(methodname);

		if (m_classnames == null) return -1;
		if ((m_classnames.indexOf(classname,0) == -1) && (classname.startsWith("Win32_"))) {
			classname = "IBMPSG_"+classname.substring("Win32_".length());
		}
		int	classIndex = m_classnames.indexOf(classname, 0);
			if (classIndex == -1) { return -1; }

		Vector instances =((DataSetCIMClass) m_classes.elementAt(classIndex)).getInstances();
		if (instances.size()>instance){
			theDatasetCIMMethod.putInstance((DataSetCIMInstance)instances.elementAt(instance));
			// The class name is taken from the instance, not from the classname argument, which
			// may have been rewritten above.
			theDatasetCIMMethod.putClassName((((DataSetCIMInstance)instances.elementAt(instance))).getClassName());
			theDatasetCIMMethod.putInputParameters(params);
			Vector methods = theDatasetCIM.getMethod();
			if(methods == null)
			{
				methods = new Vector();
				theDatasetCIM.setMethod(methods);
			}
			// The index is the method's position in the dataset's method list, so the first call
			// returns 0. Callers pass this number to getMethodOutParameters and
			// getMethodReturnValue to read the results.
			theDatasetCIMMethod.putIndex(methods.size());
			methods.addElement(theDatasetCIMMethod);
			return theDatasetCIMMethod.getIndex();
		}
		return -1;
	}

	/**
	* Invokes a method on a CIM class without selecting an instance.
	* @param cim CIM object which will be modified.
	* @param methodname Method name
	* @param classname Class name
	* @param params Parameters for the method invocation
	* @return The method index placed in the internal CIM object.
	*/
	public int invokeMethod(String methodname,String classname,  Hashtable params, Object cim){
		DataSetCIM theDatasetCIM = (DataSetCIM)cim;
		DataSetCIMMethod theDatasetCIMMethod = new DataSetCIMMethod();

		// The name is stored as given, with no Win32_ rewriting, because no loaded class is
		// consulted here.
		theDatasetCIMMethod.putClassName(classname);
		theDatasetCIMMethod.putMethodName(methodname);
		theDatasetCIMMethod.putInputParameters(params);

		Vector methods = theDatasetCIM.getMethod();
		if(methods == null)
		{
			methods = new Vector();
			theDatasetCIM.setMethod(methods);
		}
		theDatasetCIMMethod.putIndex(methods.size());
		methods.addElement(theDatasetCIMMethod);
		return theDatasetCIMMethod.getIndex();
		}

	/**
	* Retrieves a list of output parameters from a method invocation.
	* @param methodIndex Method index returned from invoking a method
	* @param cim CIM object
	* @return List of output parameters.
	*/
	public Hashtable getMethodOutParameters(int methodIndex, Object cim){
		DataSetCIM theDatasetCIM = (DataSetCIM)cim;
		// methodIndex must be a value returned by invokeMethod on this same dataset object.
		DataSetCIMMethod theDatasetCIMMethod = (DataSetCIMMethod)theDatasetCIM.getMethod().elementAt(methodIndex);
		return theDatasetCIMMethod.getOutputParameters();
	}

	/**
	* Retrieves a return value from a method invocation.
	* @param methodIndex Method index returned from invoking a method
	* @param cim CIM object
	* @return Return value from a method invocation.
	*/
	public Object getMethodReturnValue(int methodIndex, Object cim){
		DataSetCIM theDatasetCIM = (DataSetCIM)cim;
		DataSetCIMMethod theDatasetCIMMethod = (DataSetCIMMethod)theDatasetCIM.getMethod().elementAt(methodIndex);
		return theDatasetCIMMethod.getOutputValue();
	}

	/**
	* Retrieves the names of methods for a class.
	* @param classname Class name
	* @return Vector of method names.
	*/
	public Vector getMethodNames(String classname)
	{
		if (TRACE) Trace(8,0,"getMethodNames("+classname+")");
		
		if (m_classnames == null) return null;
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname,0);
		if (classIndex == -1) return null;
		if (TRACE) Trace(8,0,((DataSetCIMClass)m_classes.elementAt(classIndex)).getMethodNames().toString());
		return ((DataSetCIMClass)m_classes.elementAt(classIndex)).getMethodNames();
	}

	/**
	* Sets the starting object.
	* @param cim CIM object which will be modified.
	* @param classname Class name
	* @param instance Instance number of the starting object.
	* @return True if successful, False if an error occurs.
	*/
	public boolean setStartObject(Object cim, String classname, int instance)
	{
		if (TRACE) Trace(8,0,"setStartObject("+classname+","+instance+")");
		
		if (m_classnames == null) return false;
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname,0);
		if (classIndex == -1) return false;
		Vector instances = ((DataSetCIMClass)m_classes.elementAt(classIndex)).getInstances();

		if (instances.size() <= instance) return false;
		DataSetCIMInstance originalDatasetCIMInstance = (DataSetCIMInstance)instances.elementAt(instance);
		if (TRACE) Trace(8,0,"Original instance found");
		((DataSetCIM)cim).setStartObject(originalDatasetCIMInstance);
		return true;
	}

	/**
	* Sets the starting object by name.
	* @param cim CIM object which will be modified.
	* @param path Name of the starting object
	* @return True if successful, False if an error occurs.
	*/
	public boolean setStartObject(Object cim, String path)
	{
		if (TRACE) Trace(8,0,"setStartObject("+path+")");
		
		((DataSetCIM)cim).setStartObject(path);
		return true;
	}

	/**
	* Sets the starting objects by name.
	* @param cim CIM object which will be modified.
	* @param startObjects Names of the starting objects
	* @return True if successful, False if an error occurs.
	*/
	public boolean setStartObject(Object cim, Vector startObjects)
	{
		if (TRACE) Trace(8,0,"setStartObject("+startObjects+")");
		
		((DataSetCIM)cim).setStartObject(startObjects);
		return true;
	}

	/**
	* Sets the list of protected field values in the CIM object.
	* @param cim CIM object which will be modified.
	* @param fields List of protected field names
	*/
	public void setProtectedFields(Object cim, Vector fields)
	{
		DataSetCIM theDataSetCIM = (DataSetCIM)cim;
		// Only a DataSetCIM2 can hold protected fields. For any other dataset this call has no
		// effect.
		if(theDataSetCIM instanceof DataSetCIM2)
		{
			((DataSetCIM2)theDataSetCIM).setProtectedFields(fields);
		}
	}

	/**
	* Adds an instance of a class to list of classes to be created.
	* @param cim CIM object which will be modified.
	* @param classname Class name
	* @param properties Properties to be set for the instance.
	* @return True if successful, False if an error occurs.
	*/
	public boolean createInstance(Object cim, String classname, Hashtable properties)
	{
		DataSetCIMInstance newInstance= new DataSetCIMInstance();
		newInstance.putClassName(classname);
		newInstance.putProperties(properties);
		DataSetCIM theDataSetCIM = (DataSetCIM)cim;
		// The create list exists only on DataSetCIM2, so cim must be one. The list is created on
		// first use, and each call appends one pending instance.
		Vector instances = ((DataSetCIM2)theDataSetCIM).getCreate();
		if(instances == null)
		{
			instances = new Vector();
			((DataSetCIM2)theDataSetCIM).setCreate(instances);
		}
		instances.addElement(newInstance);
		return true;
	}

	/**
	* Adds an instance of a class to list of classes to be deleted.
	* @param cim CIM object which will be modified.
	* @param classname Class name
	* @param instance Instance number of the class.
	* @return True if successful, False if an error occurs.
	*/
	public boolean deleteInstance(Object cim, String classname, int instance)
	{

		if (TRACE) Trace(8,0,"deleteInstance("+classname+","+instance+")");
		
		if (m_classnames == null) return false;
		if ((m_classnames.indexOf(classname,0)== -1) && (classname.startsWith("Win32_"))) {
			classname="IBMPSG_"+classname.substring("Win32_".length());
		}
		int classIndex = m_classnames.indexOf(classname,0);
		if (classIndex == -1) return false;
		Vector instances = ((DataSetCIMClass)m_classes.elementAt(classIndex)).getInstances();

		if (instances.size() <= instance) return false;
		DataSetCIMInstance originalDatasetCIMInstance = (DataSetCIMInstance)instances.elementAt(instance);
		if (TRACE) Trace(8,0,"Original instance found");

		DataSetCIM theDatasetCIM = (DataSetCIM)cim;
		Vector deleteObjects = ((DataSetCIM2)theDatasetCIM).getDelete();
		if(deleteObjects == null)
		{
			deleteObjects = new Vector();
			((DataSetCIM2)theDatasetCIM).setDelete(deleteObjects);
		}
		// Only the identity is queued for deletion: name, class, key pairs and types, with an
		// empty property table.
		DataSetCIMInstance updateDatasetCIMInstance = new DataSetCIMInstance();
		updateDatasetCIMInstance.putName(originalDatasetCIMInstance.getName());
		updateDatasetCIMInstance.putClassName(originalDatasetCIMInstance.getClassName());
		updateDatasetCIMInstance.putKeyPairs(originalDatasetCIMInstance.getKeyPairs());
		updateDatasetCIMInstance.putPropertyTypes(originalDatasetCIMInstance.getPropertyTypes());
		updateDatasetCIMInstance.putProperties(new Hashtable());
		deleteObjects.addElement(updateDatasetCIMInstance);
		return true;
	}

	/**
	 * Return a Vector of Strings where each String is the name of a protected
	 * field identifier for the Object produced through interaction on this
	 * form
     */
    public Vector getProtectedFields() {
		if(m_datasetcim instanceof DataSetCIM2)
			return ((DataSetCIM2)m_datasetcim).getProtectedFields();
		// Returns an empty Vector rather than null when the dataset cannot hold protected fields.
		return new Vector();
	}

	/**
	 * If a Strings passed in begins and ends with a quote character then
	 * this method unquotes the String and returns it.  If the String does
	 * not start or end with quotes then this method simply returns the
	 * String that was passed to it
	 *
	 * @param value The String to possibly unquote
	 * @return The unquoted String.  If the String passed in did not begin and
	 * end with quotes then it will simply return the String passed in
     */
    public static String unquote(String value) {
		String outString;
		boolean escaped = false;

		// Only a value of two or more characters that both begins and ends with a double quote is
		// changed. Anything else is returned as it came in.
		if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
			StringBuffer buffer = new StringBuffer();
			StringCharacterIterator scItr = new StringCharacterIterator(value.substring(1, value.length()-1));


			for (char c = scItr.first(); c != StringCharacterIterator.DONE; c=scItr.next()) {
				// A backslash is dropped and the next character is kept as written, so the quoted
				// text a\"b becomes a"b and \\ becomes \. A backslash at the very end is dropped.
				if (c == ('\\') && !escaped) {
					escaped = true;
					continue;
				} else
					escaped = false;

				buffer.append(c);
			}

			outString = buffer.toString();
		} else
			outString = value;

		return outString;
	}

	/**
	 * This method takes a tracelevel, an indent, and a message to print out
	 * and if the message tracelevel is <= the TRACELEVEL then it will print
	 * the message followed by the indent
     */
    public void Trace(int msgLevel, int indent, String msg) {
		if (TRACE)
			if (msgLevel <= TRACELEVEL)
				System.out.println(msg+":"+indent);
	}
}
