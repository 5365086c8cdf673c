/*
 * Wraps runtime permission checks and requests for the camera and the external storage permissions
 * against one activity. Each check method returns the grant state and also writes it to the static
 * kq, so kq holds only the result of the most recent check on any instance. The request methods
 * hand the result back to the activity's permission callback under the request code given.
 */
package com.daltalor.changebackground;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class RequestPermisstion {
    Context mContext;
    Activity activity;
    /**
     * Static, so every instance shares it; it reflects only the last check call made.
     */
    public static boolean kq;

    public RequestPermisstion(Activity activity) {
        this.activity = activity;
        this.mContext = activity;
    }

    /**
     * Returns true only when CAMERA is granted, storing the same value in kq.
     */
    public boolean checkPermissionForCamera() {
        int result = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            kq = true;
            return true;
        } else {
            kq = false;
            return false;
        }
    }

    /**
     * Same pattern for READ_EXTERNAL_STORAGE; a denial sets kq to false.
     */
    public boolean checkPermissionForReadExStorage() {
        int result = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            kq = true;
            return true;
        } else {
            kq = false;
            return false;
        }
    }

    /**
     * Same pattern for WRITE_EXTERNAL_STORAGE.
     */
    public boolean checkPermissionForWriteExStorage() {

        int result = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            kq = true;
            return true;
        } else {
            kq = false;
            return false;
        }
    }

    /**
     * Return values are dropped and each call overwrites kq, so afterwards kq equals the camera
     * result alone: with storage granted and camera denied, kq is false.
     */
    public void checkPermisstion() {
        checkPermissionForWriteExStorage();
        checkPermissionForReadExStorage();
        checkPermissionForCamera();

    }

    /**
     * All three permissions are asked in one request; the result comes back to the activity with
     * this request code.
     */
    public void sendRequest(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }

    /**
     * Asks for CAMERA alone under the given request code.
     */
    public void sendRequestCamera(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE alone.
     */
    public void sendRequestWriteStorage(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE alone.
     */
    public void sendRequestReadStorage(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }
}
