/*
 * Stand-in for the browser's applet host, which the JDK no longer ships: it puts a Loader in a
 * window, gives it its parameters and document base, and calls init(), start(), stop() and
 * destroy() as a browser would.
 */
package example;

import com.ibm.sysmgt.guis.guitools.Loader;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * Usage: AppletHost DOCUMENT_BASE [NAME=VALUE ...], the NAME=VALUE pairs being the applet's
 * parameters.
 */
public class AppletHost implements AppletStub, AppletContext {

    URL         documentBase;

    // parameter name to value
    Hashtable   parameters;

    public AppletHost(URL documentBase, Hashtable parameters) {
        this.documentBase = documentBase;
        this.parameters = parameters;
    }

    public static void main(String[] args) throws Exception {
        Hashtable parameters = new Hashtable();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        open(new URL(args[0]), parameters);
    }

    /**
     * Shows a Loader in a window, then calls its init() and start(). Closing the window calls
     * stop() and destroy().
     */
    public static Loader open(URL documentBase, Hashtable parameters) {
        final Loader loader = new Loader();
        loader.setStub(new AppletHost(documentBase, parameters));
        JFrame frame = new JFrame("Loader");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                loader.stop();
                loader.destroy();
            }
        });
        frame.getContentPane().add(loader);
        frame.setSize(640, 480);
        frame.setVisible(true);
        loader.init();
        loader.start();
        return loader;
    }

    public boolean isActive() { return true; }

    public URL getDocumentBase() { return documentBase; }

    public URL getCodeBase() { return documentBase; }

    public String getParameter(String name) { return (String) parameters.get(name); }

    public AppletContext getAppletContext() { return this; }

    public void appletResize(int width, int height) { }

    public AudioClip getAudioClip(URL url) { return null; }

    public Image getImage(URL url) { return null; }

    public Applet getApplet(String name) { return null; }

    public Enumeration getApplets() { return Collections.emptyEnumeration(); }

    public void showDocument(URL url) { }

    public void showDocument(URL url, String target) { }

    public void showStatus(String status) { System.out.println("Status: " + status); }

    public void setStream(String key, InputStream stream) { }

    public InputStream getStream(String key) { return null; }

    public Iterator getStreamKeys() { return Collections.emptyIterator(); }
}
