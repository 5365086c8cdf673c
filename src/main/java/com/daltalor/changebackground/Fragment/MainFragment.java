/*
 * Home screen fragment. Its photo button opens the system gallery picker once read permission is
 * held, and its history button stacks HistoryImageFragment. The picked image's URI comes back in
 * onActivityResult and opens BrushPhotoFragment. Both screens are added on top of this one with
 * the same animations and a back stack entry, so back returns here.
 */
package com.daltalor.changebackground.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daltalor.changebackground.R;
import com.daltalor.changebackground.RequestPermisstion;

/**
 * Home screen: picks a photo from the gallery for BrushPhotoFragment, or opens the history.
 */
public class MainFragment extends Fragment implements View.OnClickListener {
    View v;
    Button btn_photo, btn_history;
    RequestPermisstion mRequestPermisstion;
    /**
     * Used both as the permission request code and as the picker's request code.
     */
    private static final int PICK_IMAGE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_main, container, false);
        initUI();
        return v;
    }

    private void initUI() {
        btn_photo = v.findViewById(R.id.btn_photo);
        btn_history = v.findViewById(R.id.btn_history);
        btn_photo.setOnClickListener(this);
        btn_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photo:
                mRequestPermisstion = new RequestPermisstion(getActivity());
                if (!mRequestPermisstion.checkPermissionForReadExStorage()) {
                    // Without permission this tap only asks for it; the picker is not started on
                    // this path.
                    mRequestPermisstion.sendRequest(PICK_IMAGE);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                }
                break;
            case R.id.btn_history:
                addFragment(new HistoryImageFragment());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and a null intent skip straight to super and open
        // nothing.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // The content URI is passed as text; BrushPhotoFragment receives it through
            // getInstance.
            addFragment(BrushPhotoFragment.getInstance(data.getData().toString()));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addFragment(Fragment fragment) {
        // add, not replace, keeps this fragment's view underneath, which is why the added screens
        // make their root clickable. The class name is the tag, and the back stack entry lets back
        // remove the screen.
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .add(R.id.frame_container, fragment, fragment.getClass().getName()).addToBackStack(null).commit();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes taps, so they do not fall through to the intro below.
        view.findViewById(R.id.layoutRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
