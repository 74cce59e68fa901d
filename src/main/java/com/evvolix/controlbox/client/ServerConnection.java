package com.evvolix.controlbox.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/*
 * Server Connection Class
 */
public final class ServerConnection implements Runnable
{
    /* General Variables */
    private WiFiCheema app=null;
    private ControlCanvas screen;
    private SocketConnection sc=null;
    private DataOutputStream os=null;
    private DataInputStream is=null;
    private String serveraddress=null;
    private String port=null;
    private Thread loginThread=null;
    private int logoMode=0;
    private int retry=0;
    /* Initial values sent to the server after connecting */
    private int screenWidth=0;
    private int screenHeight=0;
 
    /*
     * Server Connector Constructor
     */
    public ServerConnection(WiFiCheema mainApp,ControlCanvas ctlCanvas,String serverAddress,String serverPort,int width,int height,int logo)
    {
        app=mainApp;
        screen=ctlCanvas;
        screenWidth=width;
        screenHeight=height;
        logoMode=logo;
        serveraddress=serverAddress;
        port=serverPort;
    }
    
    /*
     * Start Login Thread
     */
    public final void startThread()
    {
        // Each start replaces the thread reference, and a retry runs the whole run method again on
        // a new thread.
        loginThread=new Thread(this);
        loginThread.start();
    }
    
     /*
      * Thread To Connect to TrackPadServer
      */
    public final void run()
    {
        //Connect
        try
        {
              sc=(SocketConnection)Connector.open("socket://"+serveraddress+":"+port);
              // DELAY 0 turns off Nagle buffering, so small packets are sent at once.
              sc.setSocketOption(SocketConnection.DELAY, 0);
              sc.setSocketOption(SocketConnection.KEEPALIVE, 0);
              sc.setSocketOption(SocketConnection.RCVBUF, 50000);
              sc.setSocketOption(SocketConnection.SNDBUF, 5000);
              os=new DataOutputStream(sc.openOutputStream());
              is=new DataInputStream(sc.openInputStream());
        }
        catch(SecurityException e)
        {
            //Close Connections
            disconnect(true);
            app.AlertMe("INFO", "Cannot connect,Please allow Network Access to connect.\n"+e.toString(), AlertType.INFO, Alert.FOREVER, app.getMainMenu());
            return;
        }
        catch(ConnectionNotFoundException e)
        {
           //Close Connections
              disconnect(true);
              app.AlertMe("ERROR", "Network Problem, Please make sure that your WiFiCheema Server"+
                      " Software is installed on your PC/Mac and is running. "+
                      "Also ensure that WiFiCheema Server is not blocked by Firewall or " +
                      "Antivirus software on your computer.\n"+e.toString(), AlertType.INFO, Alert.FOREVER, app.getMainMenu());
              return;
        }
        catch(IOException e)
        {
            //Retry
            retry++;
            // retry belongs to this instance, so the second IOException gives up and returns to
            // the main menu.
            if(retry>=2) {
                disconnect(true);
                app.AlertMe("ERROR", "Communication Problem,Please make sure that your WiFiCheema Server"+
                      " Software is installed on your PC/Mac and is running. "+
                      "Also ensure that WiFiCheema Server is not blocked by Firewall or " +
                      "Antivirus software on your computer.\n"+e.toString(), AlertType.INFO, Alert.FOREVER, app.getMainMenu());

            }
            else {
                // The first failure closes quietly with no menu change, then tries again on a new
                // thread while this one ends.
                disconnect(false);
                startThread();
            }
            return;
        }

        //Wait To Get I/O Streams Ready
        while(os==null && is==null) {
            try {
                Thread.currentThread().sleep(300);
            } catch(InterruptedException e) {
                break;
            }
        }

        //Store IP & Port
        String rsdata2[] = {serveraddress,port};
        // The address and port are stored under "cbserver" before the handshake is sent.
        app.updateDatabase("cbserver", rsdata2);

        boolean registered=app.Registered;
        //Send Screen Size To Network
        try {
            // The handshake is two ints: the width, then the height of the frame area. They must
            // arrive before any packet.
            os.writeInt(screenWidth);
            os.writeInt(screenHeight);
            os.flush();
        } catch(IOException e) {
            System.out.println("IO ERROR:231");
        }

        //Initiate Streaming
        screen.startStreaming(is);

        //Send Initial Packet
        // The first packet carries the logo mode in both value fields.
        sendPacket(0x36, logoMode, logoMode);
    }

    /*
     * Close Connections
     */
    public final void disconnect(boolean showMenu) {
        //Close Connections
        try
        {
            // Each stream is closed before the socket, and the fields are cleared, so later
            // sendPacket calls do nothing.
            if(is!=null)
                is.close();
            if(os!=null)
                os.close();
            if(sc!=null)
                sc.close();
            sc=null;
            os=null;
            is=null;
            //Display Main Menu
           if(showMenu) {
                app.displayMainMenu();

                loginThread=null;
            }
        }
        catch(Exception e)
        {

        }
    }
/*
 * Send Packets To Server
 */
    public  final synchronized void sendPacket(int command,int x,int y)
    {
        /* Try To Write Data */
     try
     {
         /* Write Data If Connection Object Is Valid */
         if(os!=null)
         {
               os.writeInt(command);
               os.writeInt(x);
               os.writeInt(y);
               os.flush();
         }
     }
     catch(IOException e)
     {
         // A failed write is only logged. The caller is not told.
         System.out.println("IO Error : 78273");
     }
    }
    
}
