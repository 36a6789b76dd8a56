/*
 * Tests the DatabaseUitls singleton under Robolectric. Before each test, reflection clears its two
 * static fields so getInstance builds again from the current test's Application. One test saves a
 * table-mapped Player twice under the same id and reads it back. The other checks that the
 * database file is created at the app's own database path under the name zml_library.
 */
package com.lanrotra.zmllibrary.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUitlsTest {

    /**
     * Maps to table "player"; the id column is the key with autoGen false, so the id the caller
     * sets decides which row saveOrUpdate writes.
     */
    @Table(name = "player")
    public static class Player {
        @Column(name = "id", isId = true, autoGen = false)
        public int id;
        @Column(name = "name")
        public String name;
    }

    @Before
    public void freshSingleton() throws Exception {
        // Each test runs with its own app folders, while the singleton keeps the first ones.
        for (String name : new String[] {"mDatabaseUtils", "mDbDaoConfig"}) {
            // If either field is renamed in DatabaseUitls, getDeclaredField throws
            // NoSuchFieldException and every test in this class fails before it runs.
            Field field = DatabaseUitls.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void storesAndReadsARow() {
        Player p = new Player();
        p.id = 7;
        p.name = "Ann";
        DatabaseUitls db = DatabaseUitls.getInstance(RuntimeEnvironment.getApplication());
        db.saveOrUpdate(p);
        // Same id 7 with a new name: the read below expects "Ann B", so the second call has to
        // replace the stored row.
        p.name = "Ann B";
        db.saveOrUpdate(p);

        Player read = db.query(Player.class);
        assertEquals(7, read.id);
        assertEquals("Ann B", read.name);
    }

    @Test
    public void keepsTheDatabaseInTheAppsOwnFolder() {
        Application app = RuntimeEnvironment.getApplication();
        Player p = new Player();
        p.id = 8;
        p.name = "Bo";
        DatabaseUitls.getInstance(app).saveOrUpdate(p);

        // The file checked is what getDatabasePath("zml_library") returns, that is, a file in the
        // app's private database folder.
        assertTrue(app.getDatabasePath("zml_library").isFile());
    }
}
