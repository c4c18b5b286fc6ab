/*
 * Launches MainActivity and inspects what it prints. With the package installed, it prints the
 * version code and name read from the APK file at publicSourceDir; without the package, it prints
 * a fixed marker.
 */
package com.alderix.versioncodechecker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static String launchAndRead() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer as it is printed, before System.out is
        // restored.
        System.setOut(new PrintStream(printed, true));
        Robolectric.buildActivity(MainActivity.class).setup();
        System.setOut(out);
        return printed.toString();
    }

    @Test
    public void printsTheVersionReadFromTheApkFile() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.thunderbull_entertainment.fastcarrace";
        // versionCode 42 differs from the expected 1, so the test fails if the version comes from
        // PackageInfo rather than from the file.
        installed.versionCode = 42;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // The build's resource package: its manifest says 1, "1.0".
        installed.applicationInfo.publicSourceDir = "target/res.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        assertTrue(launchAndRead().contains("[VERSION_CHECK] VersionCode : 1, VersionName : 1.0\n"));
    }

    @Test
    public void packageAbsentPrintsTheMarker() {
        assertTrue(launchAndRead().contains("[VERSION_CHECK] kupa"));
    }
}
