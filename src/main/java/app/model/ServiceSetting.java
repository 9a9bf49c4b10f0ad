/*
 * Immutable record of one service entry: seven string fields, an int title and a ProviderConfig,
 * all set once by the constructor and read directly as public final fields.
 */
package app.model;

import provider.ProviderConfig;

public class ServiceSetting {

    public final String name;
    public final String key;
    public final String code;
    public final String source;
    public final String label;
    public final String description;
    public final int title;
    public final String token;
    public final ProviderConfig config;

    /**
     * The argument order differs from the field order: config comes fifth and title comes last, so
     * callers must follow this signature rather than the field list.
     */
    public ServiceSetting(String name, String key, String code, String source, ProviderConfig config, String label, String description, String token, int title) {
        this.name = name;
        this.key = key;
        this.code = code;
        this.source = source;
        this.config = config;
        this.label = label;
        this.description = description;
        this.token = token;
        this.title = title;
    }
}
