/*
 * Shows a full-screen overlay of quick-setting toggles in place of the host floating button, and
 * hides it again. The centre panel animates between the button's spot and the screen centre. show
 * builds the window lazily through initView, refreshes every checkbox from the system through
 * syncCheckStates, hides the host and plays the grow animation; hide shrinks the panel back and
 * shows the host again. Checkbox changes and button clicks go to ToolbarCheckListener and
 * ToolbarClickListener, which call back into the toggle, settings and lock methods here. A Wi-Fi
 * broadcast receiver registered in initView keeps the Wi-Fi label set to the connected network
 * name.
 */
package com.ant.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.FloatWindowManager;
import com.ant.util.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Full-screen overlay of quick toggles that takes the place of the host's floating button. The
 * window and views are built on the first show call and reused afterwards.
 */
public class FloatToolbar {

    private Application application;
    private WindowManager windowManager;
    /**
     * Window parameters for the overlay, filled once in initView.
     */
    private WindowManager.LayoutParams layoutParams;
    FloatWindowManager host;
    View toolbar;
    View floatView;
    /**
     * Side length in pixels of the square centre panel, set in initView; minSize / floatSize gives
     * the start and end scale of both animations.
     */
    private float floatSize;
    private float minSize;
    /**
     * centerX and centerY are the screen centre of the area below the status bar;
     * ShowUpdateListener and HideUpdateListener offset the panel by the host position minus these
     * values.
     */
    float centerX;
    float centerY;

    /**
     * Only stores references and reads the minimum size. Members that touch toolbar or floatView
     * need show to have run first.
     */
    public FloatToolbar(Application application, FloatWindowManager host) {
        this.application = application;
        this.host = host;
        // Pixel size that the panel shrinks to and grows from, matching the host button.
        minSize = application.getResources().getDimension(R.dimen.float_min_size );
    }

    /**
     * Adds a full-screen window anchored top-left, so this must run only once; show guards it
     * with the floatView null check.
     */
    private void initView() {

        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        // A system alert window draws over other apps; adding it needs the overlay permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        toolbar = LayoutInflater.from(application).inflate(R.layout.layout_float_toolbar, null);
        windowManager.addView(toolbar, layoutParams);
        // A tap on the overlay outside any child that handles its own clicks closes the toolbar
        // with animation.
        toolbar.setOnClickListener(new ShowClickListener(this));


        // All six boxes must be looked up before syncCheckStates runs, because it dereferences
        // each one.
        flightBox = (CheckBox) toolbar.findViewById(R.id.button_flight);
        wifiBox = (CheckBox) toolbar.findViewById(R.id.button_wifi);
        mobileDataBox = (CheckBox) toolbar.findViewById(R.id.button_mobilenet);
        flashlightBox = (CheckBox) toolbar.findViewById(R.id.button_flashlight);
        bluetoothBox = (CheckBox) toolbar.findViewById(R.id.button_bluetooth);
        gpsBox = (CheckBox) toolbar.findViewById(R.id.button_gps);

        toolbar.findViewById(R.id.button_homescreen).setOnClickListener(buttonClickListener);
        toolbar.findViewById(R.id.button_lockscreen).setOnClickListener(buttonClickListener);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Example: a width of 1080 with a padding of 40 gives floatSize 1000; the int cast drops
        // any fraction.
        floatSize = (int) (dm.widthPixels - application.getResources().getDimension(R.dimen.float_padding) * 2);
        // widthPixels / 2 is integer division, so 1081 gives 540. For centerY, a height of 1920
        // and a status bar of 72 give 924; if getStatusBarHeight fails it returns 0, and centerY
        // becomes half the full height.
        centerX = dm.widthPixels / 2;
        centerY = (dm.heightPixels - getStatusBarHeight()) / 2;
        floatView = toolbar.findViewById(R.id.floatview);
        // This local variable hides the window field; it sizes only the panel, as a square of
        // floatSize.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        layoutParams.width = (int) floatSize;
        layoutParams.height = (int) floatSize;
        floatView.setLayoutParams(layoutParams);
        // Fires on every Wi-Fi network state change; the receiver updates the label only when a
        // connection is complete.
        application.registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Lets the panel hold focus in touch mode, so key events such as Back can reach
        // BackKeyListener.
        floatView.setFocusableInTouchMode(true);
        floatView.setOnKeyListener(new BackKeyListener(this));
        syncCheckStates();
    }


    private CheckBox flightBox;
    private CheckBox wifiBox;
    private CheckBox mobileDataBox;
    private CheckBox flashlightBox;
    private CheckBox bluetoothBox;
    private CheckBox gpsBox;


    /**
     * Makes the checkboxes match the current system state. Listeners are removed first, so that
     * setChecked does not fire the toggle actions, and are put back afterwards. The flashlight box
     * is not read from the system and keeps its own checked state.
     */
    private void syncCheckStates() {
        flightBox.setOnCheckedChangeListener(null);
        wifiBox.setOnCheckedChangeListener(null);
        mobileDataBox.setOnCheckedChangeListener(null);
        bluetoothBox.setOnCheckedChangeListener(null);
        flashlightBox.setOnCheckedChangeListener(null);
        gpsBox.setOnCheckedChangeListener(null);

        flightBox.setChecked(this.isAirplaneModeOn());
        wifiBox.setChecked(isWifiEnabled());
        mobileDataBox.setChecked(isMobileDataEnabled());
        bluetoothBox.setChecked(isBluetoothEnabled());
        gpsBox.setChecked(isGpsEnabled(this.application));


        flightBox.setOnCheckedChangeListener(checkedChangeListener);
        wifiBox.setOnCheckedChangeListener(checkedChangeListener);
        mobileDataBox.setOnCheckedChangeListener(checkedChangeListener);
        bluetoothBox.setOnCheckedChangeListener(checkedChangeListener);
        flashlightBox.setOnCheckedChangeListener(checkedChangeListener);
        gpsBox.setOnCheckedChangeListener(checkedChangeListener);
        // The Wi-Fi box shows the plain label when Wi-Fi is off and the network name when it is
        // on.
        if (!wifiBox.isChecked()) wifiBox.setText(R.string.float_wifi);
        else {
            updateWifiName();
        }
    }

    /**
     * On the first call this builds the window. It then refreshes the toggles, hides the host
     * button and makes the overlay visible. With anim, the panel grows from button size while
     * ShowUpdateListener slides it from the host position to the centre over 200 ms. Without anim,
     * it appears at once at full size.
     */
    public void show(boolean anim) {
        if (floatView == null) {
            initView();
        }

        syncCheckStates();
        host.hide();
        toolbar.setVisibility(View.VISIBLE);
        if (anim) {
            // Example: minSize 150 and floatSize 1000 give s = 0.15, so the panel starts at 15% of
            // its size.
            float s = minSize / floatSize;
            AnimatorSet set = new AnimatorSet();
            // Runs from 0 to 1 and serves as the progress fraction for ShowUpdateListener; it does
            // not set transparency.
            ValueAnimator alpha = ValueAnimator.ofFloat(0,1);

            alpha.addUpdateListener(new ShowUpdateListener(this));

            set.play(ObjectAnimator.ofFloat(floatView, "scaleX",s, 1)).with(ObjectAnimator.ofFloat(floatView, "scaleY",s, 1)).with(alpha);
            set.setDuration(200);
            set.start();
        }

        // Records the open event; hide sends the same type with 0.
        Analytics.onEventWithType("G", "1");
    }

    /**
     * Needs show to have run at least once, since toolbar is null before that.
     */
    public boolean isShowing() {
        return toolbar.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing before the first show. Without anim, the overlay goes at once and the host
     * shows. With anim, HideAnimatorListener does both only when the 200 ms shrink ends, so the
     * host button comes back after the panel has reached its spot.
     */
    public void hide(boolean anim) {
        if (toolbar != null) {
            if (anim) {
                // Same ratio as in show, run from full size down to the button size.
                float s = minSize / floatSize;
                AnimatorSet set = new AnimatorSet();
                // Progress fraction for HideUpdateListener, which moves the panel from the centre
                // toward the host.
                ValueAnimator v = ValueAnimator.ofFloat(0,1);
                v.addUpdateListener(new HideUpdateListener(this));
                set.play(ObjectAnimator.ofFloat(floatView, "scaleX",1, s)).with(ObjectAnimator.ofFloat(floatView, "scaleY",1, s)).with(v);
                set.setDuration(200);
                set.addListener(new HideAnimatorListener(this));
                set.start();
            } else {
                toolbar.setVisibility(View.GONE);
                host.show();
            }

            Analytics.onEventWithType("G", "0");
        }
    }


    // Reads the status bar height from the internal dimen resource via reflection
    public int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        // height stays 0 if any reflective step or the resource lookup throws, so callers then
        // treat the status bar as zero height.
        int resId = 0, height = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            resId = Integer.parseInt(field.get(obj).toString());
            height = application.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            Logger.error("get status bar height fail");
            e.printStackTrace();
        }
        return height;
    }


    /**
     * Opens the system airplane-mode screen instead of switching the mode itself.
     * FLAG_ACTIVITY_NEW_TASK is required because the start comes from the Application context, not
     * an activity.
     */
    public void openAirplaneSettings() {
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.application.startActivity(intent);
    }

    /**
     * A missing setting falls back to 0 and counts as off; only the value 1 counts as on.
     */
    public boolean isAirplaneModeOn() {

        return Settings.System.getInt(this.application.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * Only CONNECTED states change the label; turning the label back on disconnect is left to
     * toggleWifi.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    updateWifiName();
                }
            }
        }
    };
    
    
    
    /**
     * Sets the Wi-Fi box text to the current network name. A network id below 0 means no network,
     * and the label is left as it was. SSIDs can come wrapped in double quotes, which are
     * stripped, so "Home" with quotes becomes Home.
     */
    final void updateWifiName(){
        WifiManager wifiManager = (WifiManager) this.application.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && info.getNetworkId() >= 0) {
            String name = info.getSSID();
            name = name.replace("\"", "");

            wifiBox.setText(name);
        }
    }

    /**
     * When Wi-Fi is turned off, the label is reset first, so the toast names the plain label. When
     * it is turned on, the toast uses whatever text the box has at that moment, because the
     * receiver renames it only after a connection.
     */
    public void toggleWifi(boolean enable) {

        WifiManager wifiManager = (WifiManager) this.application.getSystemService(Context.WIFI_SERVICE);
        if (enable) wifiManager.setWifiEnabled(true);
        else {
            wifiManager.setWifiEnabled(false);
            wifiBox.setText(R.string.float_wifi);
        }
        showToast(enable, wifiBox.getText().toString());
    }


    public boolean isWifiEnabled() {

        WifiManager wifiManager = (WifiManager) this.application.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Results depend on the API level. On 21 and above, the toolbar hides without animation so the
     * opened screen can be seen. Below that, reflection reaches ConnectivityManager's internal
     * mService and calls its setMobileDataEnabled. Any reflective failure is only printed: no
     * toast is shown and the checkbox keeps its new state.
     */
    public void toggleMobileData(boolean enable) {
        // On API 21+ the data usage screen is opened instead of toggling directly
        if(Build.VERSION.SDK_INT > 20) {
            Intent i = new Intent();
            i.setClassName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.application.startActivity(i);
            this.hide(false);
        }else {
            //setMobileDataEnabled
            ConnectivityManager cm = (ConnectivityManager) this.application.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Class c = Class.forName(cm.getClass().getName());
                Field f = c.getDeclaredField("mService");
                f.setAccessible(true);
                Object obj = f.get(cm);
                c = Class.forName(obj.getClass().getName());
                Method m = c.getDeclaredMethod("setMobileDataEnabled", boolean.class);
                m.setAccessible(true);
                m.invoke(obj, enable);
                showToast(enable, mobileDataBox.getText().toString());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the open or close message from the toggle's label, passed as the format argument.
     */
    public void showToast(boolean enabled, String what) {
        if (enabled)
            Toast.makeText(this.application, this.application.getString(R.string.float_toast_open, what), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this.application, this.application.getString(R.string.float_toast_close, what), Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls getMobileDataEnabled, declared on the ConnectivityManager class itself, through
     * reflection. It returns false whenever a reflective step throws.
     */
    public boolean isMobileDataEnabled() {
        ConnectivityManager cm = (ConnectivityManager) this.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class c = Class.forName(cm.getClass().getName());
            Field f = c.getDeclaredField("mService");
            f.setAccessible(true);
            Object obj = f.get(cm);

            c = Class.forName(obj.getClass().getName());
            Method m = cm.getClass().getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            return (Boolean) m.invoke(cm);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Held between the on and off calls so the torch can be stopped; it is null until the
     * flashlight is first turned on.
     */
    private Camera camera;


    /**
     * Turning on opens the camera, sets torch flash mode and starts a preview into an off-screen
     * SurfaceTexture(0). Turning off stops the preview and releases the camera, but only if one
     * was opened.
     */
    public void toggleFlashlight(boolean enable) {
        if (enable) {
            camera = Camera.open();
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(p);
            try {
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
        } else {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
            }
        }
    }

    /**
     * With no adapter, a not-found toast is shown and nothing else happens. enable and disable
     * only start the change, which the system finishes on its own.
     */
    public void toggleBluetooth(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(application, R.string.bluetooth_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        if (enable) adapter.enable();
        else adapter.disable();
        showToast(enable, bluetoothBox.getText().toString());
    }


    /**
     * Also shows the not-found toast when there is no adapter. Because syncCheckStates calls this
     * on every show, such devices see that toast each time the toolbar opens.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(application, R.string.bluetooth_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * Reads the comma-separated list of allowed location providers; a null list counts as off.
     * Example: "network,gps" contains gps and gives true.
     */
    public static boolean isGpsEnabled(Context context) {
        String allowedProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (allowedProviders != null) {
            return allowedProviders.contains(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    final void openLocationSettings(){
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.application.startActivity(intent);
    }


    /**
     * These fields are initialised when the object is constructed, before initView can run, so the
     * listeners are ready when initView and syncCheckStates attach them.
     */
    private View.OnClickListener buttonClickListener = new ToolbarClickListener(this);
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new ToolbarCheckListener(this);

    /**
     * Starts this app's own home activity with the intent from createHomeIntent.
     */
    final void goHome(){
        Intent i = createHomeIntent();
        this.application.startActivity(i);
    }
    
    
    
    /**
     * setPackage limits the intent to this app, so no other home app can be picked. The
     * showWorkspace extra is set to true for the receiving activity to read.
     */
    public Intent createHomeIntent() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.putExtra("showWorkspace", true);
        homeIntent.setPackage(this.application.getPackageName());
        return homeIntent;
    }

    private ComponentName adminComponent;
    private DevicePolicyManager devicePolicyManager;


    /**
     * If LockScreenAdmin is an active device admin, the device locks at once. Otherwise this app's
     * home activity is started with the enterLockAdmin extra, and that activity handles the case.
     */
    public void lockScreen() {
        devicePolicyManager = (DevicePolicyManager) application.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(application, LockScreenAdmin.class);
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            devicePolicyManager.lockNow();
        }else {
            Intent i = createHomeIntent();
            i.putExtra("enterLockAdmin",true);
            application.startActivity(i);
        }
    }


}
