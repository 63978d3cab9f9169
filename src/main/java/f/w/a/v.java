/*
 * Names and values alternate in fields; a trailing name without a value is skipped, and only the
 * values are URL-encoded. For ("a","1","b",null,"c","x y") the form becomes "a=1&c=x+y".
 */
package f.w.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One API request: its address and its form fields, URL-encoded; fields without a value are left out.
 */
public class v {
    public final String url;
    public final String form;

    public v(String url, String... fields) {
        this.url = url;
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (fields[i + 1] != null) {
                    form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                            .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        this.form = form.toString();
    }
}
