/*
 * Sends the API's form requests. Each method builds name/value pairs and hands them to post, which
 * encodes them into a v and calls onBefore on the calling thread. It then runs the exchange on a
 * new thread and hands the outcome back to the main looper: deliver on HTTP 200, onError
 * otherwise, and onAfter in both cases. Paths are resolved through ImageUrls, so its base address
 * must be set first.
 */
package shared.app.lib.core.api;

import android.os.Handler;
import android.os.Looper;

import f.w.a.v;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import shared.app.lib.core.http.ResultCallback;
import shared.app.lib.core.http.url.ImageUrls;

/**
 * The API's requests. Each is a form POST sent off the main thread; the callback hears it on the main
 * thread.
 */
public class ApiRequest<T> {
    // type of sendSmsCode / sendMailCode: 0 registration, 1 login
    private static final int TYPE_LOGIN = 1;

    public void getImageVerifyStatus(ResultCallback<T> callback) {
        post(ImageUrls.IMAGE_CODE_STATUS, callback);
    }

    public void sendLoginSmsCode(String phone, String imageCode, ResultCallback<T> callback) {
        sendSmsCode(TYPE_LOGIN, phone, imageCode, callback);
    }

    public void loginBySms(String phone, String smsCode, ResultCallback<T> callback) {
        post(ImageUrls.LOGIN_SMS, callback, "phone", phone, "code", smsCode);
    }

    public void sendSmsCode(int type, String phone, String imageCode, ResultCallback<T> callback) {
        // A null image code drops the code field from the form, because v skips null values; for
        // type 1 and phone 123 the form is "type=1&phone=123".
        post(ImageUrls.SMS_CODE, callback, "type", String.valueOf(type), "phone", phone, "code", imageCode);
    }

    public void sendMailCode(int type, String mail, String imageCode, ResultCallback<T> callback) {
        post(ImageUrls.MAIL_CODE, callback, "type", String.valueOf(type), "mail", mail, "code", imageCode);
    }

    public void post(String path, final ResultCallback<T> callback, String... fields) {
        final v request = new v(ImageUrls.getFullUrl(path), fields);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // onBefore runs synchronously here, before the thread starts, on whatever thread called
        // post.
        callback.onBefore(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // status stays 0 when the failure comes before a response code is read, as with a
                // failed connection.
                int status = 0;
                String body = null;
                IOException error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.form.getBytes("UTF-8"));
                    }
                    status = connection.getResponseCode();
                    // Any status other than 200 becomes an IOException, so the callback gets
                    // onError with that status and never sees the body.
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + status);
                    }
                    body = read(connection.getInputStream());
                } catch (IOException e) {
                    error = e;
                }
                final int replyStatus = status;
                final String replyBody = body;
                final IOException replyError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (replyError == null) {
                            callback.deliver(request, replyBody, replyStatus);
                        } else {
                            callback.onError(request, replyError, replyStatus);
                        }
                        // Placed after both branches, so onAfter runs whichever way the request
                        // ended.
                        callback.onAfter();
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so the whole stream is read
            // as one token; an empty body gives "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }
}
