/*
 * A full-screen start screen that paints a logo, fitted to the screen, centred on white with a
 * footer line of text. It reports the screen size to the application and moves on after three
 * seconds or at the first key or pointer press. proceed opens a DisconnectScreen when the canvas
 * was built with register true, and the main menu otherwise. The timer task and both input
 * handlers call proceed.
 */
package com.evvolix.controlbox.client;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas{

                /**
              * Our controlling application
		*/
		private WiFiCheema app;
		private Image	          logoImage;
                private int               screenWidth;
                private int               screenHeight;

                /**
			 * The fonts used in the screen drawing
			 */
		private Font              font;
		private Timer             timer;
		/**
		* Whether the splash leads to the follow-up screen instead of the main menu
		*/
		private boolean showRegister=false;


public SplashCanvas( WiFiCheema p, boolean register)
{
int inc=0;
    app=p;
	showRegister=register;
    // Full-screen mode is set before measuring so the stored width and height cover the whole
    // display.
    setFullScreenMode(true);
    screenWidth = this.getWidth();
	screenHeight = this.getHeight();
	 // The application receives these dimensions before any drawing happens.
	 app.setScreenDimensions(screenWidth,screenHeight);
	font=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
     try{logoImage = Image.createImage("/logo.png");}
     catch (IOException ioe){ }
   // Auto scale the image ;)
  int line = getWidth() < getHeight() ? getWidth() : getHeight() ;
  // This uses the same aspect-keeping rule as the register form: width becomes the screen width,
  // and height is that width divided or multiplied by the long-to-short ratio.
  if(line< logoImage.getWidth())
{
int c=logoImage.getWidth();
int d=logoImage.getHeight();
double k=1.0d;
if(c>d) k=((double)c/d);
else k=((double)d/c);
inc=getWidth();
if(logoImage.getWidth()>logoImage.getHeight()) inc=(int)(inc/k);
    else inc=(int)(inc*k);
logoImage=app.scaleImage(logoImage, getWidth(),inc);
 }
timer=new Timer();
// The task fires once, 3000 ms after construction.
timer.schedule(new SplashTimerTask(this), 3000);
 }
protected final void keyPressed(int k)
{proceed();}
protected final void pointerPressed(int i,int j)
{proceed();}
/**
 * Releases are ignored so only a press advances the screen.
 */
protected final void keyReleased(int k)
{}
		void proceed()
		{
		  // Cancelling the timer keeps a pending task from calling proceed again after a key or
		  // pointer press.
		  timer.cancel();
		  if(showRegister)
		  {
		    DisconnectScreen s=new DisconnectScreen(app);
			app.setDisplayable(s);
			}
			else app.displayMainMenu();
		}
		final public void paint(Graphics g)
		{
		                g.setFont(font);
				// Set the background color...
				g.setColor(  255,255,255 );
				g.fillRect(0,0,screenWidth,screenHeight);
				// Both anchors centre the logo on the screen midpoint, and the footer's bottom
				// edge sits 5 pixels above the screen bottom.
				g.drawImage(logoImage,screenWidth/2,screenHeight/2,Graphics.HCENTER|Graphics.VCENTER);
				g.setColor( 0,0,0);
				g.drawString( "www.remotedesk.example",screenWidth/2,screenHeight-5, Graphics.HCENTER|Graphics.BOTTOM);
				}

}
