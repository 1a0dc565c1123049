// Stand-in for the APICloud engine's main screen, which hosts the app's web pages. Plain: it shows nothing.
package com.uzmap.pkg;

import android.app.Activity;

public class EntranceActivity extends Activity {
}
