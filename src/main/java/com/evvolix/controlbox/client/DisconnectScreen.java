/*
 * Free-version notice that names the AD_INTERVAL limit in its text. Its constructor restarts the
 * app's ad timers with that interval, so every instance resets them, even one that is never
 * displayed. Continue goes to the main menu, Register opens the registration screen and Exit quits
 * the app.
 */
package com.evvolix.controlbox.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/*
 * Free Version Screen
 */
public final class DisconnectScreen extends Form implements CommandListener
{
    /* Ad Interval In Minutes */
    public static final int AD_INTERVAL=5;

    private WiFiCheema app;
    private Command continueCommand;
    private Command registerCommand;
    private Command exitCommand;

    /*
     * Disconnect Screen Constructor
     */
    public DisconnectScreen(WiFiCheema p)
    {
        super("Free Version");
        app=p;
        append("You are using the free version of WiFiCheema.\n\nThe connection to your computer is closed every "
                +AD_INTERVAL+" minutes.\n\nRegister WiFiCheema to remove this limit.");
        /* Restart Ad Timers */
        app.resetAdTimers(AD_INTERVAL);
        continueCommand=new Command("Continue", Command.OK, 1);
        // Priorities 1, 2 and 3 ask the device to rank Continue, Register and Exit in that order
        // when it maps them to keys.
        registerCommand=new Command("Register", Command.SCREEN, 2);
        exitCommand=new Command("Exit", Command.EXIT, 3);
        addCommand(continueCommand);
        addCommand(registerCommand);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d)
    {
        if(c==continueCommand)
            app.displayMainMenu();
        else if(c==registerCommand)
            app.displayRegister();
        else if(c==exitCommand)
            app.exitApp();
    }
}
