/*
 * Stateless shared ChannelListener that adds no behaviour of its own; the private constructor
 * leaves INSTANCE as the only object.
 */
package ui.notification;

import app.ui.notification.NotificationChannelViewHolder;

public final class EmptyChannelListener implements NotificationChannelViewHolder.ChannelListener {
    public static final EmptyChannelListener INSTANCE = new EmptyChannelListener();

    private EmptyChannelListener() {
    }
}
