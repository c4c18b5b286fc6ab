/*
 * On creation, looks up one installed package by a fixed name, reads its installed APK file, and
 * prints that file's version code and version name to standard output; if the package is absent,
 * it prints a stack trace and a marker line instead.
 */
package com.alderix.versioncodechecker;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(uk.lgl.R.layout.activity_main);
		
		PackageManager pm = this.getPackageManager();
        try {
			// Throws NameNotFoundException when this package is not installed, which skips the
			// version lookup and goes to the catch block.
			ApplicationInfo appInfo = pm.getApplicationInfo("com.thunderbull_entertainment.fastcarrace", 0);
			// The version is parsed from the APK at publicSourceDir, not taken from the installed
			// package record.
			PackageInfo pInfo = pm.getPackageArchiveInfo(appInfo.publicSourceDir, 0);
			System.out.println( "[VERSION_CHECK] " + "VersionCode : " + pInfo.versionCode + ", VersionName : " + pInfo.versionName );
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			System.out.println( "[VERSION_CHECK] " + "kupa " );
		}
	}
}
