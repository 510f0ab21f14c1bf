/* Replacement for the ad SDK's permission list: the permissions its ads need. */
package com.oct.ytr.xs.cl.perm;

import android.Manifest;

public class SdkPermissions {
    public static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
    };
}
