/*
 * Lets the user enter a numeric license key and checks it with one HTTP GET to a license server.
 * The query carries the key, a fixed app id, the device's SMS-center property and a fixed token,
 * and the key counts as valid when the response body contains that token. validateLicense returns
 * a short code: 1 for accepted, 2 for token absent, and 3 for a network, I/O or permission
 * failure, with errorText set. commandAction turns each code into status text and an alert. On
 * success it stores a "Registered" record through the license store, sets the application's
 * Registered flag and swaps Cancel for Exit.
 */
package com.evvolix.controlbox.client;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class RegisterForm extends Form implements  CommandListener
{
 private LicenseStore  licenseStore;

/**
  * Commands
  */
 private Command exitCommand;
 private Command registerCommand;
 private Command buyCommand;
 private Command cancelCommand;
/**
	 * Status message shown above the license field
	 */
	 private StringItem statusItem;
	 private TextField  licenseField;
	 private Image      logoImage;
	 /**
	  * The connection and stream are fields so closeConnection can release them from the Cancel
	  * path as well as after a failed check.
	  */
	 private   StreamConnection connection     =  null;
	 private   InputStream      inputStream    =  null;
	 /**
	  * titleText and introText are put back into statusItem after most failures. responseText
	  * keeps the last server body, and errorText keeps the reason for a code-3 failure.
	  */
	 private   String           introText      = null;
      private   String           titleText      = null;
	 private   String           responseText   = null;
	 private   String           errorText      = null;
		private WiFiCheema app;


public RegisterForm(WiFiCheema p, LicenseStore store){ super("Register");
    app=p;
	licenseStore   = store;
	exitCommand     = new Command( "Exit", Command.ITEM, 1 );
	registerCommand =  new Command( "Register", Command.OK, 1 );
	buyCommand      =  new Command( "Buy License", Command.ITEM, 1 );
	cancelCommand   =  new Command( "Cancel", Command.ITEM, 1 );
    int inc=0;
	  try{logoImage = Image.createImage("/logo.png");}
     catch (IOException ioe){ }
  // Auto scale the image ;)
  int line = getWidth() < getHeight() ? getWidth() : getHeight() ;
  if(line< logoImage.getWidth())
  { int c=logoImage.getWidth();
	int d=logoImage.getHeight();
	double k=1.0d;
	// k is the long side over the short side, so it is never below 1. Example: a 240x120 logo
	// gives k=2.0, and on a 176-wide screen inc = 176/2 = 88, so the logo is scaled to 176x88 and
	// keeps its shape. A 120x240 logo instead gives inc = 176*2 = 352.
	if(c>d) k=((double)c/d);
	else k=((double)d/c);
	inc=getWidth();
	if(logoImage.getWidth()>logoImage.getHeight()) inc=(int)(inc/k);
    else inc=(int)(inc*k);
   logoImage=app.scaleImage(logoImage, getWidth(),inc);
  }
   ImageItem Item=new ImageItem( null,logoImage, ImageItem.LAYOUT_DEFAULT,null);
   append(Item);
   // The store is initialized here, before any command can reach saveRecord.
   this.licenseStore.initialize(licenseStore.db);
   introText="WiFiCheema needs to connect to network to register. Please type in the license code below and select Register Command.Please do not exit the WiFiCheema application until the registration process is complete";
   titleText="Important";
   statusItem=new StringItem(titleText,introText);
   Font f=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
   statusItem.setFont(f);
   // NUMERIC limits input to digits, up to 50 characters.
   licenseField=  new TextField("Enter license key", null,50, TextField.NUMERIC);
   // Only Register, Cancel and Exit are added at first.
   append(statusItem); append(licenseField); addCommand(registerCommand); addCommand( cancelCommand); addCommand(exitCommand);
   setCommandListener( this );
			}

public final void commandAction (Command c, Displayable s)
{
  if(c==exitCommand )  {app.destroyApp(false);app.notifyDestroyed();}
  else if (c==cancelCommand)  { closeConnection(); app.displayMainMenu();}
  else if (c==buyCommand ) { try{app.platformRequest("https://www.appvendor.example/buyControlBoxv15.html");}catch(ConnectionNotFoundException ioe){} }
  else if  (c==registerCommand)
  {
       // Register and Exit are removed while the check runs so neither can be issued again. On the
       // failure paths closeConnection adds them back.
       removeCommand(registerCommand );removeCommand(exitCommand);
	   statusItem.setLabel("Please wait");
	   statusItem.setText("Connecting to the network for completing registration..");
	  // retVal stays 0 for a null key or one of three characters or fewer. That case falls to the
	  // final else and reports an invalid code without contacting the server.
	  short retVal=0;
	  String licensekey=licenseField.getString();
	   if(licensekey!=null)
	   if(licensekey.length()>3) retVal=validateLicense(licensekey);
	    if(retVal==1)
	   { licenseStore.saveRecord(licenseStore.db,"Registered",2); statusItem.setLabel("Congratulation");
		 statusItem.setText("Registration Successful, Please exit and restart WiFiCheema to enjoy its unique features forever.");
		 addCommand(exitCommand);removeCommand(cancelCommand);
		// This will allow its features to be used
		 this.app.Registered=true;app.AlertMe("Registered", "(Registration Complete).Thank you for purchasing WiFiCheema,Please exit and restart the application.", null, AlertType.INFO,15000, this );}
		else if(retVal==2)
		{
		  closeConnection();
		  // For code 2 the raw server body is shown as the status text.
		  statusItem.setLabel("IMPORTANT"); statusItem.setText(responseText);
		app.AlertMe("Sorry", "Registration Failed.You are using an invalid license code. Please enter a valid code.", null, AlertType.INFO,15000, this );
		}
		else if(retVal==3)
		{
		 closeConnection();
		 statusItem.setLabel(titleText); statusItem.setText(introText);
		 // For code 3 the alert appends the errorText chosen by validateLicense.
		 app.AlertMe("Sorry", new StringBuffer().append("Registration Failed:").append(errorText).toString() , null, AlertType.INFO,15000, this );
		}
		else
		{
		  closeConnection();
		 statusItem.setLabel(titleText); statusItem.setText(introText);
		app.AlertMe("Sorry", "Registration Failed.You have entered an invalid license code. Please enter a valid code.", null, AlertType.INFO,15000, this );
		}
   }
 }

 /**
  * Closes the stream, then the connection; each reference is nulled only when its close throws.
  */
 private void closeConnection()
 {
	  if( inputStream != null )
		{
			try
			{
				inputStream.close();
			}
			catch( IOException ex )
			{
				inputStream = null;
			}
		}

		// Need to free connection resources
		if( connection != null )
		{
			try
			{
				connection.close();
			}
			catch( IOException ex )
			{
				connection = null;
			}
		}
		// Removing before adding leaves exactly one Register and one Exit, whether or not they
		// were present before.
		removeCommand(registerCommand );removeCommand(exitCommand); addCommand(exitCommand);addCommand(registerCommand);
 }

 /**
  * Runs on the calling thread, reading the whole response before it returns a code of 1, 2 or 3.
  */
 private short validateLicense(String serial)
 {
   short Err=0;
   WiFiCheema ogs=this.app;
   // This local app shadows the field of the same name, so the field is reached here only through
   // ogs.
   String    app = "YOUR_APP_ID";
   String  checkToken="Bw3IBAgIQfRMKr+xFDIBSvDnDPfKgETANBgkqhkiG9w0BAQUFADBVMQswCQYDVQQGEwJaQTElMCMGA1UEChMcVGhhd3RlIENvbnN1bHRpbmcgKFB0eSkgTHRkLjEfMB0GA1UEAxMWVGhhd3RlIENvZGUgU2lnbmluZyBDQTAeFw0xMDA1MDMwMDAwMDBaFw0xMTA1MDMyMzU5NTlaMH4xCzAJBgNVBAYTAkFVMREwDwYDVQQIEwhWaWN0b3JpYTESMBAGA1UEBxMJTWVsYm91cm5lMRcwFQYDVQQKFA5FZHVtaWQgUHR5IEx0ZDEWMBQGA1UECxQNSmF2YSBTb2Z0d2FyZTEXMBUGA1UEAxQORWR1bWlkIFB0eSBMdGQwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAI+L7QCZXaJCkglzHEFV49zedVfskp1eGW87gbqPVrTazLJ4zq6yIlwVaKxKpDRs0JcwMeyeLqi8SVIZ8Nc91pb1enzl7CaiDx57qs/nOhJVwqENL+d7ZnUtrDnNYj1BvGOfIKv3sSeDixwVdzAdxXrzpXO7pQkj4lirDMXKPnM3AgMBAAGjgdgwgdUwDAYDVR0TAQH/BAIwADA+BgNVHR8ENzA1MDOgMaAvhi1odHRwOi8vY3JsLnRoYXd0ZS5jb20vVGhhd3RlQ29kZVNpZ25pbmdDQS5jcmwwHwYDVR0lBBgwFgYIKwYBBQUHAwMGCisGAQQBgjcCARYwHQYDVR0EBBYwFDAOMAwGCisGAQQBgjcCARYDAgeAMDIGCCsGAQUFBwEBBCYwJDAiBggrBgEFBQcwAYYWaHR0cDovL29jc3AudGhhd3RlLmNvbTARBglghkgBhvhCAQEEBAMCBBAwDQYJKoZIhvcNAQEFBQADgYEAfXJIUc6fY9kaUBuycGJ2Afn/h8phe35taPHaqdjNd7CVhTCxF/ZagNUSD7CNdgCSVl4W+4eN0oHUIDeITLhFFkWhI7VS9ONtFh/5ixUDe6DM7JDRfjDFs/oSP4PqGAezo7ROJqq78DII0jR+vW34YAy9hGkiC5rTcizzR";
   // When the property is absent, StringBuffer.append writes the text "null" into the query.
   String phonenumber=System.getProperty("wireless.messaging.sms.smsc");
   String    licenseURL  =  new StringBuffer()
						   .append( "http://www.appvendor.example/appsroot/VVnnVVtt876.php?serial=" )
						   .append( serial )
						   .append( "&appid=" )
						   .append( app )
						   .append( "&comments=" )
						   .append( phonenumber )
						   .append( "&thawtessl=" )
						   .append( checkToken )
						   .toString();
	StringBuffer responseBuffer = new StringBuffer();
	 int ch;
		try
		{
			// Open the license server connection...

			connection= (StreamConnection)Connector.open( licenseURL );

			inputStream   = connection.openInputStream();

			while(( ch = inputStream.read() ) != -1 )	responseBuffer.append( (char)ch );

			responseText=new String(responseBuffer);
		}
		catch (ConnectionNotFoundException ioe)	{errorText="Registration not complete due to network problem, Please try later."; closeConnection(); return 3; }
		catch (IOException ioe)	 {errorText="Registration not complete due to I/O problem, Please try later."; closeConnection(); return 3; }
		catch (java.lang.SecurityException ioe)	{errorText="Registration not complete as you have not granted access to network. Please exit,restart and allow network access when prompted."; closeConnection(); return 3; }
		finally
		{
			// Need to free stream resources
			 if( inputStream != null )
				    try{inputStream.close(); }catch( IOException ex ){}
			  // Need to free connection resources
			  if( connection != null )
				   try{connection.close(); } catch( IOException ex ){}
		}
		// The server echoes the token back for a valid license
		int indx=responseText.indexOf(checkToken);
		 if(indx!=-1) Err=1;
		 else Err=2;
	  return Err;
   }
}
