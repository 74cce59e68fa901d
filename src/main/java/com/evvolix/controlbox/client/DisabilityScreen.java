/*
 * Message form with a single Exit command, which calls app.exitApp. The public constructor uses
 * the Disabled title and text. The package-private constructor lets subclasses such as
 * DemoExpiredScreen give their own title and first sentence.
 */
package com.evvolix.controlbox.client;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/*
 * Disabled Software Screen
 */
public class DisabilityScreen extends Form implements CommandListener
{
    private WiFiCheema app;
    private Command exitCommand;

    /*
     * Disability Screen Constructor
     */
    public DisabilityScreen(WiFiCheema p)
    {
        this(p, "Disabled", "This copy of WiFiCheema has been disabled.");
    }

    /*
     * Message Screen With Exit Command Only
     */
    DisabilityScreen(WiFiCheema p, String title, String message)
    {
        super(title);
        app=p;
        // The license request is appended to every message, so callers pass only the opening
        // sentence.
        append(message+"\n\nPlease purchase a license to continue using WiFiCheema.");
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
