/*
 * Splash screen, fixed in portrait and shown without a title bar, that opens MenuEntrada_Activity
 * after about three seconds and then closes itself.
 */
package com.soldavel.footprintscollector;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public class Pantalla_presentacion_activity extends FragmentActivity{
	
	protected boolean activo = true;
    /**
     * Wait in milliseconds; at 100 ms per pass, the loop runs 30 times.
     */
    protected int tiempoEspera = 3000;
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pantalla_presentacion_activity); 
        final Intent intent = new Intent();
        intent.setClass(this, MenuEntrada_Activity.class);
                
        Thread splashThread = new Thread() {            
            public void run() 
            {
                int waited = 0;
                try
                {
                	// The wait ends early once activo is false, and waited only grows while activo
                	// is true.
                	while(activo && (waited < tiempoEspera))  
                    { 
                        sleep(100);
                        if(activo) 
                        {
                        	waited += 100;
                        }
                    }
                }
                catch(InterruptedException e) 
                {
                    // do nothing
                }
                finally 
                { 
                	// Runs even when the sleep is interrupted, so the menu still opens, and finish
                	// means Back does not return to the splash.
                	finish();
                    startActivity(intent);
                }
             }
        };
        splashThread.start();
    }
}
