/*
 * Builds the start menu as an implicit list of four entries. Each entry has an icon loaded from a
 * resource and passed through the application's image adjustment. A selection is dispatched by its
 * position to connect, help, about or exit.
 */
package com.evvolix.controlbox.client;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MainMenu extends List
implements CommandListener {

	/**
	 * Image of the current item in the list
	 */
	private Image listImage;

	private WiFiCheema app;
	private String	[]menuLabels   =	{"Connect","Help","About","Exit"};
	private String	[]iconNames    =    {"imgMainConnect", "imgMainHelp", "imgMainInfo", "imgMainExit"};

	/** Label of the current item in the list. */
	private String label;

	public MainMenu( WiFiCheema p )
	{
		super(  "WiFiCheema" ,List.IMPLICIT );app=p;
		// Entry i takes its label from menuLabels[i] and its icon from iconNames[i], so both
		// arrays must keep the same order and length.
		for(int i=0;i<=menuLabels.length-1;i++)
		{
		    try{
				// Resource path of the item's icon
				String img = new StringBuffer()
				.append( "/" )
				.append( iconNames[i] )
				.append( ".png" )
				.toString();

				// The label is set before the image load, so a failed load still appends the
				// entry. It then uses whatever image the previous pass left in listImage, or null
				// on the first pass.
				label=menuLabels[i];
				listImage=Image.createImage(img);
				listImage=app.getListImage(listImage);
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}
			  append ( label, listImage);
			}
		setCommandListener(this);
	}
	public final void commandAction(Command c, Displayable d)
    {
          // In an IMPLICIT list, picking an item fires SELECT_COMMAND, and the selected index
          // follows the menuLabels order.
          if(c==SELECT_COMMAND)
        {
  	    if(getSelectedIndex()==0) app.displayConnector();
  	    else if (getSelectedIndex()==1) app.displayHelp();
  	    else if (getSelectedIndex()==2) app.displayAbout();
  	    else if (getSelectedIndex()==3)
  	    { app.destroyApp(false); app.notifyDestroyed(); }
        }
	}
}
