/*
 * Checks that a GuiSwitcher keeps the component given to setGui hidden while message cards show,
 * then reveals it. The first test calls ShowMessage with kinds 1, 2 and 3, then ShowGui, reading
 * the text back through the text helper. The second test shows that a loader reporting MC_MODE_MC
 * gets a border, where a plain Loader gets none.
 */
package com.ibm.sysmgt.guis.guitools;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JLabel;

import org.junit.Test;

public class GuiSwitcherTest {

    /**
     * Reads the whole document of busy_message_area, from offset 0 to its length, so assertions
     * compare the full text, including the two leading newlines.
     */
    static String text(GuiSwitcher switcher) throws Exception {
        return switcher.busy_message_area.getDocument().getText(0,
                switcher.busy_message_area.getDocument().getLength());
    }

    @Test
    public void busyCardsThenGuiCard() throws Exception {
        GuiSwitcher switcher = new GuiSwitcher(new Loader());
        assertNull(switcher.getBorder());
        JLabel gui = new JLabel("gui");
        switcher.setGui(gui);
        assertFalse(gui.isVisible());

        switcher.ShowMessage("Loading", 1);
        assertEquals("\n\nLoading", text(switcher));
        assertTrue(switcher.animator.timer.isRunning());
        // The first animator is kept so the test can check that the next message stops its timer.
        LabelAnimator loading = switcher.animator;
        switcher.ShowMessage("Saving", 2);
        assertFalse(loading.timer.isRunning());

        // Kind 3 drops the animator to null and shows error_icon[0], with the gui still hidden.
        switcher.ShowMessage("Failed", 3);
        assertEquals("\n\nFailed", text(switcher));
        assertNull(switcher.animator);
        assertSame(switcher.error_icon[0], switcher.icon_label.getIcon());
        assertFalse(gui.isVisible());

        // ShowGui empties the message text and removes the icon.
        switcher.ShowGui();
        assertTrue(gui.isVisible());
        assertEquals("", text(switcher));
        assertNull(switcher.icon_label.getIcon());

        // ShowGui after cleanup only has to return without throwing.
        switcher.cleanup();
        switcher.ShowGui();
    }

    @Test
    public void managementCenterModeDrawsItsBorder() {
        // Every method called on this proxy, whatever it is, answers Integer MC_MODE_MC.
        LoaderInterface mc = (LoaderInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { LoaderInterface.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return Integer.valueOf(GuiSwitcher.MC_MODE_MC);
                    }
                });
        assertNotNull(new GuiSwitcher(mc).getBorder());
    }
}
