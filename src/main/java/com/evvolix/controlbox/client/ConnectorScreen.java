/*
 * Form that asks for the address and port of the server and starts the connection. The constructor
 * prefills both fields from the "cbserver" strings read through the app when there are at least
 * two of them. Otherwise the address is blank and the port is DEFAULT_PORT. Connect trims the
 * address; if it is empty, an error alert is shown over this screen and the screen stays.
 * Otherwise the address, the port text and an empty string go to app.displayTrackPad. Back shows
 * the main menu.
 */
package com.evvolix.controlbox.client;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/*
 * Connector Screen: Asks For The Server Address And Port
 */
public final class ConnectorScreen extends Form implements CommandListener
{
    /* Default Server Port */
    public static final String DEFAULT_PORT="8765";

    private WiFiCheema app;
    private TextField addressField;
    private TextField portField;
    private Command connectCommand;
    private Command backCommand;

    /*
     * Connector Screen Constructor
     */
    public ConnectorScreen(WiFiCheema p)
    {
        super("Connect");
        app=p;
        String address="";
        String port=DEFAULT_PORT;
        /* Fill In Last Server From Database */
        String[] cbserver=app.readDatabase("cbserver");
        // A null result, or fewer than two strings, keeps the blank address and the default port.
        if(cbserver!=null && cbserver.length>=2)
        {
            address=cbserver[0];
            port=cbserver[1];
        }
        addressField=new TextField("IP Address", address, 64, TextField.ANY);
        portField=new TextField("Port", port, 5, TextField.NUMERIC);
        append(addressField);
        append(portField);
        connectCommand=new Command("Connect", Command.OK, 1);
        backCommand=new Command("Back", Command.BACK, 1);
        addCommand(connectCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d)
    {
        if(c==connectCommand)
        {
            String address=addressField.getString().trim();
            if(address.length()==0)
            {
                app.AlertMe("ERROR", "Please enter the IP address shown by WiFiCheema Server.", AlertType.ERROR, 0, this);
                return;
            }
            // Only the address is checked; the port text goes on untrimmed, exactly as typed.
            app.displayTrackPad(address, portField.getString(), "");
        }
        else if(c==backCommand)
        {
            app.displayMainMenu();
        }
    }
}
