/*
 * Builds an about screen. It loads a logo image from the application resources and, when the logo
 * is wider than the form's smaller side, scales it to the form's width with the app's scaleImage.
 * It then appends the logo and a column of centered small italic text items, which include the
 * version string. Two commands are attached with the form as its own listener: Back returns to the
 * main menu through the app, and Website asks the platform to open a web page.
 */
package com.evvolix.controlbox.client;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * The AboutForm is the class for the About Screen
 *
 */
public final class AboutForm extends Form implements CommandListener {

    /**
     * The app is used for image scaling, for the main menu and for the platform request, so it
     * must be non-null.
     */
    private WiFiCheema app;

    private Command backCommand;
    private Command websiteCommand;
    private Image logoImage;
    private Font smallFont;

    public AboutForm(WiFiCheema app) {
        super(null);
        this.app = app;
      
        websiteCommand = new Command("Website", Command.OK, 1);
        backCommand=new Command("Back",Command.BACK,1);
       
     //Generate Logo
      try
        {
            logoImage=Image.createImage("/logo.png");
        }
        catch(IOException e)
        {
           
        }
        //Check Size
         int height;
         // The bound is the form's smaller side. For example, a 240x320 form gives 240, so a logo
         // 300 pixels wide is scaled and a 200-pixel one is kept as it is.
         if (getWidth() < getHeight()) height = getWidth(); else height = getHeight();
         if (height < logoImage.getWidth()) {
            int width = logoImage.getWidth();
            int heightImage = logoImage.getHeight();
            double ratio;
            // The ratio is the long side over the short side, so 240x120 gives 2 and 300x200 gives 1.5.
            if(width > heightImage) {
                ratio = (double)width / heightImage;
            } else {
                ratio = (double)heightImage / width;
            }
            // Wide logos divide the form width by the ratio and tall ones multiply it. For
            // example, a 300x200 logo on a 240-wide form gives 240/1.5 = 160, so the logo becomes
            // 240x160 with its shape kept.
            if(logoImage.getWidth() > logoImage.getHeight()) {
                height = (int)(getWidth() / ratio);
            } else {
                height = (int)(getWidth() * ratio);
            }
            // The height is passed explicitly, so scaleImage does not derive one from the aspect
            // ratio here.
            logoImage=app.scaleImage(logoImage, getWidth(), height);
        }

          //Create ImageItem For LOGO
       ImageItem logo=new ImageItem(
               null,logoImage,ImageItem.LAYOUT_CENTER,null);
        append(logo);   
        append("\n");
         
       
        //SMALL FONT
        smallFont = Font.getFont(Font.FACE_SYSTEM,
		    Font.STYLE_ITALIC, Font.SIZE_SMALL);
          StringItem brandItem1=new StringItem(null,"\n"+"Developed By:");
        brandItem1.setFont(smallFont);
        brandItem1.setLayout(Item.LAYOUT_CENTER);
        StringItem brandItem2=new StringItem(null,"\nJane Doe");
        brandItem2.setFont(smallFont);
        brandItem2.setLayout(Item.LAYOUT_CENTER);
         StringItem brandItem3=new StringItem(null,"\n");
        brandItem3.setFont(smallFont);
        brandItem3.setLayout(Item.LAYOUT_CENTER);
        // The items are built in one order but appended in another, so the version line shows
        // first, above the developer lines.
        StringItem brandItem4=new StringItem(null,"\n"+WiFiCheema.version);
        brandItem4.setFont(smallFont);
        brandItem4.setLayout(Item.LAYOUT_CENTER);
         append(brandItem4);
        append(brandItem1);
        append(brandItem2);
        append(brandItem3);
         //Rights Reserved
         StringItem brandItemRights=new StringItem(null,"\n"+"All rights reserved");
        brandItemRights.setFont(smallFont);
        brandItemRights.setLayout(Item.LAYOUT_CENTER);
        append(brandItemRights);
          //Url
        StringItem brandItemUrl=new StringItem(null,"\n"+"My site:www.devsite.example");
        brandItemUrl.setFont(smallFont);
        brandItemUrl.setLayout(Item.LAYOUT_CENTER);
        append(brandItemUrl);
        //Email
        StringItem brandItemEmail=new StringItem(null,"\n"+"Email:");
        brandItemEmail.setFont(smallFont);
        brandItemEmail.setLayout(Item.LAYOUT_CENTER);
        append(brandItemEmail);
        StringItem brandItemEmailAddress=new StringItem(null,"\n"+"support@devsite.example");
        brandItemEmailAddress.setFont(smallFont);
        brandItemEmailAddress.setLayout(Item.LAYOUT_CENTER);
        append(brandItemEmailAddress);
        append("\n");
         //Add Commands
        addCommand(websiteCommand);
        addCommand(backCommand);
        // Without this listener, neither command would reach commandAction.
        setCommandListener(this);
    }

     public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
             //Goto Main Menu
            app.displayMainMenu();
       }
         // The two checks are separate, and a command matches at most one of them.
         if (c == websiteCommand) {
             //Open Website
           try
           {
            // If the platform cannot handle the request, the exception is caught and this form
            // stays on screen with no message.
            app.platformRequest("http://app.devsite.example");
           }
           catch(ConnectionNotFoundException e)
           {

           }
       }
       
    }
  
   

}
