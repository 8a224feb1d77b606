/*
 * Walks runtime permissions one at a time: location (request code 2), storage (3), call phone (4),
 * then receive SMS (5). Each step requests its permission if missing, or moves straight to the
 * next one when already granted. onRequestPermissionsResult resumes the chain from the code that
 * comes back, so the activity must forward its results here.
 */
package app.support;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionRequester {
    private Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * If the permission is missing but a rationale should be shown, nothing is requested and the
     * chain stops here. Every step follows the same rule.
     */
    private void requestCallPhonePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user chose not to be asked again. In the second case the system answers
            // denied at once and the chain moves on.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                ActivityCompat.requestPermissions(activity, permissions, 4);
            }
        } else {
            requestSmsPermission();
        }
    }

    /**
     * Reached from result code 1.
     */
    private void requestLocationPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                ActivityCompat.requestPermissions(activity, permissions, 2);
            }
        } else {
            // Already granted skips straight to the next step. After storage, an already granted
            // state likewise moves on to call phone.
            requestStoragePermission();
        }
    }

    /**
     * This is the last step: nothing follows, whether granted or not.
     */
    private void requestSmsPermission() {
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECEIVE_SMS)) {
                String[] permissions = new String[]{Manifest.permission.RECEIVE_SMS};
                ActivityCompat.requestPermissions(activity, permissions, 5);
            }
        }
    }

    private void requestStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(activity, permissions, 3);
            }
        } else {
            requestCallPhonePermission();
        }
    }

    /**
     * Grant and denial lead to the same next step, since both branches are empty. An empty
     * grantResults, as from a cancelled request, also moves on. Code 1 starts the chain at
     * location, code 5 ends it, and other codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        new StringBuilder().append("Permission result ").append(grantResults);
        // each result moves on to the next permission of the chain
        switch (requestCode) {
            case 1:
                // Only grantResults[0] is read, matching the single permission each step requests.
                int denied = PackageManager.PERMISSION_DENIED;
                if (grantResults.length > 0 && grantResults[0] == denied) {
                } else {
                }
                requestLocationPermission();
                break;

            case 2:
                denied = PackageManager.PERMISSION_DENIED;
                if (grantResults.length > 0 && grantResults[0] == denied) {
                } else {
                }
                requestStoragePermission();
                break;

            case 3:
                denied = PackageManager.PERMISSION_DENIED;
                if (grantResults.length > 0 && grantResults[0] == denied) {
                } else {

                }
                requestCallPhonePermission();
                break;

            case 4:
                denied = PackageManager.PERMISSION_DENIED;
                if (grantResults.length > 0 && grantResults[0] == denied) {
                } else {
                }
                requestSmsPermission();
                break;
            case 5:
                denied = PackageManager.PERMISSION_DENIED;
                if (grantResults.length > 0 && grantResults[0] == denied) {
                } else {
                }
                break;
            default:
                break;
        }
    }
}
