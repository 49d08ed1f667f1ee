/*
 * Collects form parts in two parallel lists, with a name and a value at each index, and serialises
 * them into a multipart/form-data byte array. getContentType and build share the one random
 * boundary of each builder, so the header that VolleyRequest sends must come from the same
 * instance as the body. Text parts are written as strings; MultipartFile parts get a filename
 * header, a content type and their raw bytes.
 */
package com.melrerex.eastbourne.Services.VolleyRequest;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body. Parts keep their order and a name may repeat, e.g. one
 * "attachments" file part per photo.
 */
public class VolleyMultipartBuilder {

    public static class MultipartFile {
        private final String fileName;
        private final byte[] data;
        private final String mimeType;

        public MultipartFile(String fileName, byte[] data, String mimeType) {
            this.fileName = fileName;
            this.data = data;
            this.mimeType = mimeType;
        }
    }

    /**
     * A dashless UUID makes the boundary unlikely to appear inside file bytes, and the boundary
     * stays fixed for the builder's lifetime.
     */
    private final String boundary = "----EastbourneBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public VolleyMultipartBuilder addString(String name, String value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public VolleyMultipartBuilder addFile(String name, MultipartFile file) {
        names.add(name);
        values.add(file);
        return this;
    }

    String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    byte[] build() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < names.size(); i++) {
            // Each part opens with "--", the boundary and CRLF, then its name; for example, name
            // "title" gives Content-Disposition: form-data; name="title".
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"";
            if (values.get(i) instanceof MultipartFile) {
                MultipartFile file = (MultipartFile) values.get(i);
                write(out, head + "; filename=\"" + file.fileName + "\"\r\nContent-Type: " + file.mimeType + "\r\n\r\n");
                out.write(file.data, 0, file.data.length);
                write(out, "\r\n");
            } else {
                // An empty CRLF line separates the part headers from the text value, which is
                // followed by its own CRLF.
                write(out, head + "\r\n\r\n" + values.get(i) + "\r\n");
            }
        }
        // The closing boundary ends with two extra dashes to show no part follows; an empty
        // builder produces only this line.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Boundaries, names, file names and text values are encoded as UTF-8, while file data is
        // copied unchanged.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
