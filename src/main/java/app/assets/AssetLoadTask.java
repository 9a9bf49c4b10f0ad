/*
 * Supplies ThreeTen backport time-zone rules from a TZDB data file bundled in the Android assets.
 * When the library asks this initializer for providers, the asset named by fileName is opened,
 * parsed into a TzdbZoneRulesProvider, closed, and the provider is registered globally.
 */
package app.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class AssetLoadTask extends ZoneRulesInitializer {

    public final Context context;
    public final String fileName;

    public AssetLoadTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    protected void initializeProviders() {
        InputStream inputStream = null;
        TzdbZoneRulesProvider provider;
        try {
            inputStream = context.getAssets().open(fileName);
            provider = new TzdbZoneRulesProvider(inputStream);
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an unchecked IllegalStateException that
            // keeps the IOException as its cause.
            throw new IllegalStateException(fileName + " missing from assets", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        ZoneRulesProvider.registerProvider(provider);
    }
}
