package com.ibm.sysmgt.guis.guitools;

import java.awt.Component;

/**
 * Builds the GUI of a GuiInterface in the background and shows it on the loader's switcher. The
 * GUI of a GuiInterface2 was built at init and is only shown. When no GUI could be built, the
 * error is stored in the loader and its error card is shown.
 */
public class LoaderThread extends Thread {

    Loader          loader;

    GuiInterface    gui_factory;

    /**
     * gui_factory2 is not kept: its GUI, if buildBody built one, is the loader's gui2.
     */
    public LoaderThread(Loader loader, GuiInterface gui_factory, GuiInterface2 gui_factory2) {
        this.loader = loader;
        this.gui_factory = gui_factory;
    }

    public void run() {
        try {
            if (gui_factory == null) {
                // buildBody printed why the classfile gave no GUI; buildFrame then showed the
                // loading card over its error card
                if (loader.gui2 == null)
                    throw new IllegalStateException("No GUI from classfile " + loader.GetParameter("classfile"));
                loader.ShowGui();
                return;
            }
            String title = gui_factory.getGuiTitle(loader);
            if (title != null) {
                loader.title_border.setTitle(title);
                loader.repaint();
            }
            Component gui = gui_factory.createGUI(loader);
            if (gui == null) throw new IllegalStateException("createGUI gave no GUI");
            loader.gui = gui;
            loader.switcher.setGui(gui);
            loader.ShowGui();
        } catch (ThreadDeath death) {
            // stop() ends the thread; that is no loading error
            throw death;
        } catch (Throwable t) {
            t.printStackTrace();
            loader.LastException = t;
            loader.LastError = 1;
            loader.showLoadingError();
        }
    }
}
