/*
 * A card panel switches between a "busy" card, showing a centered message with an optional still
 * or animated icon, and a "gui" card added later through setGui. ShowMessage maps a type code to
 * an icon set, refills the busy card through fillBusyFrame and brings that card forward. ShowGui
 * empties the busy card, stopping any animator, and brings the gui card forward. Both constructors
 * build the busy card, so only "gui" depends on an earlier setGui call. cleanup drops the shared
 * fields and children and is meant to be the last call.
 */
package com.ibm.sysmgt.guis.guitools;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.CompoundBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class GuiSwitcher extends JPanel {

    JPanel          message_panel;

    JTextPane       busy_message_area;

    CardLayout      card_layout     = new CardLayout();

    ResourceBundle  resources;

    LabelAnimator   animator;

    Style           text_style;

    Style           icon_style;

    Icon[]          saving_icon;

    Icon[]          loading_icon;

    Icon[]          error_icon;

    JLabel          icon_label;

// This loader is a tie back to the LoaderInterface class. It provides an easy way to call
// the loader, e.g. to ask it for the current mode.
    LoaderInterface loader;

	/**
	 * Set only by the loader constructor; with the no-arg constructor it keeps its default of 0,
	 * MC_MODE_PP.
	 */
	private int 		current_mode;
  	public static final int MC_MODE_PP = 0;	// Pure Platform 
  	public static final int MC_MODE_MC = 1;	// Management Center 
  	public static final int MC_MODE_MC_PP = 2;	// MC running on a Platform

    public GuiSwitcher(LoaderInterface loader) {
        setLayout(card_layout);
        // The border is built before the mode is known but applied only for modes 1 and 2, so a
        // loader reporting MC_MODE_PP gets a borderless switcher.
        CompoundBorder c_border = BorderFactory.createCompoundBorder(BorderFactory
                .createRaisedBevelBorder(), BorderFactory.createLoweredBevelBorder());
        this.loader = loader;
		// Check for the mode
		current_mode = loader.GetCurrentMode();
		System.out.println ("Current mode is :" + current_mode);
		if (current_mode == MC_MODE_MC || current_mode == MC_MODE_MC_PP) {
			// In the MC modes the switcher draws its own bevel border.
			setBorder(c_border);
		}

        setPreferredSize(new Dimension(500, 348));
        add("busy", buildBusyFrame());
    }

    /**
     * Without a loader, the mode is never queried and no border is set, so the switcher looks like
     * the pure platform case.
     */
    public GuiSwitcher() {
        setLayout(card_layout);
        setPreferredSize(new Dimension(500, 348));
        add("busy", buildBusyFrame());
    }

    /**
     * The component is registered under "gui", the name ShowGui later asks the card layout for.
     */
    public void setGui(Component gui) {
        add("gui", gui);
    }

    private Component buildBusyFrame() {
        JPanel p = new JPanel();
        busy_message_area = new JTextPane();
        busy_message_area.setBackground(Color.lightGray);
        busy_message_area.setEditable(false);
        p.setLayout(new BorderLayout());
        JPanel icon_panel = new JPanel();
        icon_panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        icon_label = new JLabel();
        icon_panel.setBackground(Color.lightGray);
        icon_panel.add(icon_label);
        p.add(icon_panel, BorderLayout.NORTH);
        //set the style for the text
        StyledDocument doc = busy_message_area.getStyledDocument();
        // The default style is centered, so every message inserted with text_style is centered in
        // the pane.
        text_style = doc.getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setAlignment(text_style, StyleConstants.ALIGN_CENTER);
        //create a style for the icons
        icon_style = doc.addStyle("Icon", text_style);

        //create the icon arrays
        error_icon = new Icon[1];
        error_icon[0] = IconLoader.createIcon(this, IconLoader.ICON_ERROR);

        saving_icon = new Icon[3];
        saving_icon[0] = IconLoader.createIcon(this, "animation1.gif");
        saving_icon[1] = IconLoader.createIcon(this, "animation2.gif");
        saving_icon[2] = IconLoader.createIcon(this, "animation3.gif");

        // The loading frames reuse the saving icons in reverse order, so loading plays the same
        // animation backwards.
        loading_icon = new Icon[3];
        loading_icon[0] = saving_icon[2];
        loading_icon[1] = saving_icon[1];
        loading_icon[2] = saving_icon[0];
        p.add(busy_message_area, BorderLayout.CENTER);
        return p;

    }

    /**
     * icons must be null or non-empty. Any running animator is stopped first. Then null clears
     * the icon, more than one frame starts an animator, and exactly one frame is shown still.
     */
    private void fillBusyFrame(String message, Icon[] icons) {
        if (animator != null) {
            animator.stop();
            animator = null;
        }
        if (icons == null) icon_label.setIcon(null);
        else if (icons.length > 1) {
            animator = new LabelAnimator(icon_label, icons);
            animator.start();
        } else {
            icon_label.setIcon(icons[0]);
        }
        if (busy_message_area != null) {
            Document doc = busy_message_area.getStyledDocument();
            if (doc != null) {
                try {
                    // The old text is removed first so only the newest message is shown.
                    doc.remove(0, doc.getLength());
                    // The two leading newlines push the message down below the icon area.
                    doc.insertString(doc.getLength(), "\n\n" + message, text_style);
                } catch (BadLocationException e) {
                }
            }
        }
    }

    private void clearBusyFrame() {
        if (animator != null) {
            animator.stop();
            animator = null;
        }
        if (icon_label != null) icon_label.setIcon(null);
        // After cleanup busy_message_area is null, so the NullPointerException is caught and
        // printed instead of escaping.
        try {
            Document doc = busy_message_area.getStyledDocument();
            doc.remove(0, doc.getLength());
        } catch (BadLocationException e) {
        } catch (NullPointerException npe) {
            System.out.println(npe);
        }
    }

    // type: 1 = loading, 2 = saving, 3 = error
    public void ShowMessage(String message, int type) {
        Icon[] icons = null;
        // Types 1 and 2 give three frames and start an animator, type 3 gives a single still error
        // icon, and any other value leaves icons null so only text is shown.
        switch (type) {
            case 1:
                icons = loading_icon;
                break;
            case 2:
                icons = saving_icon;
                break;
            case 3:
                icons = error_icon;
                break;
            default:
                break;
        }
        fillBusyFrame(message, icons);
        card_layout.show(this, "busy");
    }

    public void ShowGui() {
        clearBusyFrame();
        // card_layout is null after cleanup, so this check lets ShowGui run without throwing.
        if (card_layout != null) card_layout.show(this, "gui");
        repaint();
    }

    public void cleanup() {
        message_panel = null;
        busy_message_area = null;
        card_layout = null;
        resources = null;
        // The animator is stopped before its reference is dropped, because nothing else here keeps
        // a handle to stop it later.
        if (animator != null) animator.stop();
        animator = null;
        text_style = null;
        icon_style = null;
        saving_icon = null;
        loading_icon = null;
        error_icon = null;
        icon_label = null;
        // Removes both the busy and gui cards from the panel.
        removeAll();
    }

}
