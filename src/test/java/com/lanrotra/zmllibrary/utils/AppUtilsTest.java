/*
 * Writes a short text file named update.apk into the cache folder; its content is not a valid
 * package archive. The test requires AppUtils.getAppPackageInfo to return null for that path, and
 * to do so without throwing.
 */
package com.lanrotra.zmllibrary.utils;

import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void aFileThatIsNoPackageGivesNoPackageInfo() throws Exception {
        File partial = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write("PK partly downloaded".getBytes("UTF-8"));
        }

        assertNull(AppUtils.getAppPackageInfo(partial.getPath()));
    }
}
