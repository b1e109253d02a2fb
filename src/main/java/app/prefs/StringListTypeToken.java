package app.prefs;

import java.util.List;

/**
 * Named subclass fixing TypeToken's type argument to List<String>; nothing is kept from settingsStore.
 */
public class StringListTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {
    public StringListTypeToken(SettingsStore settingsStore) {
    }
}
