package app.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import sb.c_2;
import sb.f_2;
import sb.g_2;

public final class AssetLoadTask extends f_2 {

    public final Context context;
    public final String fileName;

    public AssetLoadTask(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void a() {
        InputStream inputStream = null;
        c_2 yamlDocument;
        try {
            inputStream = context.getAssets().open(fileName);
            yamlDocument = new c_2(inputStream);
        } catch (IOException e) {
            throw new IllegalStateException(fileName + " missing from assets", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        g_2.d(yamlDocument);
    }
}
