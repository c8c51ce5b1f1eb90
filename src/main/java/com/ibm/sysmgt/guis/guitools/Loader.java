package com.ibm.sysmgt.guis.guitools;

import com.ibm.sysmgt.cim.DataSetCIM;
import com.ibm.sysmgt.cim.DataSetCIMClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.Style;

/**
 * Applet that builds a bordered frame around a GuiSwitcher, loads the GUI class named by the
 * classfile parameter, and starts a LoaderThread on each start().
 */
public class Loader extends JApplet implements LoaderInterface, LoaderEx {

    JPanel          panel;

    // This variable is a refrence to the gui's main class
    GuiInterface    gui_factory;
    GuiInterface2   gui_factory2;

    // Component reference to the Gui created by the main class
    Component       gui;
    Component       gui2;

    // Boolean used to control profiling of that Applet. If the <profile> parameter is set
    // to "true", then profiling information is output to the console.
    boolean         profile;

    // Temporary String variable. Used for storing misc.
    String          temp;

    TitledBorder    title_border;
    // The <b>main_panel</b> is a refrence to the panel that is used to draw the outter
    // border.
    protected JPanel main_panel;

    JTextPane       busy_message_area;

    Style           text_style;

    Style           icon_style;

    // The <spacer_panel> is used to create space between the main panel and the switcher.
    JPanel          spacer_panel;

    // The resources are used to load our resource file for the default locale.
    ResourceBundle  resources;

    String          resource_name   = "com.ibm.sysmgt.guis.guitools.GuiResource";

    // loading_message contains the text that is seen while the gui is loading.
    String          loading_message;

    // error_message contains the text that is seen if the loading of the gui has a failure
    String          error_message;

    // Thread used to get the data and generate the gui
    Thread          loader_thread;

    // The GuiSwitcher uses a CardLayout that contains two panels, one that displays
    // the busy message and the gui panel
    GuiSwitcher     switcher;

    LabelAnimator   animator;

    Icon[]          saving_icon;

    Icon[]          loading_icon;

    Icon[]          error_icon;

    JLabel          icon_label;

    // Client used to load and store the cim data
    DataSetCIMClient dscim;

    Object           FailedSetObject;

    int              LastError;

    Throwable        LastException;

    // The <firstload> variable is set until the first start(); later starts rebuild the frame.
    boolean          firstload;

    // The init method performs the first stage of loading. Here we load the language resources
    // first, so that we may use them to build the frame.
    // It also checks for the <pauseOnInit> parameter and shows a pause dialog if it is set.
    // It also checks for the <profile> parameter and outputs the information if needed.
    public void init () {
        // Set here so the first start() does not rebuild the frame that init already built.
        firstload = true;

        // Check for usr specified pause and print messages
        temp = getParameter("pauseOnInit");
        // Only the exact string "true" pauses. The modal dialog blocks init before resources or
        // the frame are loaded.
        if (temp != null && temp.equals("true")) {
            JOptionPane.showMessageDialog(null, "Press OK to continue...", "Paused",
                    JOptionPane.INFORMATION_MESSAGE);
        }

        // Must run before buildFrame, which shows loading_message. A missing bundle or key is
        // rethrown and aborts init.
        loadResources();
        getAppletContext().showStatus("");
        profile = false;
        // Check for profiling option
        temp = getParameter("profile");
        if (temp != null && temp.equals("true")) {
            profile = true;
        }
        if (profile) System.out.println(".Profiling Enabled");
        if (System.getProperty("java.version").compareTo("1.1.2") < 0)
            System.out
                    .println("!!!WARNING: Swing must be run with a 1.1.2 or higher version VM!!!");

        if (profile) System.out.println("..Loading L&F");
        try {
            // Set before buildFrame so the components created there use the system look and feel.
            // A failure is only logged.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception exc) {
            System.err.println("Error loading L&F: " + exc);
        }
        try {
            buildFrame();
        } catch (MissingResourceException e) {
            System.out.println("Unable to load resource: " + e.getKey());
            throw e;
        } catch (Exception e) {
            System.out.println("Unable to build GUI: " + e);
            e.printStackTrace();
            ShowMessage(error_message, 3);
            return;
        }
    }

    /**
     * Check the CIM Database version against the expected one and warn the
     * user if they differ. Any failure is only logged.
     */

    protected void checkCimVersion () {
        try {
            String expectedVersion = resources.getString("Loader.CimDBVersionExpected");
            // An empty expected version turns the check off. A missing key throws and ends up in
            // the catch below.
            if (expectedVersion == null || "".equals(expectedVersion)) {
                return;

            }
            String dsVersion = new CimVersion(this).getDBVersion();
            if (expectedVersion.equals(dsVersion)) {
                return;
            }
            String[] message = new String[3];
            message[0] = resources.getString("Loader.BadCimVersion0");
            message[1] = resources.getString("Loader.BadCimVersion1");
            message[2] = resources.getString("Loader.BadCimVersion2");
    

            JOptionPane.showMessageDialog(null, message[0] + "\n" + message[1]
                    + dsVersion + "\n" + message[2] + expectedVersion,
                    "Paused", JOptionPane.ERROR_MESSAGE);
        } catch (Throwable t) {
            // just print the stack trace and continue on
            System.err.println("Version check failed:");
            t.printStackTrace();
        }
    }

    protected void buildFrame () throws Exception {
        // Only the presence of NoBorder matters; any value, even an empty one, selects the empty
        // border.
        if (getParameter("NoBorder") == null)
            title_border = BorderFactory.createTitledBorder(new BevelBorder(
                    BevelBorder.RAISED), "", TitledBorder.LEFT, TitledBorder.TOP);
        else title_border = BorderFactory.createTitledBorder(new EmptyBorder(0, 0, 0, 0),
                "", TitledBorder.LEFT, TitledBorder.TOP);

        Font f = getFont();
        // The title is bold and one point larger than the applet font, e.g. 12 gives 13.
        title_border.setTitleFont(new Font(f.getName(), Font.BOLD, f.getSize() + 1));
        main_panel = new JPanel();
        main_panel.setBorder(title_border);
        main_panel.setLayout(new BorderLayout(5, 5));

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add("Center", main_panel);

        spacer_panel = new JPanel();

        GridBagLayout gb = new GridBagLayout();
        spacer_panel.setLayout(gb);
        GridBagConstraints gbc = new GridBagConstraints();
        // One cell that fills in both directions, so the switcher gets all of spacer_panel minus a
        // 10 pixel margin on each side.
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        // The no-argument constructor skips the mode check, so this switcher never draws its own
        // bevel border.
        switcher = new GuiSwitcher();
        spacer_panel.add(switcher);
        gb.setConstraints(switcher, gbc);

        // Runs after the switcher exists, because buildBody calls setGui and ShowMessage on it.
        buildBody();
        main_panel.add("Center", spacer_panel);
        switcher.ShowMessage(loading_message, 1);

        // The panel stays inside main_panel. Only the field is dropped, so clearFrame's
        // spacer_panel branch is skipped after this.
        spacer_panel = null;
    }

    protected void clearFrame () {
        switcher.cleanup();
        if (main_panel != null) {
            try {
                main_panel.removeAll();
            } catch (Exception ex) {
            } finally {
                main_panel = null;
            }
        }
        if (spacer_panel != null) {
            try {
                spacer_panel.removeAll();
            } catch (Exception ex) {
            } finally {
                spacer_panel = null;
            }
        }
        if (busy_message_area != null) {
            try {
                busy_message_area.removeAll();
            } catch (Exception ex) {
            } finally {
                busy_message_area = null;
            }
        }
        if (panel != null) {
            try {
                panel.removeAll();
            } catch (Exception ex) {
            } finally {
                panel = null;
            }
        }
        // gui_factory is null when the class was a GuiInterface2. The resulting
        // NullPointerException is swallowed here and the fields are still cleared.
        try {
            gui_factory.CleanUp();
        } catch (Exception ex) {
        } finally {
            gui_factory = null;
            gui = null;
        }
        if (gui_factory2 != null) {
            try {
                gui_factory2.CleanUp();
            } catch (Exception ex) {
            } finally {
                gui_factory2 = null;
                gui2 = null;
            }
        }
        title_border = null;
        text_style = null;
        icon_style = null;
        loading_icon = null;
        saving_icon = null;
        error_icon = null;
        icon_label = null;
    }

    // This method calls reflection to load the gui_factory with the appropriate main class.
    // This class is specified by the <classfile> applet parameter.
    protected void buildBody () throws Exception {
        String class_file = getParameter("classfile");
        // An unqualified name like "Generic" is resolved by Class.forName in the default package.
        if (class_file == null) class_file = "Generic";
        if (profile) System.out.println("...Loading Class:" + class_file);
        try {
            // The class needs a public no-argument constructor. Anything that is not a
            // GuiInterface is cast to GuiInterface2, and a failed cast lands in the catch and
            // shows the error card.
            Object factory = Class.forName(class_file).newInstance();
            if (factory instanceof GuiInterface) gui_factory = (GuiInterface) factory;
            else gui_factory2 = (GuiInterface2) factory;
        } catch (Exception e) {
            ShowMessage(error_message, 3);
            e.printStackTrace();
            return;
        }
        // Only a GuiInterface2 gets its title and GUI built here. A GuiInterface factory is only
        // handed to LoaderThread in start().
        if (gui_factory2 != null) {
            String title = gui_factory2.getGuiTitle(this);
            if (title != null) title_border.setTitle(title);
        }

        if (profile) System.out.println("....Display Gui");
        try {
            if (gui_factory2 != null) {
                gui2 = gui_factory2.createGUI(this);
                switcher.setGui(gui2);
            }
        } catch (Exception e) {
            ShowMessage(error_message, 3);
            e.printStackTrace();
            return;
        }
        
    }//buildBody

    public void ShowMessage (String message, int type) {
        switcher.ShowMessage(message, type);
    }

    public void ShowGui () {
        switcher.ShowGui();
        getAppletContext().showStatus("");
    }

    public void start () {
        if (resources == null) loadResources();
        // stop() cleared the frame and nulled the resources, so a restart reloads both before a
        // new thread is started.
        if (!firstload) {
            try {
                buildFrame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (loader_thread == null) {
            loader_thread = new LoaderThread(this, gui_factory, gui_factory2);
            loader_thread.start();
        } else {
            // The previous thread is stopped before a new one is created, so only one loader
            // thread refers to this applet at a time.
            loader_thread.stop();
            loader_thread = new LoaderThread(this, gui_factory, gui_factory2);
            loader_thread.start();
        }
        firstload = false;
    }// start

    public void showLoadingError () {
        // The modal version dialog, if any, appears before the error card is shown.
        checkCimVersion();
        ShowMessage(error_message, 3);
    }

    public String GetParameter (String param) {
        return getParameter(param);
    }

    public Object CimGetDocument (String page) {
        return CimGetDocument(page, null);
    }

    public Object CimGetDocument (String page, Object xcriteria) {
        Date loadStart = null;
        if (dscim == null) {
            URL docBase = getDocumentBase();
            String docRoot = docBase.getProtocol() + "://" + docBase.getHost() + ":"
                    + docBase.getPort();
            if (docBase.getProtocol().equals("file")) {
                try {
                    String docName = docBase.getFile();
                    int x = docName.lastIndexOf("/");
                    URL savedOutput = new URL("file://" + docName.substring(0, x)
                            + "/cgi-bin/" + page + ".script.output");
                    return new DataSetCIMClient(savedOutput.openStream());
                } catch (Exception e) {
                    System.out.println("File Open fail: " + e.toString());
                }
            }
            dscim = new DataSetCIMClient(docRoot);
        }
        if (profile) {
            System.out.println(".....Loading CIM Data");
            loadStart = new Date();
        }
        dscim.loadDataSet(page, xcriteria);
        if (profile) {
            // loadStart is only set when profile is true, and this branch checks the same flag. dur is in
            // milliseconds.
            long dur = (new Date()).getTime() - loadStart.getTime();
            System.out.println("......CIM loading complete in " + dur + " milliseconds.");
        }
        return dscim;
    }

    public boolean CimPutDocument (String page, Object db) {
        if (dscim == null) {
            URL docBase = getDocumentBase();
            String docRoot = docBase.getProtocol() + "://" + docBase.getHost() + ":"
                    + docBase.getPort();
            dscim = new DataSetCIMClient(docRoot);
        }
        // db must be a DataSetCIM, or the cast throws. The method returns true whenever it does
        // not throw.
        dscim.setInstance(page, (DataSetCIM) db);
        ((DataSetCIM) db).setMethod(dscim.getDataSetCIM().getMethod());
        return true;
    }

    public void CIMPutDocument (String page, Object db) {
        CimPutDocument(page, db);
    }

    public void CIMInvokeMethod (String inst) {
    }

    public Throwable CimGetLastError () {
        return LastException;
    }

    public int CimGetLastErrorNumber () {
        return LastError;
    }

    /**
     * A GuiSwitcher built with this loader gets no bevel border.
     */
    public int GetCurrentMode() {
    	// Always reports the pure platform mode.
     	return GuiSwitcher.MC_MODE_PP;
    } 
    public String InvokeBinary (String bin) {
        String rsp = null;
        try {
            URL docBase = getDocumentBase();
            // A port of -1 from the document base makes this URL use the protocol's default port.
            URL binURL = new URL(docBase.getProtocol(), docBase.getHost(), docBase
                    .getPort(), "/cgi-bin/" + bin);
            System.out.println("URL " + binURL);
            try {
                URLConnection conn = binURL.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                System.out.println("Request Sent");
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                // Only the first line of the response is returned. The result is null if the URL
                // or the connection fails, or if the response is empty.
                try {
                    rsp = in.readLine();
                    System.out.println("Response" + rsp);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                System.out.println("IO Exception");
            }
        } catch (MalformedURLException e) {
            System.out.println("Invalid URL");
        }
        return rsp;
    }

    public void logEntry (String report) {
        System.out.println(report);
    }

    private void loadResources () {
        try {
            resources = ResourceBundle.getBundle(resource_name);
        } catch (MissingResourceException e) {
            System.out.println("Unable to load resource file: " + resource_name);
            throw e;
        }
        try {
            loading_message = resources.getString("Loader.LoadingMessage");
            error_message = resources.getString("Loader.FailedMessage");
        } catch (MissingResourceException e) {
            System.out.println("Unable to load resource: " + e.getKey());
            throw e;
        }
    }

    /**
     * The thread is stopped before clearFrame tears down the components. resources is nulled so
     * the next start() reloads it.
     */
    public void stop () {
        if (loader_thread != null) {
            try {
                loader_thread.stop();
            } catch (Exception ex) {
            } finally {
                loader_thread = null;
            }
        }
        clearFrame();
        FailedSetObject = null;
        resources = null;
        temp = null;
        loading_message = null;
        error_message = null;
        LastException = null;
        try {
            getContentPane().removeAll();
        } catch (Exception ex) {
        }
        System.runFinalization();
        System.gc();
    }

    // Lays out the applet once before the first paint.
    public void paint(Graphics g) {
    	// first_paint starts true, so doLayout runs only on the first paint.
    	if (first_paint) {
            doLayout();
            first_paint = false;
 		}

    	super.paint(g);
    }

    private boolean first_paint = true;
}
