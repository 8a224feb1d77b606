package app.platformview;

import android.content.Context;

import io.flutter.plugin.platform.e_2;
import io.flutter.view.g_2;

import messaging.Messenger;

/**
 * Callbacks to attach and detach a view. Each call receives a ViewConfig.
 */
public interface PlatformViewCallbacks {
    void attachView(ViewConfig viewConfig);

    void detachView(ViewConfig viewConfig);

    /**
     * Declares no methods. It is only carried inside ViewConfig.
     */
    interface Listener {

    }

    /**
     * Holds what attachView and detachView receive. All fields are final and set once in the
     * constructor. Only context and messenger can be read through this class.
     */
    class ViewConfig {
        private final Context context;
        private final io.flutter.embedding.engine.a_2 engine;
        private final Messenger messenger;
        private final g_2 surface;
        private final e_2 registry;
        private final Listener listener;

        public ViewConfig(
                Context context,
                io.flutter.embedding.engine.a_2 engine,
                Messenger messenger,
                g_2 surface,
                e_2 registry,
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

        public Messenger getMessenger() {
            return messenger;
        }
    }
}
