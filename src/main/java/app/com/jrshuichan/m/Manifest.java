/*
 * Holds permission name strings as constants in a nested permission class, so callers write
 * Manifest.permission.NAME. Seven names sit under this app's package and only
 * INTERACT_ACROSS_USERS_FULL is a platform name; changing any string means the declared permission
 * must change to match.
 */
package app.com.jrshuichan.m;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "app.com.jrshuichan.m.permission.C2D_MESSAGE";
        public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
        public static final String JPUSH_MESSAGE = "app.com.jrshuichan.m.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "app.com.jrshuichan.m.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "app.com.jrshuichan.m.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "app.com.jrshuichan.m.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "app.com.jrshuichan.m.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER="app.com.jrshuichan.m.permission.PUSH_WRITE_PROVIDER";
    }
}
