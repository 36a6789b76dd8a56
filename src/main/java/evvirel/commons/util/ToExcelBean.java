/*
 * Fills the first sheet of a new .xls file with rows of map data and optional extra cells, using
 * JExcelAPI (jxl). The new file is either a copy of a template workbook or a blank workbook with
 * one sheet. The constructors fix the output file and the optional template. process then deletes
 * any existing output, makes parent directories, opens the workbooks, writes each row's values in
 * key order, then the extra cells, and finally writes and closes both workbooks. Each cell written
 * takes the format of the cell already at that position, so template styling is kept.
 */
package evvirel.commons.util;

import java.io.File;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.CellFormat;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 支持基于模板输出 xls 格式文件的工具类
 */
public class ToExcelBean {

    /**
     * Optional template. A null value makes process build a blank workbook instead.
     */
    private File modelFile = null;
    /**
     * The output file is never null after construction.
     */
    private File newFile = null;

    /**
     * 生成一个自带默认模板的xls文件.
     * @param newFile
     */
    public ToExcelBean(File newFile) {

        // Only the output file is required here. modelFile stays null, so process creates the
        // default sheet.
        if (newFile == null) {
            throw new NullPointerException();
        }

        this.newFile = newFile;
    }

    public ToExcelBean(File modelFile, File newFile) {
        
        // Both the template and the output are required in this form.
        if (modelFile == null || newFile == null) {
            throw new NullPointerException();
        }
        
        this.modelFile = modelFile;
        this.newFile = newFile;
    }

    /**
     * <p>参数 <tt>extraData</tt> 为一个 int[2]（列, 行）坐标到任意类型的存储
     * <p>将数据写入 excel 后，<tt>extraData</tt> 中的数据也会被一起写入。 
     * @param data
     * @param keys
     * @param beginRow
     * @param beginCol
     * @param containRowNumber
     * @param extraData 可以为 null
     * @throws Exception
     */
    public void process(
            List<Map<String, Object>> data, 
            String[] keys, 
            int beginRow, 
            int beginCol, 
            boolean containRowNumber, 
            Map<int[], Object> extraData) throws Exception {

        // wwb and rw are declared outside the try so the finally block can close them.
        WritableWorkbook wwb = null; 
        Workbook rw = null;

        try {

            // Any existing output is removed before a new workbook is created at that path.
            if (newFile.exists()) {
                newFile.delete();
            }

            File parent = newFile.getParentFile();

            if (parent != null) {

                if (!parent.exists()) {
                    // Missing parent directories are created so that createWorkbook can open the
                    // output file.
                    parent.mkdirs();
                }
            }

            if (modelFile != null) {
                // The template is read, then copied into a writable workbook at newFile, and the
                // template file itself is not written.
                rw = Workbook.getWorkbook(modelFile); 
                wwb = Workbook.createWorkbook(newFile, rw); 
            } else {
                wwb = Workbook.createWorkbook(newFile); 
                // The default sheet is created at index 0 so that getSheet(0) below has a target.
                wwb.createSheet("第1页", 0);
            }

            // Only the first sheet is filled, both for data and for extraData.
            WritableSheet ws = wwb.getSheet(0);

            // 写入数据
            if (data != null) {
                // Data row i goes to sheet row beginRow + i. keys must be non-null whenever data
                // is.
                for (int i = 0; i < data.size(); i ++) {
                    Map<String, Object> row = data.get(i);
                    for (int j = 0; j < keys.length; j ++) {
                        // Example with beginCol 2, three keys and containRowNumber true: the row
                        // number goes in column 2, and the key values go in columns 3, 4 and 5.
                        int col = j + beginCol;
                        if (containRowNumber) {

                            if (j == 0) { // 第一列，要写入序号

                                // A cell with no format, such as one outside the template's styled
                                // area, falls back to a default WritableCellFormat.
                                CellFormat cellFormat = ws.getCell(col, i + beginRow).getCellFormat();

                                if (cellFormat == null) {
                                    cellFormat = new WritableCellFormat();
                                }

                                // Numbering starts at 1 for the first data row.
                                jxl.write.Number index = new jxl.write.Number(col, i + beginRow, i + 1, cellFormat);
                                ws.addCell(index);
                            }
                            col ++;
                        }
                        // A missing key or a null value yields null, which falls through to the
                        // text branch.
                        Object valueObj = row.get(keys[j]);
                        CellFormat cellFormat = ws.getCell(col, i + beginRow).getCellFormat();

                        if (cellFormat == null) {
                            cellFormat = new WritableCellFormat();
                        }

                        // Integer and decimal types become numeric cells. jxl.write.Number takes a
                        // double, so each value is widened to one.
                        if (valueObj instanceof Byte) {
                            jxl.write.Number numValue = new jxl.write.Number(col, i + beginRow, ((Byte)valueObj).byteValue(), cellFormat);
                            ws.addCell(numValue);
                        } else if (valueObj instanceof Short) {
                            jxl.write.Number numValue = new jxl.write.Number(col, i + beginRow, ((Short)valueObj).shortValue(), cellFormat);
                            ws.addCell(numValue);
                        } else if (valueObj instanceof Integer) {
                            jxl.write.Number numValue = new jxl.write.Number(col, i + beginRow, ((Integer)valueObj).intValue(), cellFormat);
                            ws.addCell(numValue);
                        } else if (valueObj instanceof Long) {
                            jxl.write.Number numValue = new jxl.write.Number(col, i + beginRow, ((Long)valueObj).longValue(), cellFormat);
                            ws.addCell(numValue);
                        } else if (valueObj instanceof Float) {
                            jxl.write.Number numValue = new jxl.write.Number(col, i + beginRow, ((Float)valueObj).floatValue(), cellFormat);
                            ws.addCell(numValue);
                        } else if (valueObj instanceof Double) {
                            jxl.write.Number numValue = new jxl.write.Number(col, i + beginRow, (Double)valueObj, cellFormat);
                            ws.addCell(numValue);
                        } else if (valueObj instanceof BigDecimal) {
                            jxl.write.Number numValue = new jxl.write.Number(col, i + beginRow, ((BigDecimal)valueObj).doubleValue(), cellFormat);
                            ws.addCell(numValue);
                        } else if (valueObj instanceof Boolean) {
                            jxl.write.Boolean boolValue = new jxl.write.Boolean(col, i + beginRow, (Boolean)valueObj, cellFormat);
                            ws.addCell(boolValue);
                        } else {
                            // Any other value, including null, becomes a text cell through
                            // StringUtilities.toStringWhenNull, with "" as the default.
                            Label labValue = new Label(col, i + beginRow, StringUtilities.toStringWhenNull(valueObj, ""), cellFormat);
                            ws.addCell(labValue);
                        }
                    }
                }
            }
            
            if (extraData != null) {
                
                // int[] keys compare by identity, so get(xy) finds each value only because the
                // same array object comes from keySet.
                Iterator<int[]> allkeys = extraData.keySet().iterator();
                
                while (allkeys.hasNext()) {
                    
                    int[] xy = allkeys.next();
                    Object valueObj = extraData.get(xy);
                    // xy[0] is the column and xy[1] is the row, the same order that jxl cell
                    // constructors take.
                    CellFormat cellFormat = ws.getCell(xy[0], xy[1]).getCellFormat();

                    if (cellFormat == null) {
                        cellFormat = new WritableCellFormat();
                    }

                    if (valueObj instanceof Byte) {
                        jxl.write.Number numValue = new jxl.write.Number(xy[0], xy[1], ((Byte)valueObj).byteValue(), cellFormat);
                        ws.addCell(numValue);
                    } else if (valueObj instanceof Short) {
                        jxl.write.Number numValue = new jxl.write.Number(xy[0], xy[1], ((Short)valueObj).shortValue(), cellFormat);
                        ws.addCell(numValue);
                    } else if (valueObj instanceof Integer) {
                        jxl.write.Number numValue = new jxl.write.Number(xy[0], xy[1], ((Integer)valueObj).intValue(), cellFormat);
                        ws.addCell(numValue);
                    } else if (valueObj instanceof Long) {
                        jxl.write.Number numValue = new jxl.write.Number(xy[0], xy[1], ((Long)valueObj).longValue(), cellFormat);
                        ws.addCell(numValue);
                    } else if (valueObj instanceof Float) {
                        jxl.write.Number numValue = new jxl.write.Number(xy[0], xy[1], ((Float)valueObj).floatValue(), cellFormat);
                        ws.addCell(numValue);
                    } else if (valueObj instanceof Double) {
                        jxl.write.Number numValue = new jxl.write.Number(xy[0], xy[1], (Double)valueObj, cellFormat);
                        ws.addCell(numValue);
                    } else if (valueObj instanceof BigDecimal) {
                        jxl.write.Number numValue = new jxl.write.Number(xy[0], xy[1], ((BigDecimal)valueObj).doubleValue(), cellFormat);
                        ws.addCell(numValue);
                    } else if (valueObj instanceof Boolean) {
                        jxl.write.Boolean boolValue = new jxl.write.Boolean(xy[0], xy[1], (Boolean)valueObj, cellFormat);
                        ws.addCell(boolValue);
                    } else {
                        Label labValue = new Label(xy[0], xy[1], StringUtilities.toStringWhenNull(valueObj, ""), cellFormat);
                        ws.addCell(labValue);
                    }
                }
            }

            // Cells reach the file only when write runs. Closing happens afterwards in finally.
            wwb.write();
        } 
            
        finally {
            // The nested finally closes the template workbook even if closing the output throws.
            try {
                if (wwb != null) {
                    wwb.close();  
                }
            } finally {
                if (rw != null) {
                    rw.close();
                }
            }
        }
    }
}
