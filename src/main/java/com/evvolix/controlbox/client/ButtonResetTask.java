package com.evvolix.controlbox.client;

import java.util.TimerTask;

/** Restores the next and back button images after a short delay */
final class ButtonResetTask extends TimerTask {
    private final ControlCanvas c;

    ButtonResetTask(ControlCanvas c) {
        this.c = c;
    }

    /**
     * Runs on the Timer thread and returns both buttons to idle, whichever one was pressed.
     */
    public final void run() {
        c.setNextButtonImage(c.getNextIdleImage());
        c.setBackButtonImage(c.getBackIdleImage());
    }
}
