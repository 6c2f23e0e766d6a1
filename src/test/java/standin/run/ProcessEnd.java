package standin.run;

import java.security.Permission;

/**
 * The scanner screen runs in a process of its own on the device and ends it with System.exit when it is done.
 * Here all of the app shares the test JVM, so an exit called from the app's code is turned into {@link Exit},
 * which the Driver takes as the end of that screen's process.
 */
@SuppressWarnings("removal")
final class ProcessEnd {
    static final class Exit extends SecurityException {
        Exit() {
            super("the screen's process ended");
        }
    }

    private ProcessEnd() {
    }

    static synchronized void guard() {
        if (System.getSecurityManager() != null) {
            return;
        }
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement e : new Throwable().getStackTrace()) {
                    if (e.getClassName().startsWith("com.zallarix.") || e.getClassName().startsWith("com.yl.")
                            || e.getClassName().startsWith("com.solrobex.")) {
                        throw new Exit();
                    }
                }
            }
        });
    }
}
