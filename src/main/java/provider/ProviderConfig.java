package provider;

/**
 * The config a ServiceSetting carries; ServiceSetting only holds it.
 */
public class ProviderConfig {
}
