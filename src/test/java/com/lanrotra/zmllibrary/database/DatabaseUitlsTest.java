package com.lanrotra.zmllibrary.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUitlsTest {

    @Table(name = "player")
    public static class Player {
        @Column(name = "id", isId = true, autoGen = false)
        public int id;
        @Column(name = "name")
        public String name;
    }

    @Test
    public void storesAndReadsARow() {
        Player p = new Player();
        p.id = 7;
        p.name = "Ann";
        DatabaseUitls db = DatabaseUitls.getInstance(RuntimeEnvironment.getApplication());
        db.saveOrUpdate(p);
        p.name = "Ann B";
        db.saveOrUpdate(p);

        Player read = db.query(Player.class);
        assertEquals(7, read.id);
        assertEquals("Ann B", read.name);
    }
}
