/*
 * Sets GenericFileHandler's file pattern through LogManager, publishes one WARNING record, and
 * checks that its message lands in the file the pattern names, with %dir and %process expanded.
 */
package evvirel.commons.util.jlog;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

@RunWith(RobolectricTestRunner.class)
public class GenericFileHandlerTest {
    @Test
    public void writesRecordsToTheFileItsPatternNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String props = "evvirel.commons.util.jlog.GenericFileHandler.pattern=%dir/logs/%process.log\n";
        LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(props.getBytes(StandardCharsets.UTF_8)));
        try {
            // Called before the handler is built, with the same app whose folder and package name
            // the expected path below uses.
            GenericFileHandler.init(app);
            GenericFileHandler handler = new GenericFileHandler();
            handler.setFormatter(new SimpleFormatter());
            handler.publish(new LogRecord(Level.WARNING, "room closed"));
            // The file is read only after close.
            handler.close();

            // The pattern %dir/logs/%process.log is expected to expand to the external files
            // folder, then logs/, then the package name plus .log.
            File log = new File(app.getExternalFilesDir(null), "logs/" + app.getPackageName() + ".log");
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("room closed"));
        } finally {
            // Reset drops the pattern property, so later tests see the default configuration.
            LogManager.getLogManager().reset();
        }
    }
}
