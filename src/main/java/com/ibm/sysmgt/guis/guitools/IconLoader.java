package com.ibm.sysmgt.guis.guitools;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the images that ship beside the guitools classes.
 */
public class IconLoader {

    public static final String ICON_ERROR = "error.gif";

    /**
     * Loads the named image with the component's toolkit.
     */
    public static Icon createIcon(Component c, String name) {
        return new ImageIcon(c.getToolkit().getImage(IconLoader.class.getResource(name)));
    }
}
