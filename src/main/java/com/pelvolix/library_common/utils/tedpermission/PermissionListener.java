/*
 * Receives a TedPermission outcome: either all granted, or the permissions still denied.
 */
package com.pelvolix.library_common.utils.tedpermission;

import java.util.ArrayList;

/**
 * Result of TedPermission.check.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
