// Stand-in for the APICloud engine's wx module: only the script callback that a mini program's
// launch of the app is answered to.
package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzWx {
    public static UZModuleContext miniToApp;
}
