/*
 * Stand-in for the management server's cgi-bin, which is not part of this project. It serves the
 * CIM pages of a data folder as serialized DataSetCIM2 objects, applies the datasets posted to
 * them, and runs the programs of the folder's cgi-bin. It performs no hardware action: a method
 * call is only recorded, answered with return value 0 and its input parameters as its output.
 */
package server;

import com.ibm.sysmgt.cim.DataSetCIM;
import com.ibm.sysmgt.cim.DataSetCIM2;
import com.ibm.sysmgt.cim.DataSetCIMClass;
import com.ibm.sysmgt.cim.DataSetCIMInstance;
import com.ibm.sysmgt.cim.DataSetCIMMethod;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Usage: CimServer PORT DATA_FOLDER. Each DATA_FOLDER/PAGE.properties file is the page PAGE, read
 * at start; DATA_FOLDER/cgi-bin holds the programs. Changes last while the server runs.
 *
 * A page file lists its classes, then for each class C: C.properties, C.input and C.methods
 * (comma-separated names), C.qualifier.PROPERTY.QUALIFIER (ValueMap and Values are
 * comma-separated lists; the "key" qualifier marks a key property and CIMTYPE gives the type),
 * C.instances (ids) and C.ID.PROPERTY, the values of each instance.
 */
public class CimServer implements HttpHandler {

    // page name to DataSetCIM2
    Hashtable pages = new Hashtable();

    File bin;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + args[0] + "/cgi-bin/");
    }

    /**
     * Starts a server of the data folder on 127.0.0.1; port 0 takes a free port.
     */
    public static HttpServer start(int port, File data) throws IOException {
        CimServer handler = new CimServer();
        handler.bin = new File(data, "cgi-bin");
        File[] files = data.listFiles();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (name.endsWith(".properties")) {
                Properties p = new Properties();
                InputStream in = new FileInputStream(files[i]);
                p.load(in);
                in.close();
                handler.pages.put(name.substring(0, name.length() - ".properties".length()), readPage(p));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cgi-bin/", handler);
        server.start();
        return server;
    }

    /**
     * Builds a page from its file.
     */
    public static DataSetCIM2 readPage(Properties p) {
        DataSetCIM2 page = new DataSetCIM2();
        page.setDebugStatus("true".equals(p.getProperty("debug.status")));
        page.setDebugLevel(Integer.parseInt(p.getProperty("debug.level", "0")));
        page.setDataSetCIMClassNames(list(p.getProperty("classes")));
        for (int c = 0; c < page.getDataSetCIMClassNames().size(); c++) {
            String name = (String) page.getDataSetCIMClassNames().elementAt(c);
            DataSetCIMClass cimClass = new DataSetCIMClass();
            cimClass.putPropertyNames(list(p.getProperty(name + ".properties")));
            cimClass.putInputPropertyNames(list(p.getProperty(name + ".input")));
            cimClass.putMethodNames(list(p.getProperty(name + ".methods")));
            Hashtable qualifiers = new Hashtable();
            for (int i = 0; i < cimClass.getPropertyNames().size(); i++) {
                String property = (String) cimClass.getPropertyNames().elementAt(i);
                String prefix = name + ".qualifier." + property + ".";
                Hashtable propertyQualifiers = new Hashtable();
                for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
                    String key = (String) e.nextElement();
                    if (!key.startsWith(prefix)) continue;
                    String qualifier = key.substring(prefix.length());
                    boolean isList = qualifier.equals("ValueMap") || qualifier.equals("Values");
                    propertyQualifiers.put(qualifier, isList ? (Object) list(p.getProperty(key)) : p.getProperty(key));
                }
                qualifiers.put(property, propertyQualifiers);
            }
            cimClass.getQualifiers().put(name, qualifiers);
            Vector ids = list(p.getProperty(name + ".instances"));
            for (int i = 0; i < ids.size(); i++) {
                Hashtable values = new Hashtable();
                for (int j = 0; j < cimClass.getPropertyNames().size(); j++) {
                    String property = (String) cimClass.getPropertyNames().elementAt(j);
                    String value = p.getProperty(name + "." + ids.elementAt(i) + "." + property);
                    if (value != null) values.put(property, value);
                }
                cimClass.getInstances().addElement(newInstance(cimClass, name, values));
            }
            page.getDataSetCIMClasses().addElement(cimClass);
        }
        return page;
    }

    /**
     * An instance of the class with these values. Its key pairs come from the properties that
     * have the "key" qualifier, its name is the object path they make, like
     * C.DeviceID="CPU0", and its types come from the CIMTYPE qualifiers.
     */
    static DataSetCIMInstance newInstance(DataSetCIMClass cimClass, String className, Hashtable values) {
        DataSetCIMInstance instance = new DataSetCIMInstance();
        Hashtable qualifiers = (Hashtable) cimClass.getQualifiers().get(className);
        String path = "";
        for (int i = 0; i < cimClass.getPropertyNames().size(); i++) {
            String property = (String) cimClass.getPropertyNames().elementAt(i);
            Hashtable propertyQualifiers = (Hashtable) qualifiers.get(property);
            if (propertyQualifiers.get("CIMTYPE") != null)
                instance.getPropertyTypes().put(property, propertyQualifiers.get("CIMTYPE"));
            if (propertyQualifiers.get("key") != null && values.get(property) != null) {
                instance.getKeyPairs().put(property, values.get(property));
                path += (path.length() == 0 ? "." : ",") + property + "=\"" + values.get(property) + "\"";
            }
        }
        instance.putName(className + path);
        instance.putClassName(className);
        instance.putProperties(values);
        return instance;
    }

    static Vector list(String s) {
        Vector v = new Vector();
        if (s != null) {
            StringTokenizer st = new StringTokenizer(s, ",");
            while (st.hasMoreTokens()) v.addElement(st.nextToken().trim());
        }
        return v;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/cgi-bin/".length());
        String query = exchange.getRequestURI().getRawQuery();
        DataSetCIM2 page = (DataSetCIM2) pages.get(name);
        File program = new File(bin, name);
        byte[] answer = new byte[0];
        int status = 200;
        try {
            if (page != null && exchange.getRequestMethod().equals("POST")) {
                answer = serialize(apply(page, (DataSetCIM) new ObjectInputStream(exchange.getRequestBody()).readObject()));
            } else if (page != null) {
                answer = serialize(copy(page, query == null ? null : list(URLDecoder.decode(query, "UTF-8"))));
            } else if (program.isFile() && program.canExecute()) {
                ProcessBuilder pb = new ProcessBuilder(program.getPath());
                pb.environment().put("QUERY_STRING", query == null ? "" : query);
                answer = pb.start().getInputStream().readAllBytes();
            } else {
                status = 404;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    static byte[] serialize(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return bytes.toByteArray();
    }

    /**
     * The page with only the named classes, or all of them when names is null.
     */
    static DataSetCIM2 copy(DataSetCIM2 page, Vector names) {
        DataSetCIM2 answer = new DataSetCIM2();
        answer.setDebugStatus(page.getDebugStatus());
        answer.setDebugLevel(page.getDebugLevel());
        for (int c = 0; c < page.getDataSetCIMClassNames().size(); c++) {
            Object name = page.getDataSetCIMClassNames().elementAt(c);
            if (names != null && !names.contains(name)) continue;
            answer.getDataSetCIMClassNames().addElement(name);
            answer.getDataSetCIMClasses().addElement(page.getDataSetCIMClasses().elementAt(c));
        }
        return answer;
    }

    /**
     * Applies db to the page: its updates (a Boolean TRUE value clears the property), its creates
     * and deletes, and its method calls. Returns the page's new state carrying those methods.
     */
    static DataSetCIM2 apply(DataSetCIM2 page, DataSetCIM db) {
        if (db.getUpdate() != null) {
            for (Enumeration e = db.getUpdate().elements(); e.hasMoreElements();) {
                DataSetCIMInstance update = (DataSetCIMInstance) e.nextElement();
                DataSetCIMInstance instance = find(page, update);
                if (instance == null) continue;
                for (Enumeration p = update.getProperties().keys(); p.hasMoreElements();) {
                    Object property = p.nextElement();
                    Object value = update.getProperties().get(property);
                    if (Boolean.TRUE.equals(value)) instance.getProperties().remove(property);
                    else instance.getProperties().put(property, value);
                }
            }
        }
        if (db instanceof DataSetCIM2) {
            Vector create = ((DataSetCIM2) db).getCreate();
            for (int i = 0; create != null && i < create.size(); i++) {
                DataSetCIMInstance instance = (DataSetCIMInstance) create.elementAt(i);
                DataSetCIMClass cimClass = cimClass(page, instance.getClassName());
                if (cimClass != null)
                    cimClass.getInstances().addElement(newInstance(cimClass, instance.getClassName(), instance.getProperties()));
            }
            Vector delete = ((DataSetCIM2) db).getDelete();
            for (int i = 0; delete != null && i < delete.size(); i++) {
                DataSetCIMInstance instance = (DataSetCIMInstance) delete.elementAt(i);
                DataSetCIMClass cimClass = cimClass(page, instance.getClassName());
                if (cimClass != null) cimClass.getInstances().removeElement(find(page, instance));
            }
        }
        for (int i = 0; db.getMethod() != null && i < db.getMethod().size(); i++) {
            DataSetCIMMethod method = (DataSetCIMMethod) db.getMethod().elementAt(i);
            System.out.println("Method " + method.getClassName() + "." + method.getMethodName() + " on "
                    + (method.getInstance() == null ? "the class" : method.getInstance().getName())
                    + " with " + method.getInputParameters());
            method.putOutputValue(Integer.valueOf(0));
            method.putOutputParameters(method.getInputParameters());
        }
        DataSetCIM2 answer = copy(page, null);
        answer.setMethod(db.getMethod());
        return answer;
    }

    static DataSetCIMClass cimClass(DataSetCIM page, String className) {
        int c = page.getDataSetCIMClassNames().indexOf(className);
        return c == -1 ? null : (DataSetCIMClass) page.getDataSetCIMClasses().elementAt(c);
    }

    /**
     * The page's instance of the same class and name as the given one.
     */
    static DataSetCIMInstance find(DataSetCIM page, DataSetCIMInstance like) {
        DataSetCIMClass cimClass = cimClass(page, like.getClassName());
        for (int i = 0; cimClass != null && i < cimClass.getInstances().size(); i++) {
            DataSetCIMInstance instance = (DataSetCIMInstance) cimClass.getInstances().elementAt(i);
            if (instance.getName().equals(like.getName())) return instance;
        }
        return null;
    }
}
