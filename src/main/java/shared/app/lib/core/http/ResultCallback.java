/*
 * Base class for request callbacks: deliver parses the body, stores its ret and text in fields and
 * then calls onSuccess, whose default shows the server text when ret is not 0. Subclasses that
 * override onSuccess must call super to keep that toast.
 */
package shared.app.lib.core.http;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import f.w.a.v;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import net.duohuo.magapp.gx.MyApplication;

import shared.app.lib.core.util.StringUtil;

/**
 * Hears one request on the main thread: onBefore, then onSuccess with the reply parsed into T (the
 * subclass's type argument) or onError, then onAfter.
 */
public abstract class ResultCallback<T> {
    private static final Gson GSON = new Gson();
    /**
     * Read from the direct superclass's type argument, so subclasses are written with a concrete
     * type, as in new ResultCallback<UsersEntity>() {}; a raw subclass fails with
     * ClassCastException at construction.
     */
    private final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    private int ret;
    private String text;

    public void onBefore(v request) {
    }

    public void onAfter() {
    }

    /**
     * Shows the server's text when the reply's ret is not 0.
     */
    public void onSuccess(T entity) {
        if (ret != 0 && !StringUtil.isEmpty(text)) {
            Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void onError(v request, Exception e, int status) {
        Toast.makeText(MyApplication.getInstance(), "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses a reply body and hands it to onSuccess, or to onError when it is not the JSON expected.
     */
    public void deliver(v request, String body, int status) {
        T entity;
        try {
            JsonObject reply = GSON.fromJson(body, JsonObject.class);
            // An empty body parses to null and a missing ret field gives null; either one raises a
            // RuntimeException here and sends the reply to onError.
            ret = reply.get("ret").getAsInt();
            text = reply.has("text") ? reply.get("text").getAsString() : null;
            entity = GSON.fromJson(reply, type);
        } catch (RuntimeException e) {
            onError(request, e, status);
            return;
        }
        onSuccess(entity);
    }
}
