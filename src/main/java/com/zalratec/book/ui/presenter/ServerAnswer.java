package com.zalratec.book.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads a refusal from the server back out of a failed call. An answer the converter cannot bind
 * (GsonConverterFactory2: a refusal's data has another shape) arrives as a JsonIOException whose
 * message is the whole body, as the given presenters read it. Screens that show the server's msg
 * for a refusal get its code and msg as their normal bean.
 */
final class ServerAnswer {

    private ServerAnswer() {
    }

    /**
     * The refusal as cls, holding code and msg (data dropped), or null when e carries no JSON
     * object or the body's code is a success (1 or 200), which is then a plain failure.
     */
    static <T> T fromError(Throwable e, Class<T> cls) {
        try {
            if (e instanceof JsonIOException && !TextUtils.isEmpty(e.getMessage())) {
                JsonElement answer = new JsonParser().parse(e.getMessage());
                if (answer.isJsonObject()) {
                    JsonObject body = answer.getAsJsonObject();
                    int code = body.has("code") ? body.get("code").getAsInt() : 0;
                    if (code != 1 && code != 200) {
                        body.remove("data");
                        return new Gson().fromJson(body, cls);
                    }
                }
            }
        } catch (Exception ignored) {
            // not a JSON answer
        }
        return null;
    }
}
