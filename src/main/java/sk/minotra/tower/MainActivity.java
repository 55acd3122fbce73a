package sk.minotra.tower;

import android.app.Activity;
import android.os.Bundle;

import javax.microedition.midlet.MIDlet;

/**
 * The launcher Activity: it hosts the MIDlet XX, full screen, and hands the lifecycle on to it.
 */
public class MainActivity extends Activity {

	private XX midlet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		MIDlet.activity = this;
		midlet = new XX();
	}

	@Override
	protected void onResume() {
		super.onResume();
		midlet.startApp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		midlet.pauseApp();
	}

	@Override
	protected void onDestroy() {
		midlet.destroyApp(true);
		super.onDestroy();
	}
}
