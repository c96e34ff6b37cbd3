/*
 * Checks, explains and requests Android runtime permissions for either an Activity or a Fragment.
 * The requestIfNeeded entry points first test current grants with hasPermissions. If any
 * permission is missing, they hand off to the matching requestWithRationale method and return
 * false. That method either shows a rationale dialog whose OK button sends the system request, or
 * sends the request at once. The answer arrives asynchronously, and verifyPermissions reduces such
 * an array of grant codes to one boolean.
 */
package com.solvimex.mall.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.solvimex.mall.dialog.ConfirmDialog;

/**
 * 权限申请工具类
 *
 */

public class PermissionUtils {
    /**
     * Permission groups that callers pass as permissionsNames; a group counts as granted only when
     * every entry in it is granted.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] RECORD_AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] RECORD_AUDIO_CAMERA_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    public static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    public static final String[] SMS_PERMISSIONS = {Manifest.permission.SEND_SMS};
    public static final String[] PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    /**
     * 是否具备输入权限
     *
     * @param paramContext     context
     * @param permissionsNames 权限名称
     * @return
     */
    public static boolean hasPermissions(@NonNull Context paramContext, @NonNull String[] permissionsNames) {
        // An empty list asks for nothing, so it counts as granted; a null array still throws on
        // length despite the annotation.
        if (permissionsNames.length < 1) {
            return true;
        }
        for (String permissionsName : permissionsNames) {
            int perm = ActivityCompat.checkSelfPermission(paramContext, permissionsName);
            // Stops at the first permission not granted, so true needs all of them; for example,
            // camera granted but audio denied gives false.
            if (perm != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }


    /**
     * 校验应用权限
     *
     * @param permissionResults 权限结果
     * @return
     */
    public static boolean verifyPermissions(@Nullable final int[] permissionResults) {

        //没有授权结果
        if (null == permissionResults || permissionResults.length < 1) {
            // Null or empty results count as denied, the opposite of how hasPermissions treats an
            // empty name list.
            return false;
        }

        for (int result : permissionResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * 是否提示申请
     *
     * @param paramActivity    Activity
     * @param permissionsNames 权限
     * @return
     */
    public static boolean shouldShowRationale(@NonNull Activity paramActivity, @NonNull String[] permissionsNames) {
        // Returns true as soon as any one permission wants a rationale; an empty list never does.
        if (permissionsNames.length < 1) {
            return false;
        }
        for (String permissionsName : permissionsNames) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(paramActivity, permissionsName))
                return true;
        }

        return false;
    }

    /**
     * 是否提示申请
     *
     * @param paramFragment    Fragment
     * @param permissionsNames 权限
     * @return
     */
    public static boolean shouldShowFragmentRationale(@NonNull Fragment paramFragment,
                                                      @NonNull String[] permissionsNames) {
        if (permissionsNames.length < 1) {
            return false;
        }
        for (String permissionsName : permissionsNames) {
            // Same check as the Activity version, but it asks the fragment itself instead of going
            // through ActivityCompat.
            if (paramFragment.shouldShowRequestPermissionRationale(permissionsName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 询问申请权限
     *
     * @param activity    Activity
     * @param permissions 权限
     * @param requestCode 请求码
     */
    public static void requestWithRationale(@NonNull final Activity activity, @NonNull final String[] permissions, @Nullable final int requestCode, @Nullable String rationale) {
        // When a rationale is due, a non-cancelable dialog shows the text, and the system request
        // is sent only after the user taps OK.
        if (PermissionUtils.shouldShowRationale(activity, permissions)) {
            (new AlertDialog.Builder(activity)).setMessage(rationale).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    }).create().show();
        } else {
            // No rationale is needed, so the system request goes out directly with the caller's
            // request code.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }


    /**
     * 询问申请权限
     *
     * @param fragment    Fragment
     * @param permissions 权限
     * @param requestCode 请求码
     */
    public static void requestFragmentWithRationale(@NonNull final Fragment fragment, @NonNull final String[] permissions, @Nullable final int requestCode, @Nullable final String rationale) {
        // Does nothing when the fragment has no activity or its activity is finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        // A DialogFragment skips the rationale and requests at once, so a ConfirmDialog is never
        // opened from one.
        if (PermissionUtils.shouldShowFragmentRationale(fragment, permissions) && !(fragment instanceof DialogFragment)) {
            ConfirmDialog mShowTipDialog = new ConfirmDialog(fragment.getContext()).setMessageText(rationale).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request goes through the fragment's own requestPermissions, so the
                    // result is delivered to this fragment's callback.
                    fragment.requestPermissions(permissions, requestCode);
                }
            });
            mShowTipDialog.show();
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 为Fragment是否进行权限申请,不申请则返回现有权限
     *
     * @param fragment          Fragment
     * @param permissionsNames  权限
     * @param permissionRequest 权限请求码
     * @param permissionsTip    申请提示
     * @return true有权限 false无权限
     */
    public static boolean requestIfNeededForFragment(@NonNull final Fragment fragment,
                                                     @NonNull final String[] permissionsNames,
                                                     @Nullable final int permissionRequest,
                                                     @Nullable final String permissionsTip
    ) {
        // A detached fragment or a finishing activity returns true, reporting the permissions as
        // held without checking or requesting anything.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return true;

        // If any permission is missing, a request is started and false is returned; the real
        // outcome comes later in the permission-result callback under permissionRequest.
        if (!PermissionUtils.hasPermissions(fragment.getActivity(), permissionsNames)) {
            PermissionUtils.requestFragmentWithRationale(fragment, permissionsNames, permissionRequest, permissionsTip);
            return false;
        }
        return true;
    }

    /**
     * 为Activity是否进行权限申请,不申请则返回现有权限
     *
     * @param activity          Activity
     * @param permissionsNames  权限
     * @param permissionRequest 权限请求码
     * @param permissionsTip    申请提示
     * @return true有权限 false无权限
     */
    public static boolean requestIfNeeded(@NonNull final Activity activity,
                                          @NonNull final String[] permissionsNames,
                                          @Nullable final int permissionRequest,
                                          @Nullable final String permissionsTip
    ) {
        // Same flow for an Activity, without the detached or finishing check.
        if (!PermissionUtils.hasPermissions(activity, permissionsNames)) {

            PermissionUtils.requestWithRationale(activity, permissionsNames, permissionRequest, permissionsTip);

            return false;
        }
        return true;
    }

}
