/*
 * Implements AddFollowerDialog's FollowerListener while holding the FollowFragment that opened the
 * dialog.
 */
package app.follow.ui;

import app.dialog2.AddFollowerDialog;

public final class FollowDialogListener implements AddFollowerDialog.FollowerListener {
    public final FollowFragment fragment;

    public FollowDialogListener(FollowFragment followFragment) {
        this.fragment = followFragment;
    }

}
