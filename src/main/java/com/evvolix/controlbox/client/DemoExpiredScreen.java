package com.evvolix.controlbox.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/*
 * Demo Expired Screen
 */
public final class DemoExpiredScreen extends Form implements CommandListener
{
    private WiFiCheema app;
    private Command exitCommand;

    /*
     * Demo Expired Screen Constructor
     */
    public DemoExpiredScreen(WiFiCheema p)
    {
        super("Demo Expired");
        app=p;
        append("The demo period of WiFiCheema has expired.\n\nPlease purchase a license to continue using WiFiCheema.");
        /* Disable Later Starts */
        app.disableSoftware();
        exitCommand=new Command("Exit", Command.EXIT, 1);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d)
    {
        if(c==exitCommand)
            app.exitApp();
    }
}
