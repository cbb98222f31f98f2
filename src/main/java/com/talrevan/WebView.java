/*
 * A CordovaWebView that remembers the client it is given and hands it back when Cordova asks for
 * one, and that keeps the Menu and Back keys from reaching the base class.
 */
package com.talrevan;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;

public class WebView extends CordovaWebView {
	WebViewClient client;
	
	public WebView(Context context) {
		super(context);	
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		super.setWebViewClient(client);
		this.client = client;
	}
	@Override
	public void loadUrl(String url) {		
		super.loadUrl(url);
	}
		
    /**
     * Returns the stored client, which must then be a CordovaWebViewClient for the cast, or builds
     * one chosen by API level below or from 14.
     */
    public CordovaWebViewClient makeWebViewClient(CordovaInterface cordova) {
        return client!=null ? (CordovaWebViewClient) client :(Build.VERSION.SDK_INT < 14 ? new CordovaWebViewClient(cordova, this) : new IceCreamCordovaWebViewClient(cordova, this));
    }
   
   	/**
   	 * Returns false for Menu and Back without calling the base class; Back is then consumed on
   	 * key-up.
   	 */
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
   	  switch (keyCode) { 	
   	  case KeyEvent.KEYCODE_MENU:
    		return false;
   	  case KeyEvent.KEYCODE_BACK:
  		return false;
   	  }
  		return super.onKeyDown(keyCode, event);
   	}
  	public boolean onKeyUp(int keyCode, KeyEvent event) {
  		switch (keyCode) {
  		case KeyEvent.KEYCODE_BACK:  			
  			return true;
  		}
  		return super.onKeyUp(keyCode, event); 		
  	}    
   
 
}
