// Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: it draws nothing, and
// the "GL thread" is the main thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
