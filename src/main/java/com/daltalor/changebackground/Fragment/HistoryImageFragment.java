/*
 * Shows the images in the app folder as a two-column grid, storing each name without its extension
 * and rebuilding paths by appending the JPG suffix. A tap opens the image in a viewer. A long
 * press starts a selection mode in which taps add images, the title shows the count and total
 * size, and share, delete and cancel act on the selection. All UI setup waits for read storage
 * permission, running either at once or from onRequestPermissionsResult.
 */
package com.daltalor.changebackground.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalor.changebackground.Adapter.ImageHistoryAdapter;
import com.daltalor.changebackground.R;
import com.daltalor.changebackground.RequestPermisstion;
import com.daltalor.changebackground.Untils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryImageFragment extends Fragment implements ImageHistoryAdapter.onClickImageViewListenner, View.OnClickListener {

    View v;
    RecyclerView recyclerView;
    ImageHistoryAdapter imageHistoryAdapter;
    ArrayList<String> filenames;
    /**
     * Names, without extension, selected in long-press mode. Both share and delete read this list.
     */
    ArrayList<String> fileToDelete;
    RequestPermisstion mRequestPermisstion;
    TextView tv_title;
    ImageView img_back, img_share, img_delete, img_cancel;
    /**
     * True while selection mode is active. It decides whether a tap selects an image or opens it.
     */
    boolean longclick;
    /**
     * Running byte total of the selected files, reset when a new selection starts.
     */
    long listFileSize;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_folder_image, container, false);
        filenames = new ArrayList<>();
        fileToDelete = new ArrayList<>();
        listFileSize = 0;
        // If permission is denied, initUI never runs, so the views and adapter stay unset.
        checkPermission();
        return v;
    }

    private void checkPermission() {
        mRequestPermisstion = new RequestPermisstion(getActivity());
        if (!mRequestPermisstion.checkPermissionForReadExStorage()) {
            // Request code 10 matches the case handled in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
        } else {
            initUI();
            loadImageFromDevice();
            initRecycleview();
        }

    }

    private void initRecycleview() {
        imageHistoryAdapter = new ImageHistoryAdapter(getActivity(), filenames, this, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(imageHistoryAdapter);

    }

    private void initUI() {
        recyclerView = v.findViewById(R.id.rc_his);
        tv_title = v.findViewById(R.id.tv_title);
        img_back = v.findViewById(R.id.img_back_history);
        img_share = v.findViewById(R.id.img_share);
        img_delete = v.findViewById(R.id.img_del);
        img_cancel = v.findViewById(R.id.img_can);
        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
    }

    private ArrayList<String> loadImageFromDevice() {
        // Cleared first so that a reload after deleting does not duplicate entries.
        if (filenames.size() != 0) {
            filenames.clear();
        }
        File folder = new File(Untils.FOLDER_APP);

        if (folder != null) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Each name is inserted at the front, which reverses the order of the folder
                    // listing. The extension is cut at the last dot, so a file named "a.jpg" is
                    // stored as "a".
                    filenames.add(0, files[i].getName().substring(0, files[i].getName().lastIndexOf('.')));
                }
            }
        }
        // An empty folder hides the grid completely.
        if (filenames.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);

        }
        return filenames;
    }

    @Override
    public void onClick(int position) {
        if (longclick) {
            fileToDelete.add(filenames.get(position));
            checkList(position);
        } else {
            // The path is rebuilt with the JPG suffix, so only files saved with that suffix
            // resolve.
            String filepath = Untils.FOLDER_APP + filenames.get(position) + Untils.JPG;

            File file = new File(filepath);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From Android N onward, passing file URIs to other apps is blocked, so a
                // FileProvider content URI is used instead, with the authority set to the package
                // name plus ".provider".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file), "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onLongclick(int position) {
        // A long press starts a selection only when nothing is selected yet. During a selection it
        // is ignored, and ordinary taps add images.
        if (fileToDelete.size() == 0) {
            listFileSize = 0;
            fileToDelete.add(filenames.get(position));
            imageHistoryAdapter.setLongclick(true);
            longclick = true;
            img_share.setVisibility(View.VISIBLE);
            img_delete.setVisibility(View.VISIBLE);
            img_cancel.setVisibility(View.VISIBLE);
            checkList(position);
        }
    }

    private void checkList(int pos) {
        if (fileToDelete.size() != 0) {
            File file = new File(Untils.FOLDER_APP + filenames.get(pos) + Untils.JPG);
            // The size of each selected file is added to the total. For example, files totalling
            // 1,572,864 bytes show as "1.50 Mb".
            listFileSize += file.length();
            tv_title.setText(getString(R.string.selected) + " " + fileToDelete.size() + "\n" + " (" + getStringSizeLengthFile(listFileSize) + " )");
        }
    }


    /**
     * The thresholds are powers of 1024. Anything under 1 MiB is shown in Kb, so 512 bytes gives
     * "0.50 Kb", and sizes of 1 TiB or more return an empty string.
     */
    private static String getStringSizeLengthFile(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;
        if (size < sizeMb)
            return df.format(size / sizeKb) + " Kb";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " Mb";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " Gb";
        return "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_history:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.img_share:
                shareListImage();
                break;
            case R.id.img_del:
                deleteListImages();
                break;
            case R.id.img_can:
                // Cancel restores the title, hides the action icons, clears the adapter's
                // selection state and leaves selection mode.
                tv_title.setText(getString(R.string.folderTitle));
                img_cancel.setVisibility(View.GONE);
                img_delete.setVisibility(View.GONE);
                img_share.setVisibility(View.GONE);
                imageHistoryAdapter.removeItemLongclick();
                fileToDelete.clear();
                longclick = false;
                break;
        }


    }

    private void deleteListImages() {
        if (fileToDelete.size() != 0) {
            // The result of each delete is not checked. Afterwards the list is reloaded from disk,
            // so the grid shows whatever files remain.
            for (int i = 0; i <= fileToDelete.size() - 1; i++) {
                new File(Untils.FOLDER_APP + fileToDelete.get(i) + Untils.JPG).delete();
            }
            imageHistoryAdapter.updateList(loadImageFromDevice());
            img_cancel.setVisibility(View.GONE);
            img_delete.setVisibility(View.GONE);
            img_share.setVisibility(View.GONE);
            tv_title.setText(getString(R.string.folderTitle));
            imageHistoryAdapter.removeItemLongclick();
            fileToDelete.clear();
            longclick = false;
        }


    }

    private void shareListImage() {
        ArrayList<Uri> uris = new ArrayList<>();
        if (fileToDelete.size() != 0) {
            for (int i = 0; i <= fileToDelete.size() - 1; i++) {
                File imagefile = new File(Untils.FOLDER_APP + fileToDelete.get(i) + Untils.JPG);
                Uri uri = Uri.fromFile(imagefile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", imagefile);
                }
                uris.add(uri);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // ACTION_SEND_MULTIPLE carries all the selected URIs in EXTRA_STREAM, and the read
            // grant lets the receiving app open them.
            startActivity(Intent.createChooser(intent, "Share Image:"));

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1, a successful result reloads the list from disk into the adapter.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                imageHistoryAdapter.updateList(loadImageFromDevice());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initUI();
                    loadImageFromDevice();
                    initRecycleview();
                } else {
                    Log.e("check_permisstion", "fail: ");
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View rootView = view.findViewById(R.id.layoutRoot);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
