/*
 * Example of the GUI classes that the classfile parameter names; the real ones are not part of
 * this project. It shows the instances of one class of a page in a table, records each cell edit,
 * and saves them with the Save button.
 */
package example;

import com.ibm.sysmgt.guis.guitools.CimDataHelper;
import com.ibm.sysmgt.guis.guitools.GuiInterface;
import com.ibm.sysmgt.guis.guitools.LoaderInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Applet parameters: page, the CIM page to load, and class, the class to show.
 */
public class TableGui extends AbstractTableModel implements GuiInterface {

    LoaderInterface loader;

    CimDataHelper   helper;

    String          page;

    String          classname;

    public String getGuiTitle(LoaderInterface loader) {
        return "Instances of " + loader.GetParameter("class");
    }

    public Component createGUI(LoaderInterface loader) throws Exception {
        this.loader = loader;
        page = loader.GetParameter("page");
        classname = loader.GetParameter("class");
        helper = new CimDataHelper(loader.CimGetDocument(page));
        JButton save = new JButton("Save");
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(new JTable(this)), BorderLayout.CENTER);
        panel.add(save, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Sends the recorded edits to the page.
     */
    public void save() {
        loader.CimPutDocument(page, helper.getNewCimObject());
    }

    public void CleanUp() {
    }

    public int getRowCount() {
        return helper.getNumInstances(classname);
    }

    public int getColumnCount() {
        return helper.getPropertyNames(classname).size();
    }

    public String getColumnName(int column) {
        return (String) helper.getPropertyNames(classname).elementAt(column);
    }

    /**
     * A value with a ValueMap entry is shown as its mapped value.
     */
    public Object getValueAt(int row, int column) {
        Object value = helper.getProperties(classname, row).get(getColumnName(column));
        Hashtable mapped = helper.getMappedValues(classname, row, getColumnName(column));
        if (mapped != null && value != null && mapped.get(value) != null) return mapped.get(value);
        return value;
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }

    public void setValueAt(Object value, int row, int column) {
        helper.setPropertyValue(helper.getNewCimObject(), classname, row, getColumnName(column), value);
    }
}
