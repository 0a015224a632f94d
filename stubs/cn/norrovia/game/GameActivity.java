package cn.norrovia.game;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.base.NorroViaManager;

/**
 * Stand-in for the game's own activity, which the host game provides: it only hands
 * its lifecycle to the SDK.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NorroViaManager.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        NorroViaManager.onDestroy();
        super.onDestroy();
    }
}
