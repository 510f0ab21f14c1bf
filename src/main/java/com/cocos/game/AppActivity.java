package com.cocos.game;

import android.app.Activity;

/**
 * The game's activity base. The engine's surface is not part of this project, so the game activity
 * is a plain Activity.
 */
public class AppActivity extends Activity {
}
