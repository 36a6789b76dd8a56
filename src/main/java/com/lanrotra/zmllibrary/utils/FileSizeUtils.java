package com.lanrotra.zmllibrary.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File and folder sizes, for logs and display.
 */
public class FileSizeUtils {

    /**
     * @return the size of the file, or of all files under the folder, as "12.3KB" etc.
     */
    public static String getAutoFileOrFilesSize(String path) {
        return formatSize(sizeOf(new File(path)));
    }

    /**
     * A missing path counts 0 bytes ("0B"); an unreadable folder's listFiles is null and counts 0.
     */
    private static long sizeOf(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += sizeOf(child);
                }
            }
            return size;
        }
        return file.length();
    }

    private static String formatSize(long size) {
        // 1023 gives "1023B", 1536 gives "1.50KB". DecimalFormat follows the default locale, so
        // the separator may be a comma.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }
}
