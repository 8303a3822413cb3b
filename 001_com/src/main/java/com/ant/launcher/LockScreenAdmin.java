package com.ant.launcher;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that lets the floating panel's lock button lock the screen
 * (res/xml/lock_screen_admin.xml asks for force-lock).
 */
public class LockScreenAdmin extends DeviceAdminReceiver {
}
