/*
 * Cycles a label through the given icons on a Swing Timer. start shows the first icon and starts
 * the timer, each tick shows the next icon and wraps round at the end, and stop halts the timer.
 */
package com.ibm.sysmgt.guis.guitools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Shows a row of icons on a label in turn, one frame each DELAY milliseconds.
 */
public class LabelAnimator implements ActionListener {

    static final int DELAY = 250;

    JLabel          label;

    Icon[]          frames;

    int             frame;

    Timer           timer = new Timer(DELAY, this);

    public LabelAnimator(JLabel label, Icon[] frames) {
        this.label = label;
        this.frames = frames;
    }

    /**
     * Needs at least one frame. frame is not reset here, so after stop and start the first tick
     * goes on from where the animation stopped.
     */
    public void start() {
        label.setIcon(frames[0]);
        timer.start();
    }

    public void stop() {
        timer.stop();
    }

    public void actionPerformed(ActionEvent e) {
        // With three frames the index runs 1, 2, 0, 1 and so on.
        frame = (frame + 1) % frames.length;
        label.setIcon(frames[frame]);
    }
}
