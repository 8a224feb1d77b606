package com.norrevik.fabimanager.activities;

/**
 * The data-sync screen that a logout sends back to the launcher, like the home and sign-in
 * screens.
 */
public class ScreenSyncDataActivty extends BaseActivity {
}
