/*
 * Reports whether the app was installed by the Google Play Store by comparing the installer
 * package name; a missing installer gives false, while any error during lookup leaves the default
 * true.
 */
package com.alderix.vendorgetterPlugin;

import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class VendorGetter {
	public static boolean isStoreVersion() {

		boolean isStoreVersion = true;
		try {
			String installerPackageName = UnityPlayer.currentActivity.getPackageManager().getInstallerPackageName(UnityPlayer.currentActivity.getPackageName());	
			Log.i("StoreInfo", "package: " + installerPackageName);

			isStoreVersion = TextUtils.equals(installerPackageName, "com.android.vending");
		} 
		catch (Throwable error) 
		{
			Log.i("StoreInfo", "error " + error.getMessage());
		}

		return isStoreVersion;
	}
}
