/*
 * A full-screen splash fades its image out over three seconds while a background thread sleeps for
 * the same three seconds. After that the thread clears GlobalDataStore.running, finishes the
 * activity and ends the process with System.exit(0). MainSplashActivity opens it from its
 * no-connection popup.
 */
package com.mellato.serbabayarc2000;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

import java.text.SimpleDateFormat;

public class SplashActivity extends Activity {
	private static int SPLASH_TIME_OUT = 5000;
	private final SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
	private final long ONE_DAY=24*60*60*1000;
	
	String android_id;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestFeature has to come before setContentView; called afterwards it throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		// A "4" is prefixed to the device's ANDROID_ID string.
		android_id = "4" + Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		ImageView ivSplash = (ImageView) findViewById(R.id.iv_splash);

		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		// Its 3000 ms duration matches the thread's sleep, so the fade roughly completes before
		// the process exits.
		fadeOut.setDuration(3000);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1);
		ivSplash.startAnimation(animation);

		Thread timer = new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					GlobalDataStore.running = false;
					finish();
					System.exit(0);
				}
			}
		};
		timer.start();
	}
}
