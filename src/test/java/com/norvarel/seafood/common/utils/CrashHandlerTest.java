/*
 * Installs a recording handler as the JVM default, lets CrashHandler.init take over the default,
 * then feeds one exception through the new default handler. The crash file under the external
 * files dir's crash folder must hold the version name and both throwables of the cause chain, and
 * the recording handler must have received that same exception exactly once.
 */
package com.norvarel.seafood.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionIsWrittenToTheDaysCrashLogThenHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Set before init, so CrashHandler finds it as the handler that crashes are passed on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            CrashHandler.getInstance().init(app);
            RuntimeException crash = new RuntimeException("boom", new IllegalStateException("the cause"));
            // Whatever init installed as the default is called directly on this thread, so the
            // logging path runs without a thread actually dying.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            // getCrashFileName turns the current time into the file name, so the log written
            // moments earlier is found under the same name as long as both times fall on the same
            // day.
            File log = new File(app.getExternalFilesDir(null),
                    "crash/" + CrashHandler.getCrashFileName(System.currentTimeMillis()));
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("versionName=1.5.200"));
            assertTrue(text, text.contains("java.lang.RuntimeException: boom"));
            // The cause is written as well, not only the top exception.
            assertTrue(text, text.contains("java.lang.IllegalStateException: the cause"));
            assertEquals(Collections.singletonList(crash), handedOn);
        } finally {
            // Restored in finally, so later tests get the JVM's previous handler back even when an
            // assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
