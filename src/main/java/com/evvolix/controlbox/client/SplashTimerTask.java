/*
 * A one-shot timer task that ends the splash screen by calling its proceed method on the timer
 * thread.
 */
package com.evvolix.controlbox.client;

import java.util.TimerTask;

final class SplashTimerTask extends  TimerTask
{
		 private final SplashCanvas splash;

                 SplashTimerTask(SplashCanvas p)
		{
			splash = p;
		}
		public final void run()
		{
		 splash.proceed();
			}
}
