/*
 * Hosts a UnityPlayer as the activity's whole content view and forwards lifecycle, memory,
 * configuration, focus and input events to it. onCreate first passes the "unity" intent extra
 * through the overridable updateUnityCommandLineArguments hook and writes the result back, then
 * builds the player. Every other override uses mUnityPlayer, which only onCreate assigns.
 */
package com.obterex.launchactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.obterex.sdk.dynamicproxy.AnnotationActivity;
import com.unity3d.player.UnityPlayer;

/**
 * Activity hosting the UnityPlayer view. onCreate and onActivityResult are
 * intercepted by the SDK aspect through the class annotation.
 */
@AnnotationActivity
public class DDUnityLaunchActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// Window features must be requested before any content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		// The hook's result replaces the extra on the activity's own intent before the player is
		// constructed; with no extra, the default hook returns null and null is stored back.
		String cmdLine = updateUnityCommandLineArguments( getIntent().getStringExtra( "unity" ) );
		getIntent().putExtra( "unity", cmdLine );

		mUnityPlayer = new UnityPlayer( this );
		setContentView( mUnityPlayer );
		// Focusing the player view lets it take key events first; the activity-level key handlers
		// below receive the ones it doesn't consume.
		mUnityPlayer.requestFocus();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	protected void onNewIntent( Intent intent ) {
		super.onNewIntent( intent );
	}

	@Override
	protected void onDestroy() 	{ 
		// The player is shut down before the activity's own teardown runs.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mUnityPlayer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mUnityPlayer.stop();
	}

    /*
     * Returns the command line unchanged; subclasses may override to adjust it.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // The default returns its input as is, including null; an override sees exactly what the
        // launching intent carried.
        return cmdLine;
    }
    
  //Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    @Override public void onLowMemory()
    {
    	super.onLowMemory();
    	mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
    	super.onTrimMemory(level);
    	// Only the critical running level is passed to the player as low memory; every other trim
    	// level goes to the superclass alone.
    	if ( level == TRIM_MEMORY_RUNNING_CRITICAL )
    	{
    		mUnityPlayer.lowMemory();
    	}	
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    	mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    	mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
    	// ACTION_MULTIPLE events (repeated keys or character strings) go straight to the player;
    	// all others take normal dispatch, which can reach the onKeyDown and onKeyUp overrides
    	// above.
    	if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
    		return mUnityPlayer.injectEvent(event);
    	return super.dispatchKeyEvent(event);
    }
}
