/*
 * Shows a scrolling help screen with a logo on top, then a long small-font block of usage steps
 * for key-driven and touch-driven phones, and a single Back command. The form builds its items
 * once in the constructor and listens to its own commands. Choosing Back returns control to the
 * application's main menu, so the form keeps no state beyond the items it appends.
 */
package com.evvolix.controlbox.client;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

public final class HelpForm extends Form implements CommandListener{
	private Command backCommand;
	/**
	 * Font of the help text
	 */
	private Font font;
	private Image logo;
	private WiFiCheema app;
	public HelpForm(WiFiCheema p)
        {
	// A null title leaves the form without title text, so the logo is the first thing shown.
	super(null);
	app=p; backCommand = new Command("Back",Command.BACK,1);
    try
    {
    // If the resource cannot be read, the exception is swallowed and logo stays null when the
    // ImageItem below is built.
    logo = Image.createImage("/WiFiCheema.png");
    }catch (IOException ioe){ }

    ImageItem Item=new ImageItem( null,logo, ImageItem.LAYOUT_DEFAULT,null);
	append(Item);
	// The small system font keeps the long instruction text compact on narrow screens.
	font=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	StringItem t=new StringItem(null,"\nWiFiCheema allows you to control any computer (PC/Mac/Linux) using your smartphone.\n\nPlease follow these steps to use WiFiCheema.\n\n1)Install WiFiCheema Server available at http://server.remotedesk.example on your computer. \n\n2)After installing and running WiFiCheema server please note down the IP address displayed by the WiFiCheema server. \n\n3)Launch WiFiCheema client on your smartphone and Press the (Connect) button.\n\n4)Now add the IP address in the space provided and press the CONNECT button to take control of your computer\n\nTIPS FOR NON TOUCH SMARTPHONES\n\nUse Navigation keys[UP,DOWN,LEFT,RIGHT] on your smartphone to move mouse.\nYou can also use keys 2,8,4 and 6 to move mouse.\n\n Use FIRE key to click on some item on your Desktop.Press FIRE key twice rapidly to emulate double click of computer mouse.\n\nWhile giving PRESENTATIONS press 3 to move to next slide and 1 to go to previous slide.Pressing 9 will toggle between black screen and presentation.\n\nPress STAR key to toggle Right Mouse Button.\n\nPress POUND key to activate Zooming functionality.\nAfter activating Zooming draw a line from top left to bottom right direction on the region to be zoomed.To close ZOOM press the POUND key again.\n\nPress 0 to disconnect WiFiCheema.\n\nTIPS FOR TOUCH BASED SMARTPHONES.\n\nTouch anywhere on your smartphone screen to move cursor to that location on your computer.\n\nTouch and Release twice in rapid succession to emulate double click of computer mouse.\n\nPress the Zoom button next to Exit button on the menu and draw a diagonal line from top left to bottom right direction to zoom that area. Press the Zoom button again to Zoom out.\n\nPress the Right Mouse Button on the menu and click anywhere to emulate Right Mouse click");
	t.setFont(font);
	this.append(t);
	addCommand(backCommand);
	// Registering the form as its own listener is what routes Back to commandAction.
	setCommandListener(this);
	}

	/**
	 * Only the Back command is handled; any other command delivered here is ignored.
	 */
	public final void commandAction(Command c, Displayable d){
	    if(c==backCommand)app.displayMainMenu();}

    }
