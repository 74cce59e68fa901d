/*
 * Receives frames on its own thread from the canvas's input stream, each one a readInt length
 * followed by that many image bytes. It decodes each frame into the canvas, sends 204 with the
 * cursor position, repaints and sleeps 5 ms. stop only clears the thread reference, which the loop
 * checks before each frame.
 */
package com.evvolix.controlbox.client;

import javax.microedition.lcdui.Image;

/**
 * This class handles the streaming of frames from the server
 */
final class FrameReader implements Runnable {
	private final ControlCanvas c;
    private Thread thread;

    public FrameReader(ControlCanvas c) {
		this.c = c;
    }

	public final void run() {
        try {
        	while (c.getInput() == null) {
        		Thread.sleep(50);
        	}
            byte[] temp = null;
            if (c.getInput() != null) {
	            while (thread != null) {
	                int length = c.getInput().readInt();
	                // A negative length ends the stream, and any exception or OutOfMemoryError
	                // also ends the thread without reporting anything.
	                if (length < 0) {
	                    return;
	                }
	                temp = new byte[length];
	                c.getInput().readFully(temp);
	                c.setCanvasImage(Image.createImage(temp, 0, temp.length));
	                c.getSession().sendPacket(204, c.getJoyX(), c.getJoyY());
	                c.repaint();
	                Thread.sleep(5);
	            }
            }
        } catch (Exception ex) {
            return;
        } catch (OutOfMemoryError err) {
            return;
        }
    }

    public final void start() {
    	thread = new Thread(this);
    	thread.start();
    }
    
    public final void stop() {
    	thread = null;
    }
}
