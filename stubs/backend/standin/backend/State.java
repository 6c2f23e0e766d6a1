package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The stand-in platform's in-memory state, seeded from seed.json (see Backend). */
public class State {
    public final JsonObject merchant;
    public final List<JsonObject> stores = new ArrayList<>();
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> members = new ArrayList<>();
    public final List<JsonObject> orders = new ArrayList<>();

    State(JsonObject seed) {
        merchant = seed.getAsJsonObject("merchant");
        seed.getAsJsonArray("stores").forEach(e -> stores.add(e.getAsJsonObject()));
        seed.getAsJsonArray("users").forEach(e -> users.add(e.getAsJsonObject()));
        seed.getAsJsonArray("members").forEach(e -> members.add(e.getAsJsonObject()));
    }

    public synchronized JsonObject user(String username) {
        for (JsonObject u : users) {
            if (u.get("username").getAsString().equals(username)) {
                return u;
            }
        }
        return null;
    }

    /** The user when the password is right, else null. */
    public synchronized JsonObject login(String username, String password) {
        JsonObject u = user(username);
        return u != null && u.get("password").getAsString().equals(password) ? u : null;
    }

    /** Changes a password, as the merchant would elsewhere (the app's sessions then end). */
    public synchronized void setPassword(String username, String password) {
        user(username).addProperty("password", password);
    }

    public synchronized JsonObject store(String idOrMerchantNum) {
        for (JsonObject s : stores) {
            if (str(s, "id").equals(idOrMerchantNum) || str(s, "merchant_num").equals(idOrMerchantNum)) {
                return s;
            }
        }
        return null;
    }

    public synchronized JsonObject storeOf(JsonObject user) {
        return store(str(user, "store"));
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
