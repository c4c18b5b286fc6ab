// Stand-in for Unity's engine class (not the engine): holds only the game Activity that the
// plug-ins read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
