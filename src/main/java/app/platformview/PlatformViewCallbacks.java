/*
 * Declares the contract for attaching and detaching a platform view. Both calls receive a
 * ViewConfig, which bundles the Android Context, the Flutter engine, a binary messenger, a texture
 * registry, the platform-view registry and a listener. ViewConfig cannot change after
 * construction, and only its context and messenger have getters.
 */
package app.platformview;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

import io.flutter.plugin.common.BinaryMessenger;

public interface PlatformViewCallbacks {
    void attachView(ViewConfig viewConfig);

    void detachView(ViewConfig viewConfig);

    /**
     * Declares no methods, so it only marks the object passed in as the listener.
     */
    interface Listener {

    }

    class ViewConfig {
        private final Context context;
        private final FlutterEngine engine;
        private final BinaryMessenger messenger;
        private final TextureRegistry surface;
        private final PlatformViewRegistry registry;
        private final Listener listener;

        /**
         * Stores each argument without a null check.
         */
        public ViewConfig(
                Context context,
                FlutterEngine engine,
                BinaryMessenger messenger,
                TextureRegistry surface,
                PlatformViewRegistry registry,
                Listener listener
        ) {
            this.context = context;
            this.engine = engine;
            this.messenger = messenger;
            this.surface = surface;
            this.registry = registry;
            this.listener = listener;
        }

        public Context getContext() {
            return context;
        }

        public BinaryMessenger getMessenger() {
            return messenger;
        }
    }
}
