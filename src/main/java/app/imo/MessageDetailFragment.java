/*
 * Shows the images carried by one chat message in a vertical list and lets the user save any of
 * them to public storage. The message comes from newInstance or, after re-creation, from the
 * arguments, and initData copies its gallery items into the images list that the adapter shares. A
 * save request from a row goes through onSaveImageRequested to the permission check, which calls
 * saveImage only when the permission needed on this Android version is already granted. A loading
 * overlay is hidden two seconds after the data is set.
 */
package app.imo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter4.ItemListAdapter;
import app.analytics.AppConstants;
import app.base.BaseFragment2;
import app.model.ItemChatMessage;
import app.model.ItemGallery;
import app.model.StoreItem;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class MessageDetailFragment extends BaseFragment2 {
    private View rootView;


    private ArrayList<StoreItem> images = new ArrayList<>();


    private ItemListAdapter imageAdapter;


    private ImageView closeButton;
    private RecyclerView imageList;
    private View loadingView;
    private ItemChatMessage messageGroup;

    /**
     * The file is named after the item id, so saving the same item again replaces the earlier
     * file. A write failure is only logged, and no media scan or toast follows it.
     */
    private void saveImage(Bitmap bitmap, StoreItem itemImage) {

        // The image lands in an IMOImages folder under the public Pictures directory; mkdirs
        // creates any missing folders and does nothing if they already exist.
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File dir = new File(dirPath + "/IMOImages");
        dir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        // For item id 42 the file is Image-42.jpg.
        String fname = "Image-" + itemImage.getItemId() + ".jpg";
        File file = new File(dir, fname);
        if (file.exists())
            file.delete();
        // Try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is encoded as JPEG at quality 90 on the 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.download_success));
                        EventTracker.trackAction("ExternalStorage", "Scanned " + path + ":");
                        EventTracker.trackAction("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    private void checkStoragePermission(StoreItem itemImage, Bitmap bitmap) {
        // On API levels up to S_V2 the check uses READ_EXTERNAL_STORAGE, and on newer levels
        // READ_MEDIA_IMAGES. In every branch where the permission is missing the method returns
        // without saving.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // When no rationale is to be shown, the system permission request is made, with 2
                // here and 1 below as the request codes.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(activity,
                            AppConstants.storagePermissions,
                            2);
                    return;

                } else {
                    // When a rationale is due, a confirm dialog explains the need, and its
                    // positive action opens this app's settings page.
                    ViewUtils.showConfirmDialog(activity, App.getInstance().getLocalizedString(R.string.mess_access_storage), (dialog, which) -> openReadPermissionSettings(dialog, which));
                    return;
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_MEDIA_IMAGES) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                    ActivityCompat.requestPermissions(activity,
                            AppConstants.mediaPermissions,
                            1);
                    return;

                } else {
                    ViewUtils.showConfirmDialog(activity, App.getInstance().getLocalizedString(R.string.mess_access_storage), (dialog, which) -> openMediaPermissionSettings(dialog, which));
                    return;
                }
            }
        }
        saveImage(bitmap, itemImage);
    }

    /**
     * Opens the system details page for this package, where the user can grant the permission by
     * hand; the dialog and button arguments are not used. NEW_TASK starts that screen in its own
     * task.
     */
    private void openReadPermissionSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private void openMediaPermissionSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private void onSaveImageRequested(StoreItem selectedImage, Bitmap imageBitmap) {
        checkStoragePermission(selectedImage, imageBitmap);
    }


    /**
     * The message is held in a field and in the arguments, so a re-created fragment gets it back
     * in onCreate.
     */
    public static MessageDetailFragment newInstance(ItemChatMessage messageGroup) {
        MessageDetailFragment fragement = new MessageDetailFragment();
        fragement.messageGroup = messageGroup;
        Bundle args = new Bundle();
        args.putSerializable("messageGroup", messageGroup);
        fragement.setArguments(args);
        return fragement;
    }


    private void initAdapter() {
        // Each row reports the selected item and its bitmap, which are passed on to the permission
        // check.
        imageAdapter = new ItemListAdapter(activity, images, (selectedImage, imageBitmap) -> onSaveImageRequested(selectedImage, imageBitmap));

        imageList.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }


    private void initClick() {
        closeButton.setOnClickListener(v -> activity.onBackPressed());
    }



    private void initData() {
        images.clear();
        // messageGroup must be non-null and carry gallery data here, so the fragment has to be
        // created with a message.
        ItemGallery imageGroup = messageGroup.getData();
        images.addAll(imageGroup.getItemImages());
        imageAdapter.notifyDataSetChanged();

        // The overlay is hidden after a fixed 2000 ms whether or not the rows have finished
        // loading their images.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        }, 2000);

    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_imo_detail_message;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the message from the arguments, which is the only source when the framework
        // re-creates the fragment without newInstance.
        if (getArguments() != null) {
            messageGroup = (ItemChatMessage) getArguments().getSerializable("messageGroup");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        closeButton = rootView.findViewById(R.id.close);
        imageList = rootView.findViewById(R.id.list_image);
        // A vertical LinearLayoutManager shows the images as a single column.
        imageList.setLayoutManager(new LinearLayoutManager(activity));
        loadingView = rootView.findViewById(R.id.loading);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created first because initData fills the shared list and notifies it.
        initAdapter();
        initData();
        initClick();
    }
}
