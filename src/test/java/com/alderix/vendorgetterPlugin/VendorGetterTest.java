/*
 * Checks VendorGetter.isStoreVersion against the installer recorded for the asserted package name.
 * It expects true for one installer, false for another installer or for none, and true when no
 * current Activity is set.
 */
package com.alderix.vendorgetterPlugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.alderix.notifications.NotificationUnityPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VendorGetterTest {
    @Test
    public void storeVersionOnlyWhenThePlayStoreInstalledIt() {
        Activity game = Robolectric.buildActivity(NotificationUnityPlugin.class).setup().get();
        PackageManager pm = game.getPackageManager();
        pm.setInstallerPackageName("uk.lgl", "com.android.vending");
        assertTrue(VendorGetter.isStoreVersion());
        pm.setInstallerPackageName("uk.lgl", "com.example.otherstore");
        assertFalse(VendorGetter.isStoreVersion());
        pm.setInstallerPackageName("uk.lgl", null);
        assertFalse(VendorGetter.isStoreVersion());

        // With no current Activity there is nothing to query, and the result is expected to be
        // true.
        UnityPlayer.currentActivity = null;
        assertTrue(VendorGetter.isStoreVersion());
    }
}
