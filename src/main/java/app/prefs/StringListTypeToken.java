package app.prefs;

import java.util.List;

/**
 * Named subclass fixing a_2's type argument to List<String>; nothing is kept from settingsStore.
 */
public class StringListTypeToken extends b.e.d.w.a_2<List<String>> {
    public StringListTypeToken(SettingsStore settingsStore) {
    }
}
