package config;

/**
 * Remote-config string lookup. Written here with only the member the adapters call; its values come
 * from the remote-config stand-in, which another branch brings in (until then every key is unset, "").
 */
public class AuthHelper {

    private static final AuthHelper INSTANCE = new AuthHelper();

    public static AuthHelper getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return "";
    }
}
