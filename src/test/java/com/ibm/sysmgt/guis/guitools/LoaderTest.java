/*
 * Runs the Loader applet end to end. A CimServer on a free port serves the pages of the data
 * folder, AppletHost opens each Loader with its parameters, and every test waits on loader_thread
 * before checking the shown card, the title border, the last error or the CIM data. The tests
 * cover a GuiInterface class, a GuiInterface2 class, a missing class, a failing class, putting
 * changes and method calls, InvokeBinary, and a file document base.
 */
package com.ibm.sysmgt.guis.guitools;

import static org.junit.Assert.*;

import com.ibm.sysmgt.cim.DataSetCIM2;
import com.sun.net.httpserver.HttpServer;

import example.AppletHost;
import example.TableGui;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.CimServer;

/**
 * The Loader applet in the stand-in applet host, against the stand-in server on a free port.
 */
public class LoaderTest {

    /**
     * One server serves all tests, and it keeps page changes while it runs, so the Renamed value
     * and the fan changes written by one test stay visible to later tests.
     */
    static HttpServer server;

    static String base;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes a free port, and base is built from the port actually bound.
        server = CimServer.start(0, new File("stubs/data"));
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/gui/index.html";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Opens a Loader with the parameters given as name, value pairs and waits for its thread.
     */
    static Loader open(String documentBase, String[] parameters) throws Exception {
        // Parameters alternate name and value, so an odd-length array throws
        // ArrayIndexOutOfBoundsException at its last name.
        Hashtable table = new Hashtable();
        for (int i = 0; i < parameters.length; i += 2) table.put(parameters[i], parameters[i + 1]);
        Loader loader = AppletHost.open(new URL(documentBase), table);
        // Without this join, assertions could run before loading finishes.
        loader.loader_thread.join();
        return loader;
    }

    static Loader openTable(String documentBase) throws Exception {
        return open(documentBase, new String[] { "classfile", "example.TableGui", "page", "sample",
                "class", "Win32_Processor", "profile", "true" });
    }

    /**
     * The error card is recognised by the identity of its icon, not by its text.
     */
    static boolean showsError(Loader loader) {
        return loader.switcher.icon_label.getIcon() == loader.switcher.error_icon[0];
    }

    public static class Gui2 implements GuiInterface2 {
        public String getGuiTitle(LoaderInterface loader) { return "Built at init"; }
        public Component createGUI(LoaderInterface loader) { return new JLabel("gui2"); }
        public void CleanUp() { }
    }

    /**
     * A null title and a throwing createGUI drive the Loader down its error path.
     */
    public static class Broken implements GuiInterface {
        public String getGuiTitle(LoaderInterface loader) { return null; }
        public Component createGUI(LoaderInterface loader) { throw new IllegalStateException("broken"); }
        public void CleanUp() { }
    }

    @Test
    public void guiInterfaceLoadsUnderItsTitleSavesAndRestarts() throws Exception {
        Loader loader = openTable(base);
        assertTrue(loader.gui.isVisible());
        assertEquals("Instances of Win32_Processor", loader.title_border.getTitle());
        assertTrue(loader.title_border.getBorder() instanceof BevelBorder);
        TableGui table = (TableGui) loader.gui_factory;
        // The sample page has two Win32_Processor instances, and the value in column 2 of row 0 is
        // shown as OK.
        assertEquals(2, table.getRowCount());
        assertEquals("OK", table.getValueAt(0, 2));

        // The edit is only recorded in the helper's new CIM object, and save posts it; the page
        // read back then has Name Renamed, so column 1 is Name.
        table.setValueAt("Renamed", 0, 1);
        table.save();
        assertEquals("Renamed", new CimDataHelper(loader.CimGetDocument("sample")).getProperties("Win32_Processor", 0).get("Name"));

        // stop and start begin a new load, which reads the renamed value back from the server.
        loader.stop();
        loader.start();
        loader.loader_thread.join();
        assertTrue(loader.gui.isVisible());
        assertEquals("Renamed", ((TableGui) loader.gui_factory).getValueAt(0, 1));
    }

    @Test
    public void guiInterface2IsBuiltAtInit() throws Exception {
        // An empty NoBorder parameter gives an EmptyBorder, where openTable gives a BevelBorder.
        Loader loader = open(base, new String[] { "classfile", LoaderTest.Gui2.class.getName(), "NoBorder", "" });
        assertTrue(loader.gui2.isVisible());
        assertEquals("Built at init", loader.title_border.getTitle());
        assertTrue(loader.title_border.getBorder() instanceof EmptyBorder);
    }

    @Test
    public void missingClassShowsTheErrorCard() throws Exception {
        Loader loader = open(base, new String[] { "classfile", "no.such.Gui" });
        assertTrue(showsError(loader));
        assertTrue(loader.CimGetLastError().getMessage().endsWith("no.such.Gui"));
        assertTrue(loader.CimGetLastErrorNumber() != 0);
    }

    @Test
    public void failingGuiReportsItsErrorAfterTheVersionCheck() throws Exception {
        Loader loader = open(base, new String[] { "classfile", LoaderTest.Broken.class.getName() });
        assertTrue(showsError(loader));
        assertEquals("broken", loader.CimGetLastError().getMessage());
        assertTrue(loader.CimGetLastErrorNumber() != 0);
        // Even though createGUI failed, CimVersion reports the DB version named by the
        // CimDBVersionExpected resource.
        assertEquals(loader.resources.getString("Loader.CimDBVersionExpected"), new CimVersion(loader).getDBVersion());
    }

    @Test
    public void putSendsChangesAndReadsMethodResults() throws Exception {
        Loader loader = openTable(base);
        CimDataHelper helper = new CimDataHelper(loader.CimGetDocument("sample"));
        DataSetCIM2 db = (DataSetCIM2) helper.getNewCimObject();
        // A null value must leave Status absent once the put is done, as checked at the end.
        helper.setPropertyValue(db, "Win32_Processor", 1, "Status", null);
        Hashtable fan = new Hashtable();
        fan.put("DeviceID", "Fan3");
        helper.createInstance(db, "IBMPSG_Fan", fan);
        helper.deleteInstance(db, "Win32_Fan", 0);
        Hashtable params = new Hashtable();
        params.put("Level", "2");
        // The returned call index is used to read this call's results from db after the put.
        int call = helper.invokeMethod("Reset", "Win32_Processor", 1, params, db);

        // The server answers every method call with return value 0 and echoes its input parameters
        // as its output, hence the two assertions below.
        assertTrue(loader.CimPutDocument("sample", db));
        assertEquals(Integer.valueOf(0), helper.getMethodReturnValue(call, db));
        assertEquals(params, helper.getMethodOutParameters(call, db));

        // The class argument asks for that one class only, hence a size of 1.
        CimDataHelper after = new CimDataHelper(loader.CimGetDocument("sample", "IBMPSG_Fan"));
        assertEquals(1, after.getClassNames().size());
        // The delete removed the fan at index 0, so Fan2 moves to 0 and the created Fan3 follows
        // at 1.
        assertEquals("IBMPSG_Fan.DeviceID=\"Fan2\"", after.getObjectName("Win32_Fan", 0));
        assertEquals("IBMPSG_Fan.DeviceID=\"Fan3\"", after.getObjectName("Win32_Fan", 1));
        after = new CimDataHelper(loader.CimGetDocument("sample"));
        assertNull(after.getProperties("Win32_Processor", 1).get("Status"));
    }

    @Test
    public void invokeBinaryAnswersTheProgramsFirstLine() throws Exception {
        Loader loader = openTable(base);
        assertEquals("echo: x=1", loader.InvokeBinary("echo?x=1"));
        // A name with no program behind it gets a 404 from the server, and InvokeBinary returns
        // null.
        assertNull(loader.InvokeBinary("missing"));
    }

    @Test
    public void fileBaseReadsSavedAnswers() throws Exception {
        File bin = folder.newFolder("gui", "cgi-bin");
        // Saves the server's serialized answer for the sample page as
        // gui/cgi-bin/sample.script.output, so a Loader with a file base can read the same bytes
        // without HTTP.
        InputStream in = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/cgi-bin/sample").openStream();
        FileOutputStream out = new FileOutputStream(new File(bin, "sample.script.output"));
        out.write(in.readAllBytes());
        out.close();
        Loader loader = openTable(new File(bin.getParentFile(), "index.html").toURI().toString());
        assertTrue(loader.gui.isVisible());
        assertEquals(2, ((TableGui) loader.gui_factory).getRowCount());
    }
}
