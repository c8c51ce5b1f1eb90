/*
 * Tests CimDataHelper on a page built from stubs/data/sample.properties. CimServer.readPage turns
 * the properties into a dataset, which is written to bytes and read back through
 * DataSetCIMClient's stream constructor for the helper to wrap. Before each test a fresh helper
 * and a fresh db are made. db is the DataSetCIM2 from getNewCimObject, and it receives the
 * updates, method calls, creates, deletes and protected fields that the tests queue.
 */
package com.ibm.sysmgt.guis.guitools;

import static org.junit.Assert.*;

import com.ibm.sysmgt.cim.DataSetCIM;
import com.ibm.sysmgt.cim.DataSetCIM2;
import com.ibm.sysmgt.cim.DataSetCIMClient;
import com.ibm.sysmgt.cim.DataSetCIMInstance;
import com.ibm.sysmgt.cim.DataSetCIMMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import server.CimServer;

/**
 * CimDataHelper over the stand-in server's sample page, read back by DataSetCIMClient from a
 * serialized stream as a saved answer is.
 */
public class CimDataHelperTest {

    CimDataHelper helper;

    DataSetCIM2 db;

    @Before
    public void load() throws Exception {
        Properties page = new Properties();
        page.load(new FileInputStream("stubs/data/sample.properties"));
        // a Values qualifier without a ValueMap
        page.setProperty("IBMPSG_Fan.qualifier.Speed.Values", "Slow,Fast");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(CimServer.readPage(page));
        helper = new CimDataHelper(new DataSetCIMClient(new ByteArrayInputStream(bytes.toByteArray())));
        // The cast requires getNewCimObject to return a DataSetCIM2, because the create, delete
        // and protected-field queues exist only there.
        db = (DataSetCIM2) helper.getNewCimObject();
    }

    /**
     * Asks for Win32_ classes that the page answers from IBMPSG_ classes, and object names keep
     * the IBMPSG_ prefix. An unknown class counts zero instances, and an index past the last
     * instance gives null.
     */
    @Test
    public void lookupsFallBackFromWin32ToIBMPSG() {
        assertEquals(2, helper.getNumInstances("Win32_Processor"));
        assertEquals(2, helper.getNumInstances("IBMPSG_Processor"));
        assertEquals(0, helper.getNumInstances("Win32_Nothing"));
        assertEquals("Processor 2", helper.getProperties("Win32_Processor", 1).get("Name"));
        assertNull(helper.getProperties("Win32_Processor", 2));
        // elementAt(3) depends on the order of the property names in the sample page.
        assertEquals("CurrentClockSpeed", helper.getPropertyNames("Win32_Processor").elementAt(3));
        assertEquals("Name", helper.getInputPropertyNames("Win32_Fan").elementAt(0));
        assertEquals("Reset", helper.getMethodNames("Win32_Processor").elementAt(0));
        assertEquals("uint16", helper.getPropertyType("Win32_Processor", 0, "Status"));
        assertEquals("IBMPSG_Fan.DeviceID=\"Fan2\"", helper.getObjectName("Win32_Fan", 1));
        assertEquals("IBMPSG_Fan.DeviceID=\"Fan2\"", helper.getObjectReference("Win32_Fan", 1).getName());
        assertNull(helper.getObjectName("Win32_Fan", 5));
    }

    /**
     * Status has a ValueMap whose second entry is "2", and getMappedValues keys each Values entry
     * by its ValueMap entry, so "2" maps to "Warning".
     */
    @Test
    public void qualifiersAndMappedValues() {
        assertTrue(helper.getPropertyQualifierNames("Win32_Processor", 0, "Status").contains("ValueMap"));
        assertTrue(helper.hasValueMap("Win32_Processor", 0, "Status"));
        assertTrue(helper.hasMappedValues("Win32_Processor", 0, "Status"));
        assertFalse(helper.hasValueMap("Win32_Processor", 0, "Name"));
        assertFalse(helper.hasMappedValues("Win32_Nothing", 0, "Name"));
        assertEquals("2", helper.getValueMap("Win32_Processor", 0, "Status").elementAt(1));
        assertEquals("Warning", helper.getMappedValues("Win32_Processor", 0, "Status").get("2"));
        // without a ValueMap the positions are the keys
        assertEquals("Fast", helper.getMappedValues("Win32_Fan", 0, "Speed").get("1"));
        // A property with neither qualifier gives null, not an empty table.
        assertNull(helper.getMappedValues("Win32_Processor", 0, "Name"));
    }

    /**
     * Only successful setPropertyValue calls add to db's update table. It holds one sparse
     * instance per object name, with the key pairs and just the changed properties. A null value
     * is recorded as Boolean.TRUE, while the helper's own copy reads "<empty>".
     * setPropertyValueLocal changes only that copy.
     */
    @Test
    public void setPropertyValueRecordsSparseUpdates() {
        assertTrue(helper.setPropertyValue(db, "Win32_Processor", 0, "Name", "CPU A"));
        assertTrue(helper.setPropertyValue(db, "Win32_Processor", 0, "Status", null));
        assertFalse(helper.setPropertyValue(db, "Win32_Processor", 2, "Name", "x"));
        assertFalse(helper.setPropertyValue(db, "Win32_Nothing", 0, "Name", "x"));
        assertTrue(helper.setPropertyValueLocal("Win32_Fan", 0, "Name", "Local"));

        Hashtable updates = db.getUpdate();
        // One entry only: both changes hit the same processor, and neither the failed calls nor
        // the local change added anything.
        assertEquals(1, updates.size());
        DataSetCIMInstance update = (DataSetCIMInstance) updates.get(helper.getObjectName("Win32_Processor", 0));
        assertEquals(2, update.getProperties().size());
        assertEquals("CPU A", update.getProperties().get("Name"));
        assertEquals(Boolean.TRUE, update.getProperties().get("Status"));
        assertEquals("CPU0", update.getKeyPairs().get("DeviceID"));
        assertEquals("<empty>", helper.getProperties("Win32_Processor", 0).get("Status"));
        assertEquals("Local", helper.getProperties("Win32_Fan", 0).get("Name"));
    }

    /**
     * Each queued call returns its position in db's method list, 0 and then 1. An unknown class or
     * an index past the end returns -1 and queues nothing, as the final size of 2 shows. The
     * instance call resolves to IBMPSG_Processor and carries the instance's key pairs, while the
     * class call keeps the class name as given.
     */
    @Test
    public void invokeMethodQueuesCallsByIndex() {
        Hashtable params = new Hashtable();
        params.put("Level", "1");
        assertEquals(0, helper.invokeMethod("Reset", "Win32_Processor", 1, params, db));
        assertEquals(1, helper.invokeMethod("Scan", "Win32_Fan", params, db));
        assertEquals(-1, helper.invokeMethod("Reset", "Win32_Nothing", 0, params, db));
        assertEquals(-1, helper.invokeMethod("Reset", "Win32_Processor", 2, params, db));

        DataSetCIMMethod call = (DataSetCIMMethod) db.getMethod().elementAt(0);
        assertEquals("IBMPSG_Processor", call.getClassName());
        assertEquals("CPU1", call.getInstance().getKeyPairs().get("DeviceID"));
        assertEquals(params, call.getInputParameters());
        assertEquals("Win32_Fan", ((DataSetCIMMethod) db.getMethod().elementAt(1)).getClassName());
        assertEquals(2, db.getMethod().size());
    }

    /**
     * createInstance queues the class name with the given properties. deleteInstance queues only
     * the object name with no properties, and for an index past the end it fails without queuing.
     */
    @Test
    public void createAndDeleteQueues() {
        Hashtable properties = new Hashtable();
        properties.put("DeviceID", "Fan3");
        assertTrue(helper.createInstance(db, "IBMPSG_Fan", properties));
        assertTrue(helper.deleteInstance(db, "Win32_Fan", 0));
        assertFalse(helper.deleteInstance(db, "Win32_Fan", 2));

        DataSetCIMInstance created = (DataSetCIMInstance) db.getCreate().elementAt(0);
        assertEquals("IBMPSG_Fan", created.getClassName());
        assertEquals(properties, created.getProperties());
        DataSetCIMInstance deleted = (DataSetCIMInstance) db.getDelete().elementAt(0);
        assertEquals(helper.getObjectName("Win32_Fan", 0), deleted.getName());
        assertTrue(deleted.getProperties().isEmpty());
        assertEquals(1, db.getDelete().size());
    }

    /**
     * Protected fields are kept only when the target is a DataSetCIM2. A helper built straight
     * from an empty DataSetCIM reports an empty Vector, not null.
     */
    @Test
    public void protectedFieldsNeedADataSetCIM2() throws Exception {
        Vector fields = new Vector();
        fields.addElement("Name");
        helper.setProtectedFields(db, fields);
        assertEquals(fields, helper.getProtectedFields());

        CimDataHelper plain = new CimDataHelper((Object) new DataSetCIM());
        plain.setProtectedFields(plain.getNewCimObject(), fields);
        assertTrue(plain.getProtectedFields().isEmpty());
    }

    /**
     * unquote strips one pair of surrounding quotes and resolves backslash escapes, so an escaped
     * quote becomes a quote and a double backslash becomes one. A string with only an opening
     * quote, or with no quotes, is returned as it is.
     */
    @Test
    public void unquote() {
        assertEquals("a\"b\\", CimDataHelper.unquote("\"a\\\"b\\\\\""));
        assertEquals("\"open", CimDataHelper.unquote("\"open"));
        assertEquals("plain", CimDataHelper.unquote("plain"));
    }
}
