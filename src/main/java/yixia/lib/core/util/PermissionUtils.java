/*
 * Runs Android runtime permission requests and reports the outcome. with() narrows the given
 * groups to permissions the app manifest declares, the setters attach handlers, and request()
 * sorts them into granted and pending. Pending permissions are asked for from PermissionActivity,
 * which reaches the request through the static instance field, may hand off to a RationaleHandler,
 * then classifies the grants and reports once to the callback and the listener. Calls must go
 * with, then setters, then request, and only the most recently built object is served by the
 * activity. Static helpers also check grants, open the app settings page and test camera access by
 * opening the camera.
 */
package yixia.lib.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 权限工具类
 */
public final class PermissionUtils {

    /**
     * The most recently constructed object; PermissionActivity has no other route to the request,
     * so it reads and drives this instance.
     */
    private static PermissionUtils instance;

    /**
     * Computed once when the class initialises, so AppContext must already hold a context by then;
     * only permissions listed here are ever requested.
     */
    private static final List<String> manifestPermissions = getManifestPermissions();

    /**
     * Return app manifest permission
     */
    public static List<String> getManifestPermissions() {
        return getPackagePermissions(AppContext.getContext().getPackageName());
    }

    /**
     * Return the permissions requested by the given package
     */
    public static List<String> getPackagePermissions(String packageName) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        // Stays empty when the package is not installed, so the caller gets an empty list instead
        // of an exception.
        List<String> permissions = Collections.emptyList();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            permissions = Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissions;
    }

    /**
     * Check if the permissions are granted
     *
     * @param permissions Permissions
     * @return True if all permissions are granted
     */
    public static boolean hasPermissions(String... permissions) {
        // Stops at the first permission not granted; with no arguments the result is true.
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if the permission is granted
     * 在 Android 6.0 之前，检查权限会一直为true
     *
     * @param permission Permission
     * @return True if the permission is granted
     */
    private static boolean isPermissionGranted(String permission) {
        // Below Android 6.0 permissions are granted at install time, so every permission counts as
        // granted here.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.support.v4.content.ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the setting page of the application
     */
    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + AppContext.getContext().getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
        // Activity.
        AppContext.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Set permissions
     */
    public static PermissionUtils with(String... permissions) {
        // Each call builds a new object and makes it the one PermissionActivity serves, replacing
        // any earlier request.
        return new PermissionUtils(permissions);
    }

    /**
     * Keeps the order in which the groups expand and drops duplicates.
     */
    private Set<String> requestedPermissions = new LinkedHashSet<>();

    private PermissionCallback permissionCallback;
    private PermissionListener permissionListener;
    private RationaleHandler rationaleHandler;
    private RequestStartListener requestStartListener;

    /**
     * These four lists are recreated by request() and startPermissionActivity() and filled while
     * the request runs.
     */
    private List<String> grantedPermissions;
    private List<String> pendingPermissions;
    private List<String> deniedPermissions;
    private List<String> permanentlyDeniedPermissions;

    private PermissionUtils(String... permissions) {
        // Each argument is expanded through PermissionGroups.getPermissions, and members the
        // manifest does not declare are dropped silently, so a group that is only partly declared
        // contributes just its declared members.
        for (String group : permissions) {
            for (String permission : PermissionGroups.getPermissions(group)) {
                if (manifestPermissions.contains(permission)) {
                    requestedPermissions.add(permission);
                }
            }
        }
        instance = this;
    }

    public PermissionUtils setRationaleHandler(RationaleHandler rationaleHandler) {
        this.rationaleHandler = rationaleHandler;
        return this;
    }

    public PermissionUtils setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        return this;
    }

    public PermissionUtils setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
        return this;
    }

    public PermissionUtils setRequestStartListener(RequestStartListener requestStartListener) {
        this.requestStartListener = requestStartListener;
        return this;
    }

    /**
     * Call after the setters; the result arrives through notifyResult, either at once or after the
     * activity round trip.
     */
    public void request() {
        grantedPermissions = new ArrayList<>();
        pendingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : requestedPermissions) {
                if (isPermissionGranted(permission)) {
                    grantedPermissions.add(permission);
                } else {
                    pendingPermissions.add(permission);
                }
            }
            // When everything is already granted, the callbacks fire synchronously from here and
            // no activity is shown.
            if (pendingPermissions.isEmpty()) {
                notifyResult();
            } else {
                startPermissionActivity();
            }
        } else {
            // Below 6.0 all requested permissions count as granted
            grantedPermissions.addAll(requestedPermissions);
            notifyResult();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startPermissionActivity() {
        // The denied lists are reset on every launch, including a retry from the rationale, so
        // each round starts them empty.
        deniedPermissions = new ArrayList<>();
        permanentlyDeniedPermissions = new ArrayList<>();
        PermissionActivity.start(AppContext.getContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean handleRationale(Activity activity) {
        if (rationaleHandler != null) {
            boolean shown = false;
            for (String permission : pendingPermissions) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    shown = true;
                    break;
                }
            }
            if (shown) {
                // Classifies before the rationale so that declining the retry reports the current
                // denied lists.
                classifyPermissions(activity);
                rationaleHandler.showRationale(
                        new RationaleHandler.Callback() {
                            @Override
                            public void onRationaleResult(boolean retry) {
                                if (retry) {
                                    startPermissionActivity();
                                } else {
                                    notifyResult();
                                }
                            }
                        }
                );
            }
            rationaleHandler = null;
            // True tells the activity to finish without requesting and leaves the handler's
            // callback to continue the flow.
            return shown;
        }
        return false;
    }

    /**
     * Rechecks every pending permission rather than reading result arrays; a denied one with no
     * rationale to show counts as permanently denied. The lists are appended to and not cleared
     * here.
     */
    private void classifyPermissions(Activity activity) {
        for (String permission : pendingPermissions) {
            if (isPermissionGranted(permission)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    permanentlyDeniedPermissions.add(permission);
                }
            }
        }
    }

    /**
     * Both the callback and the listener may be set, and each gets at most one call because each
     * is nulled after use. Example: CAMERA and RECORD_AUDIO requested, CAMERA already granted; if
     * the user denies RECORD_AUDIO and asks not to be asked again, granted holds 1 of 2 and both
     * denied lists hold RECORD_AUDIO, so onDenied runs.
     */
    private void notifyResult() {
        if (permissionCallback != null) {
            // The empty-pending test comes first, so when nothing was pending the denied lists,
            // which that path never creates, are not read.
            if (pendingPermissions.size() == 0 || requestedPermissions.size() == grantedPermissions.size()) {
                permissionCallback.onGranted();
            } else {
                // With pending permissions but none denied, no callback method is called.
                if (!deniedPermissions.isEmpty()) {
                    permissionCallback.onDenied();
                }
            }
            permissionCallback = null;
        }

        if (permissionListener != null) {
            if (pendingPermissions.size() == 0 || requestedPermissions.size() == grantedPermissions.size()) {
                permissionListener.onAllGranted(grantedPermissions);
            } else {
                if (!deniedPermissions.isEmpty()) {
                    permissionListener.onDenied(permanentlyDeniedPermissions, deniedPermissions);
                }
            }
            permissionListener = null;
        }

        rationaleHandler = null;
        requestStartListener = null;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class PermissionActivity extends Activity {

        public static void start(Context context) {
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // Window flags are applied before super.onCreate; FLAG_NOT_TOUCHABLE stops the window
            // from receiving touches.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // No request object exists, for instance when the activity is started without with(),
            // so it only logs and closes.
            if (PermissionUtils.instance == null) {
                super.onCreate(savedInstanceState);
                Log.e("PermissionUtils", "request permissions failed");
                finish();
                return;
            }
            // The listener gets the activity before super.onCreate and before any rationale or
            // request.
            if (PermissionUtils.instance.requestStartListener != null) {
                PermissionUtils.instance.requestStartListener.beforeRequest(this);
            }
            super.onCreate(savedInstanceState);
            if (PermissionUtils.instance.handleRationale(this)) {
                finish();
                return;
            }
            // Pending is null only if request() never ran on this instance; an empty list closes
            // the activity without asking.
            if (PermissionUtils.instance.pendingPermissions != null) {
                int size = PermissionUtils.instance.pendingPermissions.size();
                if (size <= 0) {
                    finish();
                    return;
                }
                // Request code 1 is not checked when the result comes back.
                requestPermissions(PermissionUtils.instance.pendingPermissions.toArray(new String[size]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The result arrays are ignored; classification rechecks each grant itself.
            PermissionUtils.instance.onPermissionResult(this);
            finish();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Any touch that reaches the activity closes it and is consumed.
            finish();
            return true;
        }
    }

    /**
     * 判断是否有摄像头权限，通过 mHasPermission 属性获取
     */
    public static boolean canUseCamera() {
        // Opening the default camera is the test: if opening fails or the parameter round trip
        // throws, the answer stays false.
        boolean canUse = false;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            // Camera.open() returns null on a device with no back-facing camera; the exception
            // that follows is caught and gives false.
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            canUse = hasCameraPermission(mCamera);
        } catch (Exception e) {
        }
        // The camera is released even when the check failed, so it is not left held.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
            }
        }
        return canUse;
    }

    /**
     * Reads the private mHasPermission field by reflection; if the field is absent or cannot be
     * read, the result stays true.
     */
    public static boolean hasCameraPermission(Camera camera) {
        boolean hasPermission = true;
        try {
            // getDeclaredField looks only in the camera's exact runtime class, not its
            // superclasses.
            Field mHasPermission = camera.getClass().getDeclaredField("mHasPermission");
            mHasPermission.setAccessible(true);
            hasPermission = (Boolean) mHasPermission.get(camera);
        } catch (Exception e) {

        }
        return hasPermission;
    }

    /**
     * Called from PermissionActivity once the system permission dialog returns.
     */
    private void onPermissionResult(Activity activity) {
        classifyPermissions(activity);
        notifyResult();
    }


    /**
     * Yes/no result; onDenied fires only when at least one permission ended up denied.
     */
    public interface PermissionCallback {
        /**
         * request permissions successd
         */
        void onGranted();
        /**
         * request permissions failed
         */
        void onDenied();
    }

    /**
     * Detailed result; the permanently denied list is a subset of the denied list.
     */
    public interface PermissionListener {
        /**
         * request permissions successd
         *
         * @param grantedPermissions  granted permissions
         */
        void onAllGranted(List<String> grantedPermissions);

        /**
         * request permissions failed
         *
         * @param permanentDeniedPermissions  permanent denied permissions
         * @param deniedPermissions           all denied permissions
         */
        void onDenied(List<String> permanentDeniedPermissions, List<String> deniedPermissions);
    }

    public interface RequestStartListener {
        /**
         * Called before the permissions are requested
         */
        void beforeRequest(Activity activity);
    }

    /**
     * Consulted only when a pending permission has a rationale to show; retry true relaunches the
     * request, false reports the current result.
     */
    public interface RationaleHandler {
        /**
         * For some reason the permission has been denied
         *
         * @param callback The callback with result
         */
        void showRationale(Callback callback);

        interface Callback {
            void onRationaleResult(boolean retry);
        }
    }
}
