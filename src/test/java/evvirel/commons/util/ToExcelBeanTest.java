/*
 * Writes two map rows through ToExcelBean into a file in a subfolder that doesn't exist yet, then
 * reads it back with jxl. The check covers a title cell placed through the extra map, a numbering
 * column, and the named keys in order.
 */
package evvirel.commons.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToExcelBeanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Map<String, Object> row(String name, Object score) {
        Map<String, Object> r = new HashMap<>();
        r.put("name", name);
        r.put("score", score);
        return r;
    }

    @Test
    public void writesRowsThatJxlReadsBack() throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row("Ann", 12));
        rows.add(row(null, 7.5));
        File out = new File(tmp.getRoot(), "sub/scores.xls");
        Map<int[], Object> extra = new HashMap<>();
        // The key is a {column, row} pair, as the assertion on cell (0, 0) shows, so the title
        // sits above the data rows.
        extra.put(new int[] {0, 0}, "Scores");

        new ToExcelBean(out).process(rows, new String[] {"name", "score"}, 1, 0, true, extra);

        Workbook wb = Workbook.getWorkbook(out);
        Sheet sheet = wb.getSheet(0);
        assertEquals("Scores", sheet.getCell(0, 0).getContents());
        // Column 0 numbers the rows from 1 and the keys follow in the given order, so row 1 reads
        // 1, Ann, 12.
        assertEquals("1", sheet.getCell(0, 1).getContents());
        assertEquals("Ann", sheet.getCell(1, 1).getContents());
        assertEquals("12", sheet.getCell(2, 1).getContents());
        assertEquals("2", sheet.getCell(0, 2).getContents());
        // The null name comes back as an empty cell.
        assertEquals("", sheet.getCell(1, 2).getContents());
        assertEquals("7.5", sheet.getCell(2, 2).getContents());
        wb.close();
    }
}
