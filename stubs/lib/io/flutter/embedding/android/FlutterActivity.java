// Stand-in for Flutter's FlutterActivity (not served here): there is no Flutter screen, so it finishes at once.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FlutterActivity extends Activity {

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /**
     * Builds the intent that opens a FlutterActivity. No engine is cached here, so the id is not kept.
     */
    public static class CachedEngineIntentBuilder {

        public Intent build(Context context) {
            return new Intent(context, FlutterActivity.class);
        }
    }
}
