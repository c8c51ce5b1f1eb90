package com.ibm.sysmgt.cim;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Client of the server's cgi-bin pages. A page is sent and answered as a serialized DataSetCIM;
 * a saved answer can also be read from a stream. Failures surface as RuntimeExceptions.
 */
public class DataSetCIMClient implements DataSetCIMClientInterface, Serializable {

    // protocol://host:port of the server
    String docRoot;

    DataSetCIM dataSetCIM;

    /**
     * Reads one saved server answer, such as a cgi-bin/page.script.output file.
     */
    public DataSetCIMClient(InputStream in) throws Exception {
        dataSetCIM = read(in);
    }

    /**
     * A client of the server at docRoot, given as protocol://host:port.
     */
    public DataSetCIMClient(String docRoot) {
        this.docRoot = docRoot;
    }

    public DataSetCIM getDataSetCIM() {
        return dataSetCIM;
    }

    /**
     * Loads a page from the server. The criteria, when not null, are sent URL-encoded as the
     * query string.
     */
    public void loadDataSet(String page, Object criteria) {
        try {
            String query = criteria == null ? "" : "?" + URLEncoder.encode(criteria.toString(), "UTF-8");
            dataSetCIM = read(new URL(docRoot + "/cgi-bin/" + page + query).openStream());
        } catch (Exception e) {
            throw new RuntimeException("Unable to load " + page, e);
        }
    }

    /**
     * Posts db to the server, which applies it to the page. Its answer, the page's new state
     * carrying db's methods with their results, becomes this client's dataset.
     */
    public void setInstance(String page, DataSetCIM db) {
        try {
            URLConnection conn = new URL(docRoot + "/cgi-bin/" + page).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream());
            out.writeObject(db);
            out.close();
            dataSetCIM = read(conn.getInputStream());
        } catch (Exception e) {
            throw new RuntimeException("Unable to store " + page, e);
        }
    }

    static DataSetCIM read(InputStream in) throws Exception {
        ObjectInputStream s = new ObjectInputStream(in);
        try {
            return (DataSetCIM) s.readObject();
        } finally {
            s.close();
        }
    }
}
