/*
 * Holds one multipart form part: a name and its content as a stream, plus an optional file name
 * that puts the part into file mode with a default binary content type.
 */
package evvirel.commons.net.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class MultipartParam {
    private String name;
    private InputStream value;
    private String fileName;
    private String contentType;

    public MultipartParam(String name, byte[] value) {
        // The bytes are wrapped in a ByteArrayInputStream, so every constructor stores the content
        // as a stream.
        this(name, new ByteArrayInputStream(value));
    }

    public MultipartParam(String name, InputStream value) {
        if (name == null || value == null) {
            throw new NullPointerException();
        }
        this.name = name;
        // Without a file name, contentType stays null and isFileMode reports false.
        this.value = value;
    }

    public MultipartParam(String name, InputStream value, String fileName) {
        if (name == null || value == null || fileName == null) {
            throw new NullPointerException();
        }
        this.name = name;
        this.value = value;
        this.fileName = fileName;
        // File parts default to application/octet-stream until setContentType replaces it; that
        // setter returns this for chaining.
        contentType = "application/octet-stream";
    }

    public String getName() {
        return name;
    }

    public InputStream getValue() {
        return value;
    }

    public String getFileName() {
        return fileName;
    }

    public MultipartParam setContentType(String contentType) {
        if (contentType == null) {
            throw new NullPointerException();
        }
        this.contentType = contentType;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isFileMode() {
        return fileName != null;
    }

}
