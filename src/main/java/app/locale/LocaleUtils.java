/*
 * Returns the language code of the current default Locale, read again on every call.
 */
package app.locale;

import java.util.Locale;


public final class LocaleUtils {

    /**
     * 現在端末に設定されている言語をISO639-1の言語コードで取得する
     */
    public static String defaultLanguage(String defaultLanguage) {
        String language = Locale.getDefault().getLanguage();
        return language;
    }
}
