package com.evvolix.controlbox.client;

/*
 * Demo Expired Screen
 */
public final class DemoExpiredScreen extends DisabilityScreen
{
    /*
     * Demo Expired Screen Constructor
     */
    public DemoExpiredScreen(WiFiCheema p)
    {
        // Same exit-only screen as DisabilityScreen, with its own title and message.
        super(p, "Demo Expired", "The demo period of WiFiCheema has expired.");
        /* Disable Later Starts */
        p.disableSoftware();
    }
}
