// Stand-in for the PictureSelector fork's PictureSelector: no picker, previewer or player here; picks return nothing and results hold only what an intent carries.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private PictureSelector() {
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector();
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector();
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel();
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel();
    }

    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
    }

    public void externalPictureVideo(LocalMedia media) {
    }

    /** The media list an activity result carries, or an empty list. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Serializable result = data == null ? null : data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        return result instanceof List ? (List<LocalMedia>) result : new ArrayList<LocalMedia>();
    }
}
