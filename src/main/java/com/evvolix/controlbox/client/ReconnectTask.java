package com.evvolix.controlbox.client;

import java.util.TimerTask;

/**
 * Counts the midlet's interval down while it is above zero
 */
final class ReconnectTask extends TimerTask {
    private final WiFiCheema midlet;

    ReconnectTask(WiFiCheema midlet) {
    	this.midlet = midlet;
	}

    public final void run() {
    	// Lowers the interval by one per run and stops at zero, so this never makes it negative.
    	if (midlet.getAdInterval() > 0) {
    		midlet.decrementAdInterval();
    	}
    }
}
