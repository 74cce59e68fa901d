/*
 * Shows a video stream from a server in the upper part of a full-screen canvas and a bar of five
 * right-aligned buttons (exit, zoom, rmb, next, back) along the bottom. Pointer and key events are
 * turned into numeric packets sent through the ServerConnection, and the zoomActive, zoomed and
 * rmbActive flags decide which codes are sent. The constructor loads and scales images, sizes the
 * areas, lays out the buttons and starts the session thread. Once startStreaming receives an input
 * stream, a FrameReader thread replaces canvasImage with each new frame and repaints. stop
 * disconnects the session and stops the reader.
 */
package com.evvolix.controlbox.client;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ControlCanvas extends Canvas {
	
	private WiFiCheema midlet;

    /**
     * Cursor position in canvas coordinates. Pointer events set it directly and keys nudge and
     * clamp it. It is drawn as the arrow, and FrameReader sends it back after each frame.
     */
    private int joyX;
    private int joyY;
    /**
     * Point where the overlay and frame are centred: half of width and half of areaHeight.
     */
    private int frameCenterX;
    private int frameCenterY;
    /**
     * Top of the button row, one pixel below the stream area.
     */
    private int buttonRowY;
    /**
     * Right edges of the button images, because paint anchors them with Graphics.RIGHT.
     */
    private int exitButtonX;
    private int zoomButtonX;
    private int rmbButtonX;
    private int nextButtonX;
    private int backButtonX;
    private int width;
    /**
     * Screen height minus the button bar. Presses at or below this y count as button taps.
     */
    private int areaHeight;
    /**
     * Toggled by key 7, which picks packet 172 when it is on and 171 when it is off.
     */
    private boolean lightOn;
    /**
     * zoomActive means zoom mode is selected, and zoomed means a selection was completed with
     * packet 210. Turning rmbActive on clears zoom mode, and turning zoom on clears rmbActive.
     */
    private boolean zoomActive;
    private boolean zoomed;
    private boolean rmbActive;

    private Image overlayImage;
    /**
     * Latest decoded frame, swapped in from the reader thread through setCanvasImage. It starts as
     * a blank image the size of the stream area.
     */
    private Image canvasImage;

    /**
     * One-shot timer and task that put back the idle next/back images 150 ms after a press.
     */
    private Timer resetTimer;
    private TimerTask resetTask;

    /**
     * Set to null by stop, so the null checks in the handlers skip sending after the canvas has
     * left.
     */
    private ServerConnection session;
    /**
     * Stays null until startStreaming, and FrameReader polls until it is set.
     */
    private DataInputStream input;
    private FrameReader frameReader;

    // Button images
    private Image exitImage;
    /**
     * Each control has an active image and an idle variant loaded from the G-suffixed resource.
     */
    private Image exitIdleImage;
    private Image arrowImage;
    private Image zoomIdleImage;
    private Image zoomImage;
    private Image rmbImage;
    private Image rmbIdleImage;
    private Image nextImage;
    private Image nextIdleImage;
    private Image backImage;
    private Image backIdleImage;

    /**
     * Images currently drawn for each button, switched between the active and idle variants by the
     * handlers.
     */
    private Image zoomButtonImage;
    private Image exitButtonImage;
    private Image rmbButtonImage;
    private Image nextButtonImage;
    private Image backButtonImage;
    // Height of the bar where the buttons are
    private int buttonBarHeight;

    // Width of buttons
    private int buttonWidth;
    /**
     * Pixels between adjacent buttons, used both in layout and in the tap zones.
     */
    private int buttonGap = 10;

    // Zoom selection: the press has been sent and the pointer has moved since
    private boolean dragArmed;
    /**
     * Both are cleared whenever zoom mode is left, and a pointer release finishes the selection
     * only if both are set.
     */
    private boolean dragMoved;
    
    private boolean logoLoaded = false;
    /**
     * Passed to ServerConnection together with the stream size.
     */
    private int logoMode = 0; // 1 when the logo resource is present

	/**
	 * The order of steps matters. The exit image height sets buttonBarHeight, which sets
	 * areaHeight, which sizes canvasImage and the overlay and is the height handed to the session.
	 */
	public ControlCanvas(WiFiCheema midlet, String ip, String port, String message) {
		super();
		// Variables init
		this.session = null;
	    this.frameReader = null;
	    this.input = null;
		this.joyX = 0;
		this.joyY = 0;
		this.frameCenterX = 0;
		this.frameCenterY = 0;
		this.buttonRowY = 0;
		this.exitButtonX = 0;
		this.zoomButtonX = 0;
		this.rmbButtonX = 0;
		this.nextButtonX = 0;
		this.backButtonX = 0;
		this.width = 0;
		this.areaHeight = 0;
	    this.lightOn = false;
	    this.zoomActive = false;
	    this.zoomed = false;
	    this.rmbActive = false;
	    this.overlayImage = null;
	    this.canvasImage = null;
	    this.resetTimer = null;
	    this.resetTask = null;
	    this.exitImage = null;
	    this.arrowImage = null;
		this.zoomImage = null;
		this.zoomIdleImage = null;
		this.exitIdleImage = null;
		this.rmbImage = null;
		this.rmbIdleImage = null;
		this.nextImage = null;
		this.nextIdleImage = null;
		this.backImage = null;
		this.backIdleImage = null;
		this.zoomButtonImage = null;
		this.exitButtonImage = null;
		this.rmbButtonImage = null;
		this.nextButtonImage = null;
		this.backButtonImage = null;
	    
		this.midlet = midlet;
		
		// Switched to full screen before getWidth so that width is the full-screen width.
		setFullScreenMode(true);
		width = getWidth();
		try {
			exitImage = Image.createImage("/imgExit.png");
	        arrowImage = Image.createImage("/imgArrow.png");
			zoomImage = Image.createImage("/imgZoom.png");
			zoomIdleImage = Image.createImage("/imgZoomG.png");
			exitIdleImage = Image.createImage("/imgExitG.png");
			rmbImage = Image.createImage("/imgRMB.png");
			rmbIdleImage = Image.createImage("/imgRMBG.png");
			nextImage = Image.createImage("/imgNext.png");
			nextIdleImage = Image.createImage("/imgNextG.png");
			backImage = Image.createImage("/imgBack.png");
			backIdleImage = Image.createImage("/imgBackG.png");
		} catch (IOException ex) {
		}
		
		// Rescale images that are too wide for the screen
		if (exitImage.getWidth() > (int)(width * 0.1)) {
			// A control may be at most 10% of the screen width. For example, on a 240-pixel screen
			// a 32-pixel exit image is scaled to 24.
			exitImage = midlet.scaleImage(exitImage, (int)(width * 0.1), -1);
			exitIdleImage = midlet.scaleImage(exitIdleImage, (int)(width * 0.1), -1);
		}
		// The arrow is capped at 5% of the width, which is 12 pixels on a 240-pixel screen.
		if (arrowImage.getWidth() > (int)(width * 0.05)) {
			arrowImage = midlet.scaleImage(arrowImage, (int)(width * 0.05), -1);
		}
		// Only zoomImage's width is tested, but all eight zoom, rmb, back and next images are
		// scaled together so the buttons stay the same size.
		if (zoomImage.getWidth() > (int)(width * 0.1)) {
			zoomImage = midlet.scaleImage(zoomImage, (int)(width * 0.1), -1);
			zoomIdleImage = midlet.scaleImage(zoomIdleImage, (int)(width * 0.1), -1);
			rmbImage = midlet.scaleImage(rmbImage, (int)(width * 0.1), -1);
			rmbIdleImage = midlet.scaleImage(rmbIdleImage, (int)(width * 0.1), -1);
			backImage = midlet.scaleImage(backImage, (int)(width * 0.1), -1);
			backIdleImage = midlet.scaleImage(backIdleImage, (int)(width * 0.1), -1);			
			nextImage = midlet.scaleImage(nextImage, (int)(width * 0.1), -1);
			nextIdleImage = midlet.scaleImage(nextIdleImage, (int)(width * 0.1), -1);
		}
		
		// All buttons have the same size
		buttonWidth = exitImage.getWidth();

		// Every button starts out idle.
		zoomButtonImage = zoomIdleImage;
		exitButtonImage = exitIdleImage;
		rmbButtonImage = rmbIdleImage;
		backButtonImage = backIdleImage;
		nextButtonImage = nextIdleImage;
		
		// The two extra pixels give a one-pixel margin above the buttons (buttonRowY = areaHeight
		// + 1) and below them. For example, a 24-pixel-high image on a 320-pixel screen gives a
		// 26-pixel bar and an areaHeight of 294.
		buttonBarHeight = exitImage.getHeight() + 2;
		areaHeight = getHeight() - buttonBarHeight;

		canvasImage = Image.createImage(width, areaHeight);
		
		// Joystick starts in the middle
		joyX = width/2;
		// The cursor starts at the centre of the stream area.
		joyY = areaHeight/2;
		
		// Buttons positioning
		layoutButtons();

		// Create the semi-transparent overlay
		createOverlay();
		
		// Check whether the logo resource exists
		try {
            // Used only as a probe and the result is discarded; any exception leaves logoLoaded
            // false and logoMode 0.
            Image.createImage("/logotest.jpg");
			logoLoaded = true;
		}
		catch (Exception e) {
			logoLoaded = false;
		}
		if (logoLoaded == true) {
			logoMode = 1;
		}

		// Start streaming
		session = new ServerConnection(midlet, this, ip, port, width, areaHeight, logoMode);
		// Created last so the width and areaHeight passed in are the values computed above.
		session.startThread();
	}

	/**
	 * Fills width * areaHeight ARGB pixels with black at alpha 0x55, roughly one-third opacity. A
	 * 240x294 area needs 70,560 ints.
	 */
	private void createOverlay() {
		// Create a fullscreen transparent overlay to paint over
		int i, size = width * areaHeight;
		int[] mat = new int[size];
		for (i = 0; i <= size - 1; i++) {
			mat[i] = 0x55000000;
		}
		overlayImage = Image.createRGBImage(mat, width, areaHeight, true);
	}
	
	/**
	 * The stream is stored before the reader starts, and the reader also waits for it by polling
	 * getInput.
	 */
	public final void startStreaming(DataInputStream input) {
		this.input = input;
		frameReader = new FrameReader(this);
		frameReader.start();
	}

    /**
     * Every X is the right edge of a button. For example, with width 240, buttonWidth 24 and a gap
     * of 10: exit 239, zoom 206, rmb 172, next 138, back 104.
     */
    private void layoutButtons() {
	    frameCenterX = width/2;
	    frameCenterY = areaHeight/2;
	    buttonRowY = areaHeight + 1;

	    exitButtonX = width - 1;
	    zoomButtonX = width - (buttonWidth + buttonGap);
	    rmbButtonX = width - (2 * buttonWidth + 2 * buttonGap);
	    nextButtonX = width - (3 * buttonWidth + 3 * buttonGap);
	    backButtonX = width - (4 * buttonWidth + 4 * buttonGap);
	}

    /**
     * Drawing order sets the layers. The overlay goes under the frame, then the bar and buttons,
     * and the arrow is drawn last so it stays on top even inside the bar. The bar colour is set
     * before fillRect uses it.
     */
    public final void paint(Graphics g) {
    	// Button bar colour
    	g.setColor(0x222222);
    	
    	// Stream frame
    	g.drawImage(overlayImage, frameCenterX, frameCenterY, Graphics.HCENTER | Graphics.VCENTER);
    	g.drawImage(canvasImage, frameCenterX, frameCenterY, Graphics.HCENTER | Graphics.VCENTER);

    	// Controls
        g.fillRect(0, areaHeight, width, buttonBarHeight);
        g.drawImage(exitButtonImage, exitButtonX, buttonRowY, (Graphics.TOP | Graphics.RIGHT));
        g.drawImage(zoomButtonImage, zoomButtonX, buttonRowY, (Graphics.TOP | Graphics.RIGHT));
        g.drawImage(rmbButtonImage, rmbButtonX, buttonRowY, (Graphics.TOP | Graphics.RIGHT));
        g.drawImage(nextButtonImage, nextButtonX, buttonRowY, (Graphics.TOP | Graphics.RIGHT));
        g.drawImage(backButtonImage, backButtonX, buttonRowY, (Graphics.TOP | Graphics.RIGHT));
	    g.drawImage(arrowImage, joyX, joyY, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Leaves any completed zoom by sending 240, then reports the new size with packet 170. The
     * height sent is the stream area minus one, for example h 240 with a 26-pixel bar gives 213.
     * The packet uses the w and h parameters before the fields are recomputed from getWidth and
     * getHeight.
     */
    protected final void sizeChanged(int w, int h) {
        if (zoomed) {
            zoomActive = false;
            zoomButtonImage = zoomIdleImage;
            session.sendPacket(240, joyX, joyY);
            dragArmed = false;
            dragMoved = false;
            zoomed = false;
        }

        if (session != null)
            session.sendPacket(170, w, h - buttonBarHeight - 1);

        width = getWidth();
        areaHeight = getHeight() - buttonBarHeight;
        layoutButtons();
        repaint();
    }

    /**
     * Cancels any pending task and timer, so only the reset from the latest press runs, 150 ms
     * after it. A new Timer is created because a cancelled java.util.Timer cannot schedule again.
     */
    private void scheduleButtonReset() {
        if (resetTask != null) {
            resetTask.cancel();
        }
        resetTask = new ButtonResetTask(this);
        if (resetTimer != null) {
            resetTimer.cancel();
        }
        resetTimer = new Timer();
        resetTimer.schedule(resetTask, 150L);
    }

    /**
     * The timer is cancelled so ButtonResetTask cannot fire after the canvas is gone. stop runs
     * before the main menu is shown.
     */
    private void returnToMenu() {
        exitButtonImage = exitImage;
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }
        stop();
        midlet.displayMainMenu();
    }

    /**
     * Zones are tested from the right, and each test returns, so shared edges go to the earlier
     * zone. With the example layout: x >= 216 is exit, 172..215 is zoom, 138..171 is rmb, 104..137
     * is next and x <= 103 is back. The y value is used only in the 240 packet.
     */
    private void handleTap(int x, int y) {
        if (x >= width - buttonWidth) {
            returnToMenu();
            return;
        }
        // Leaving zoom mode sends 240 with the tap position and clears all selection state.
        // Entering it turns rmb off.
        if (x < width - buttonWidth && x >= width - 2 * (buttonWidth + buttonGap)) {
            if (zoomActive) {
                zoomActive = false;
                zoomButtonImage = zoomIdleImage;
                session.sendPacket(240, x, y);
                dragArmed = false;
                dragMoved = false;
                zoomed = false;
            } else {
                zoomActive = true;
                zoomButtonImage = zoomImage;
                if (rmbActive) {
                    rmbButtonImage = rmbIdleImage;
                    rmbActive = false;
                }
            }
            return;
        }
        // Turning rmb on also leaves zoom mode the same way the zoom button does.
        if (x <= rmbButtonX && x >= nextButtonX) {
            if (rmbActive) {
                rmbButtonImage = rmbIdleImage;
                rmbActive = false;
            } else {
                rmbButtonImage = rmbImage;
                rmbActive = true;
                if (zoomActive) {
                    zoomActive = false;
                    zoomButtonImage = zoomIdleImage;
                    session.sendPacket(240, x, y);
                    dragArmed = false;
                    dragMoved = false;
                    zoomed = false;
                }
            }
            return;
        }
        // Next and back send 173 with 145 and 23 or 25, the same packets as keys 3 and 1. They
        // show the pressed image until scheduleButtonReset restores the idle one.
        if (x <= nextButtonX && x >= backButtonX) {
            nextButtonImage = nextImage;
            session.sendPacket(173, 145, 23);
            scheduleButtonReset();
            return;
        }
        if (x <= backButtonX) {
            backButtonImage = backImage;
            session.sendPacket(173, 145, 25);
            scheduleButtonReset();
        }
    }

    /**
     * This method handles the pointer drag event
     */
    protected final void pointerDragged(int x, int y) {
        // The cursor follows the pointer even inside the bar.
        joyX = x;
        joyY = y;

        // Send packet to the server
        if (session != null) {
            // While a zoom selection is pending, only the movement is recorded, for
            // pointerReleased. Once zoomed, a drag sends 51 then 49; otherwise it sends 163 then
            // 161.
            if (zoomActive || zoomed) {
                if (zoomed) {
                    session.sendPacket(51, joyX, joyY);
                    session.sendPacket(49, joyX, joyY);
                } else
                    dragMoved = true;
            } else {

                session.sendPacket(163, joyX, joyY);
                session.sendPacket(161, joyX, joyY);
            }
        }

        repaint();
    }

    /**
     * This method handles the pointer pressed event
     */
    protected final void pointerPressed(int x, int y) {
        // Joystick position
        joyX = x;
        joyY = y;
        // A press in the bar is handled only as a button tap, although the cursor still moves
        // there.
        if (joyY >= areaHeight) {
            handleTap(joyX, joyY);
            return;
        }
        if (session != null) {
            // In zoom mode before a selection, 209 arms the drag. Otherwise the press sends 49 and
            // 50 when zoomed, or 161 and 162 when not, with 52 or 164 added when rmb is on.
            if (zoomActive && !zoomed) {
                session.sendPacket(209, joyX, joyY);
                dragArmed = true;
            } else {
                if (zoomed) {
                    session.sendPacket(49, joyX, joyY);
                    session.sendPacket(50, joyX, joyY);
                    if (rmbActive) {
                        session.sendPacket(52, joyX, joyY);
                    }
                } else {
                    session.sendPacket(161, joyX, joyY);
                    session.sendPacket(162, joyX, joyY);
                    if (rmbActive) {
                        session.sendPacket(164, joyX, joyY);
                    }
                }
            }
        }
    }

    /** This method handles the pointer release event */
    protected final void pointerReleased(int x, int y) {
        // Joystick position
        joyX = x;
        joyY = y;
        if (session != null) {
            if (zoomActive && !zoomed) {
                // A release with no movement since the press sends nothing and leaves zoom mode
                // waiting for another press.
                if (dragArmed && dragMoved) {
                    dragArmed = false;
                    dragMoved = false;
                    session.sendPacket(210, joyX, joyY);
                    zoomed = true;
                }
            } else {
                // Sends the counterpart of the press codes: 53 or 51 when zoomed and 165 or 163
                // otherwise, chosen by rmbActive at release time.
                if (zoomed) {
                    if (rmbActive) {
                        session.sendPacket(53, joyX, joyY);
                    } else {
                        session.sendPacket(51, joyX, joyY);
                    }
                } else {
                    if (rmbActive) {
                        session.sendPacket(165, joyX, joyY);
                    } else {
                        session.sendPacket(163, joyX, joyY);
                    }
                }
            }
        }
    }

    /** This method handles the keypress event */
    protected final void keyPressed(int keyCode) {
        // Directional game actions move the cursor by one pixel. Other keys fall to the default
        // branch and are matched by raw key code. Positions are saved to detect movement after
        // clamping.
        int action = getGameAction(keyCode);
        int oldJoyX = joyX;
        int oldJoyY = joyY;

        switch (action) {
            case LEFT:
                joyX--;
                break;
            case RIGHT:
                joyX++;
                break;
            case UP:
                joyY--;
                break;
            case DOWN:
                joyY++;
                break;
            // FIRE acts on the cursor position. In the bar it is a tap, and in the stream area it
            // stands in for a pointer press and release.
            case Canvas.FIRE:
                // Joystick position
                if (joyY >= areaHeight) {
                    handleTap(joyX, joyY);
                } else {
                    // Unlike the pointer path, a selection needs no movement: the first FIRE sends
                    // 209 and the second sends 210 and enters zoomed.
                    if (zoomActive && !zoomed) {
                        if (!dragArmed) {
                            session.sendPacket(209, joyX, joyY);
                            dragArmed = true;
                        } else {
                            dragArmed = false;
                            session.sendPacket(210, joyX, joyY);
                            zoomed = true;
                        }
                    } else {
                        // When zoomed, only the release code is sent. Otherwise the full press and
                        // release pair is sent.
                        if (zoomed) {
                            if (rmbActive) {
                                session.sendPacket(53, joyX, joyY);
                            } else {
                                session.sendPacket(51, joyX, joyY);
                            }
                        } else {
                            if (session != null) {
                                if (rmbActive) {
                                    session.sendPacket(164, joyX, joyY);
                                    session.sendPacket(165, joyX, joyY);
                                } else {
                                    session.sendPacket(162, joyX, joyY);
                                    session.sendPacket(163, joyX, joyY);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                switch (keyCode) {
                    case KEY_NUM7:
                        if (lightOn) {
                            session.sendPacket(172, 144, 0);
                            lightOn = false;
                        } else {
                            session.sendPacket(171, 144, 0);
                            lightOn = true;
                        }
                        break;
                    // Works like the zoom button, except that the 240 packet carries a fixed
                    // position of 10, 10.
                    case KEY_POUND:
                        if (zoomActive) {
                            zoomActive = false;
                            zoomButtonImage = zoomIdleImage;
                            session.sendPacket(240, 10, 10);
                            dragArmed = false;
                            dragMoved = false;
                            zoomed = false;
                        } else {
                            zoomActive = true;
                            zoomButtonImage = zoomImage;
                            if (rmbActive) {
                                rmbButtonImage = rmbIdleImage;
                                rmbActive = false;
                            }
                        }
                        break;
                    // Keys 3 and 1 send the same packets as the next and back buttons, without
                    // changing their images. Key 9 sends 11 as the third value.
                    case KEY_NUM3:
                        session.sendPacket(173, 145, 23);
                        break;
                    case KEY_NUM1:
                        session.sendPacket(173, 145, 25);
                        break;
                    case KEY_NUM9:
                        session.sendPacket(173, 145, 11);
                        break;
                    case KEY_NUM0:
                        returnToMenu();
                        break;
                    // Works like the rmb button, again sending 240 with 10, 10 when it leaves zoom
                    // mode.
                    case KEY_STAR:
                        if (rmbActive) {
                            rmbButtonImage = rmbIdleImage;
                            rmbActive = false;
                        } else {
                            rmbButtonImage = rmbImage;
                            rmbActive = true;
                            if (zoomActive) {
                                zoomActive = false;
                                zoomButtonImage = zoomIdleImage;
                                session.sendPacket(240, 10, 10);
                                dragArmed = false;
                                dragMoved = false;
                                zoomed = false;
                            }
                        }
                        break;
                }
                break;
        }

        // Keep cursor in the visible area
        if (joyX > width) joyX = width;
        if (joyX < 0) joyX = 0;
        if (joyY < 0) joyY = 0;
        if (joyY > areaHeight) {
            joyY = areaHeight;
        }

        // Send packet to the server
        if (session != null)
            if (oldJoyX != joyX || oldJoyY != joyY) session.sendPacket(161, joyX, joyY);
    }

    protected final void keyReleased(int key) {
        // do nothing
    }

    /** This method handles the keyrepeat event */
    protected final void keyRepeated(int keyCode) {
        // Holding a direction moves the cursor 15 pixels per repeat, and only directional actions
        // do anything.
        int action = getGameAction(keyCode);
        int oldJoyX = joyX;
        int oldJoyY = joyY;

        switch (action) {
            case LEFT:
                joyX = joyX - 15;
                break;
            case RIGHT:
                joyX = joyX + 15;
                break;
            case UP:
                joyY = joyY - 15;
                break;
            case DOWN:
                joyY = joyY + 15;
                break;
        }

        // Keep cursor in the visible area
        if (joyX > width) joyX = width;
        if (joyX < 0) joyX = 0;
        if (joyY < 0) joyY = 0;
        // y may reach the bottom of the bar, for example 294 + 26 = 320, so holding DOWN can bring
        // the cursor into the bar, where FIRE then taps a button.
        if (joyY > areaHeight + buttonBarHeight) {
            joyY = areaHeight + buttonBarHeight;
        }

        // Send packet to the server
        if (session != null)
            if (oldJoyX != joyX || oldJoyY != joyY) session.sendPacket(161, joyX, joyY);
    }
    
    /**
     * The session is disconnected and cleared before the reader is told to stop.
     */
    public final void stop() {
    	if (session != null) session.disconnect(true);
    	session = null;
        input = null;
        if (frameReader != null) frameReader.stop();
    }

    /**
     * These package-private accessors serve ButtonResetTask (the next and back images) and
     * FrameReader (the input, frame, cursor and session).
     */
    final void setNextButtonImage(Image image) {
        nextButtonImage = image;
    }

    final Image getNextIdleImage() {
        return nextIdleImage;
    }

    final void setBackButtonImage(Image image) {
        backButtonImage = image;
    }

    final Image getBackIdleImage() {
        return backIdleImage;
    }

    final DataInputStream getInput() {
        return input;
    }

    /**
     * Called from the reader thread, and the new frame appears on the next paint.
     */
    final void setCanvasImage(Image image) {
        canvasImage = image;
    }

    final int getJoyX() {
        return joyX;
    }

    final int getJoyY() {
        return joyY;
    }

    final ServerConnection getSession() {
        return session;
    }
}
