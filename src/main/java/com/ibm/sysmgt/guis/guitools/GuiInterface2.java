package com.ibm.sysmgt.guis.guitools;

import java.awt.Component;

/**
 * The class named by the classfile parameter, when its GUI is built in the loader's init.
 */
public interface GuiInterface2 {

    /**
     * Returns the title shown on the loader's border, or null to keep it.
     */
    String getGuiTitle(LoaderInterface loader);

    Component createGUI(LoaderInterface loader) throws Exception;

    void CleanUp();
}
