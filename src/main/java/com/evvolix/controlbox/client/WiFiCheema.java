package com.evvolix.controlbox.client;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/*
 * WiFiCheema.java
 */
public class WiFiCheema extends MIDlet
{
    /* Display Manager */
    private Display display;
    /* Information About Software */
    public  static final String version="WiFiCheema2.2NFree";
    public  static final String software="WiFiCheema";
    public  static final String platform="MIDP";
    public  static final String locale="en";
    /* Screen Dimensions */
    private int screenWidth=0;
    private int screenHeight=0;
    /* Command & List Objects */
    private ControlCanvas trackPadScreen=null;
    private MainMenu mainMenu=null;
    /* Database Center */
    public boolean Registered=false;
    public  DbCenter dbCenter;
   
    /* Ad Variables */
    private boolean adEnabled=true;
    private SplashCanvas currentScreen=null;
    private TimerTask adTask=null;
    private TimerTask keepAliveTask=null;
    private Timer adTimer=null;
    private Timer keepAliveTimer=null;
    private int adIntervalMinutes=0;
    

    /*
     * WiFiCheema Constructor
     */
    public WiFiCheema()
    {
        // The Display is bound to this MIDlet once, and every screen change in the class goes
        // through it.
        display=Display.getDisplay(this);
    }

    /*
     * Application Start
     */
    public void startApp()
    {

        /* Create DB Center */
        dbCenter=new DbCenter(this);
        // Both flags are reset on every start, so the ad branch below is always the one taken.
        Registered=false;
        adEnabled=true;
       
        if(adEnabled==true) {
            /* Check For Demo Timeout */
            String[] tmp;
            int Expired=0;
            // Only the presence of the "disability" record matters here; its contents are never
            // examined.
            if((tmp=dbCenter.read("disability"))!=null)
            {
                Expired=1;
            }
            /* Determine Whether Demo Time Has Expired */
            if(Expired!=0)
            {
                /* Display Demo Expired Screen */
                setDisplayable(new DisabilityScreen(this));
                // Returning here means a disabled install starts no timers and never shows the
                // splash screen.
                return;
            }

            /* Check For Ad Interval */
            if(adIntervalMinutes>0)
            {
                /* Initiate Ad Timers */
                resetAdTimers(adIntervalMinutes);
                /* Display Splash Canvas */
                currentScreen=new SplashCanvas(this,false);
                setDisplayable(currentScreen);
            }
            else
            {
                /* Display Splash Canvas */
                currentScreen=new SplashCanvas(this,true);
                setDisplayable(currentScreen);

            }
        }
        else
        {
            /* Display Splash Canvas */
             currentScreen=new SplashCanvas(this,false);
             setDisplayable(currentScreen);
        }

   }

    /*
     * Reset Ad Time Interval
     */
    public void resetAdTimers(int minutes)
    {
        /* Cancel Old Ad Timers */
        if(keepAliveTimer!=null)
        {
          // The old timers are cancelled before being replaced, so their tasks do not keep firing
          // alongside the new ones.
          keepAliveTimer.cancel();
        }
        if(adTimer!=null)
        {
          adTimer.cancel();
        }
        
        /* Reset Timer Task */
        adTask=new DisconnectTask(this, this);
        keepAliveTask=new ReconnectTask(this);
        /* Initialize Timers */
        adTimer=new Timer();
        keepAliveTimer=new Timer();
        /* Set New Task Enabling Rate */
        adTimer.scheduleAtFixedRate(adTask, minutes*1000*60, minutes*1000*60);
        // The keep-alive task runs every 60000 ms whatever the ad interval is.
        keepAliveTimer.scheduleAtFixedRate(keepAliveTask, 1000*60, 1000*60);
       /* Store New Rate To Variable */
        adIntervalMinutes=minutes;
    }
   
   /*
    * Disable Software Access
    */
   public void disableSoftware()
   {
       /* Set Demo Expiry Flag */
       String[] tmp={"98we98","23829"};
       // startApp reads only that this record exists, so any stored content disables the next
       // launch.
       dbCenter.write("disability", tmp);
   }

    /*
     * Application Paused
     */
    public void pauseApp()
    {
    }

    /*
     * Application Destroyed
     */
    public void destroyApp(boolean unconditional)
    {
    }
    
    /*
     * Exit Application
     */
    public void exitApp()
    {
        /* Check For Ad Status */
        if(adEnabled==true)
        {
            /* Store New Ad Interval Time To Database */
            String[] tmp={String.valueOf(adIntervalMinutes),"Unknown"};
            // The current interval is saved under "adtime" before notifyDestroyed, because nothing
            // runs after the MIDlet is destroyed.
            dbCenter.update("adtime",tmp);
        }
        /* Close Application */
        notifyDestroyed(); 
        return;
    }
    
    /*
     * Getter Functions
     */
    public Display getDisplay()
    {
        return display;
    }
    
    public MainMenu  getMainMenu()
    {
        return mainMenu;
    }

    public int getAdInterval()
    {
        return adIntervalMinutes;
    }

    public void decrementAdInterval()
    {
        adIntervalMinutes--;
    }
    
    /*
     * Update Database
     */
    public void updateDatabase(String rsname, String[] rsdata) {
         // This is skipped before startApp has created dbCenter.
         if(dbCenter!=null)
            dbCenter.update(rsname, rsdata);
    }

    /*
     * Write Database
     */
    public void writeDatabase(String rsname, String[] rsdata) {
         if(dbCenter!=null)
            dbCenter.write(rsname, rsdata);
    }
    
    /*
     * Read Database
     */
    public String[] readDatabase(String rsname)
    {
        // Unlike the update and write wrappers, this has no null guard, so it must only be called
        // after startApp.
        return dbCenter.read(rsname);
    }
 
    /*
     * Demo Expired
     */
    public void displayDemoExpired()
    {
        setDisplayable(new DemoExpiredScreen(this));
    }
    
    /*
     * Remote Canvas
     */
    public void displayTrackPad(String ipaddress,String port,String message)
    {
        trackPadScreen=new ControlCanvas(this,ipaddress,port,message);
        setDisplayable(trackPadScreen);
    }
    
    /*
     * Close TCP Connection
     */
    public void disconnectServer() {
        // Before any trackpad has been shown this does nothing.
        if(trackPadScreen!=null)
            trackPadScreen.stop();
    }
    
    /*
     * Show Register Screen
     */
    public void displayRegister() {
        setDisplayable(new RegisterForm(this, dbCenter));
    }
    
    /* Connector Screen */
    public void displayConnector() {
        setDisplayable(new ConnectorScreen(this));
    }

    /*
     * Show Main Menu
     */
    public void displayMainMenu()
    {   
        // The main menu is built once and reused, so its state survives navigation.
        if (mainMenu==null)
            mainMenu = new MainMenu(this);
        setDisplayable(mainMenu);
    }

    /*
     * Show About Us
     */
    public void displayAbout() {
        setDisplayable(new AboutForm(this));
    }

    /*
     * Show Help
     */
    public void displayHelp() {
        setDisplayable(new HelpForm(this));
    }
    

    /*
     * Set Application Displayable
     */
    public void setDisplayable(Displayable d)
    {
        display.setCurrent(d);
    }

    /*
     * Generate An Alert
     */
    public void AlertMe(String title,String message,AlertType type, int timeout,Displayable nextDisplay)
    {
        /* Get Logo Image */
        Image alertImg=null;
        try
        {
            // The logo is loaded from the application JAR on every alert.
            alertImg=Image.createImage("/WiFiCheema.png");
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        /* Check Whether We Need The Image to Resized */
        int width=alertImg.getWidth();
        int height=alertImg.getHeight();

         /* Determine Optimum Logo Dimension Based On Display Size */
         int optimumWidth=display.getBestImageWidth(Display.ALERT);
         int optimumHeight=display.getBestImageHeight(Display.ALERT);
         int alertMaxDimension=0;
         // The target is a square sized by the smaller best dimension, so the logo fits both ways.
         if(optimumWidth<optimumHeight)
             alertMaxDimension=optimumWidth;
         else
            alertMaxDimension=optimumHeight;
         // Images already within the best size, or with no best size (0), are used as they are;
         // the logo is never scaled up.
         if(alertMaxDimension>0 && (width>optimumWidth || height>optimumHeight))
         {
             /* Resize Logo Image To Fit In Screen */
             alertImg=rescaleImage(alertImg, alertMaxDimension , alertMaxDimension);
         }

         /* Show Alert */
         Alert a=new Alert(title,message,alertImg,type);
         // A timeout of 0 means the alert stays until the user dismisses it.
         if(timeout!=0)
             a.setTimeout(timeout);
         else
             a.setTimeout(Alert.FOREVER);
         // When the alert is dismissed, nextDisplay becomes current.
         display.setCurrent(a, nextDisplay);
        return;
    }
 /*
     * Generate An Alert with Image
     */
    public void AlertMe(String title,String message,Image image,AlertType type, int timeout,Displayable nextDisplay)
    {
        /* Get Given Image, Else Logo Image */
        Image alertImg=image;
        try
        {
            if(alertImg==null)
                alertImg=Image.createImage("/WiFiCheema.png");
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        /* Check Whether We Need The Image to Resized */
        int width=alertImg.getWidth();
        int height=alertImg.getHeight();
 
         /* Determine Optimum Logo Dimension Based On Display Size */
         int optimumWidth=display.getBestImageWidth(Display.ALERT);
         int optimumHeight=display.getBestImageHeight(Display.ALERT);
         int alertMaxDimension=0;
         if(optimumWidth<optimumHeight)
             alertMaxDimension=optimumWidth;
         else
            alertMaxDimension=optimumHeight;
         if(alertMaxDimension>0 && (width>optimumWidth || height>optimumHeight))
         {
             /* Resize Logo Image To Fit In Screen */
             alertImg=scaleImage(alertImg, alertMaxDimension , alertMaxDimension);
         }

         /* Show Alert */
         Alert a=new Alert(title,message,alertImg,type);
         if(timeout!=0)
             a.setTimeout(timeout);
         else
             a.setTimeout(Alert.FOREVER);
         // This overload changes the screen only when a next displayable is given.
         if(nextDisplay!=null)
             display.setCurrent(a, nextDisplay);
        return;
    }

    /*
     * Resize Image Method
     */
     public Image rescaleImage(Image image, int to_width, int to_height) {
        int ori_width = image.getWidth();
        int ori_height = image.getHeight();
        // Images already within the bounds are returned as they are.
        if (ori_width <= to_width && ori_height <= to_height) {
            return image;
        }
        // The height keeps the aspect ratio from the target width: 200x100 scaled to width 50
        // gives 50*100/200 = 25. A height over the bound takes the width from the target height.
        int scaled_height = to_width * ori_height / ori_width; // width shrinked
        if (scaled_height > to_height) {
            to_width = to_height * ori_width / ori_height;
            scaled_height = to_height;
        }
        Image scaled_image = Image.createImage(to_width, scaled_height);
        Graphics g = scaled_image.getGraphics();
        for (int y = 0; y < scaled_height; y++) { // for each row
            for (int x = 0; x < to_width; x++) { // for each col of the row
                // Drawing one clipped pixel at a time shifts the source image so that source
                // column x*ori_width/to_width lands on destination column x.
                g.setClip(x, y, 1, 1);
                int dx = x - (x * ori_width / to_width);
                int dy = y - (y * ori_height / scaled_height);
                g.drawImage(image, dx, dy, Graphics.LEFT | Graphics.TOP);
            }
        }
        try {
            // Image.createImage(Image) returns an immutable copy of the mutable drawing buffer.
            image = Image.createImage(scaled_image);
        } catch (NullPointerException ex) {
            image = null;
        } catch (Exception ex) {
            image = null;
        }
        return image;
    }

    /*
     * Get Current Screen Width & Height
     */
    public int getScreenWidth()
    {
        return screenWidth;
    }
    public int getScreenHeight()
    {
        return screenHeight;
    }
    public void setScreenDimensions(int w,int h)
    {
        screenWidth=w;
        screenHeight=h;
    }

    /*
     * Get Normal Based List Image
     */
    public Image getListImage(Image image)
    {
        // The image must be non-null, because its size is read below.
        Image newImage=image;
        /* Determine Optimum Logo Dimension Based On Display Size */
        int optimumWidth=display.getBestImageWidth(Display.LIST_ELEMENT);
        int optimumHeight=display.getBestImageHeight(Display.LIST_ELEMENT);
        int width=image.getWidth();
        int height=image.getHeight();
        int listMaxDimension=0;
        if(optimumWidth<optimumHeight)
             listMaxDimension=optimumWidth;
        else
            listMaxDimension=optimumHeight;
        // As with alerts, images are only shrunk to the square of the smaller best size, never
        // enlarged, and a best size of 0 leaves them as they are.
        if(listMaxDimension>0 && (width>optimumWidth || height>optimumHeight))
        {
            /* Resize List Image */
            newImage=scaleImage(newImage, listMaxDimension , listMaxDimension);
        }
        return newImage;
    }
   /*
     * Get Normal Based Choice Image
     */
    public Image getChoiceImage(Image image)
    {
        // Same rule as getListImage, but using the choice-group element's best size.
        Image newImage=image;
        /* Determine Optimum Logo Dimension Based On Display Size */
        int optimumWidth=display.getBestImageWidth(Display.CHOICE_GROUP_ELEMENT);
        int optimumHeight=display.getBestImageHeight(Display.CHOICE_GROUP_ELEMENT);
        int width=image.getWidth();
        int height=image.getHeight();
        int listMaxDimension=0;
        if(optimumWidth<optimumHeight)
             listMaxDimension=optimumWidth;
        else
            listMaxDimension=optimumHeight;
        if(listMaxDimension>0 && (width>optimumWidth || height>optimumHeight))
        {
            /* Resize List Image */
            newImage=scaleImage(newImage, listMaxDimension , listMaxDimension);
        }
        return newImage;
    }
    
    /*
     * Scale Image
     */
    public Image scaleImage(Image img, int newW, int newH)
    {

    // A height of -1 asks for the height to be derived from the width and the aspect ratio.
    // For example, 300x200 with newW 150 gives ratio 1.5 and newH 100.
    if (newH == -1) {
        float ratio;
        int curW = img.getWidth();
        int curH = img.getHeight();
        
        if (curW > curH) {
            ratio = (float)curW / curH;
        } else {
            ratio = (float)curH / curW;
        }
        if (img.getWidth() > img.getHeight()) {
            newH = (int)(newW / ratio);
        } else {
            newH = (int)(newW * ratio);
        }
    }
    int[] rgb = new int[img.getWidth() * img.getHeight()];
    img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight()); //original rgb data

    // This is nearest-neighbour sampling. w and h are the whole source steps per output pixel, and
    // rem_w and rem_h are carried as error terms.
    int w = img.getWidth()/newW;
    int h = img.getHeight()/newH;
    int rem_w = img.getWidth()%newW;
    int rem_h = img.getHeight()%newH;
    int[] newrgb = new int[newW*newH]; //new rgb data

    int m = 0, n = 0, error_h = 0;
    // After each row, n has moved about one source row forward, so offset skips the remaining
    // (h-1) rows.
    int offset = img.getHeight()/newH*img.getWidth() - img.getWidth();
    
    for (int i = newH; i > 0; i--) {
        int error_w = 0;
        for (int j = newW; j > 0; j--) {
            newrgb[m++] = rgb[n];
            n += w;
            error_w += rem_w;
            // The column error works like Bresenham's method. For 100 to 30 pixels, w is 3 and
            // rem_w is 10, so every third output pixel steps one extra source column, averaging
            // 100/30.
            if (error_w >= newW) {
                error_w -= newW;
                n++;
            }
        }
        n += offset;
        error_h += rem_h;
        // The row error adds one extra source row whenever the accumulated remainder reaches newH.
        if (error_h >= newH) {
            error_h -= newH;
            n+= img.getWidth(); 
        }
    }
    // Passing true keeps the alpha channel of the source pixels.
    return Image.createRGBImage(newrgb, newW, newH, true);
}



}
