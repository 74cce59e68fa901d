package com.evvolix.controlbox.client;

import java.util.TimerTask;

/**
 * This class is a TimerTask used for changing screen: it disconnects from
 * the server and shows the disconnect screen.
 */
final class DisconnectTask extends TimerTask {
    private final WiFiCheema midlet;
    private final WiFiCheema nextMidlet;

    DisconnectTask(WiFiCheema midlet, WiFiCheema nextMidlet) {
        this.midlet = midlet;
        this.nextMidlet = nextMidlet;
    }

    /**
     * Runs on a Timer thread. It drops the server connection before showing the disconnect screen,
     * which is built with nextMidlet rather than midlet.
     */
    public final void run() {
        midlet.disconnectServer();
        DisconnectScreen disconnectScreen = new DisconnectScreen(nextMidlet);
        midlet.setDisplayable(disconnectScreen);
	}
}
