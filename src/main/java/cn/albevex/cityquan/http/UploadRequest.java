/*
 * Builds a multipart/form-data POST body by hand for HttpRequest. Each non-null entry of fields
 * becomes a text part, the optional file becomes one JPEG part, and a closing boundary ends the
 * body. getBodyContentType and getBody share BOUNDARY, so the two must stay in step.
 */
package cn.albevex.cityquan.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class UploadRequest<T> extends HttpRequest<T> {

    /**
     * Must not occur inside any field value or the file bytes, or the server will split the body
     * at the wrong place.
     */
    private static final String BOUNDARY = "----CityQuanUpload7d4a6d158c9";

    private final Map<String, Object> fields;
    private final byte[] file;
    private String fileField = "file";

    public UploadRequest(Context context, String url, Class<T> clazz, CityUpdateCallback<T> callback,
                         Map<String, Object> params, byte[] file) {
        super(context, Method.POST, url, clazz, callback);
        this.fields = params;
        this.file = file;
    }

    /**
     * Call this before the request is queued, because getBody reads fileField when Volley sends
     * the request.
     */
    public void setFileField(String fileField) {
        this.fileField = fileField;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (fields != null) {
                for (Map.Entry<String, Object> entry : fields.entrySet()) {
                    // Null values are dropped; other values are written in their toString form, so
                    // the number 5 is sent as the text 5.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            if (file != null) {
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField
                        + "\"; filename=\"" + fileField + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n");
                out.write(file);
                write(out, "\r\n");
            }
            // The closing delimiter is the boundary followed by a double dash, and it is written
            // even when there are no parts.
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {

        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
