// Stand-in for the PictureSelector fork's PictureFileUtils: the picker keeps no cache here, so there is nothing to delete.
package com.luck.picture.lib.tools;

import android.content.Context;

public class PictureFileUtils {
    public static void deleteCacheDirFile(Context context) {
    }

    public static void deleteExternalCacheDirFile(Context context) {
    }
}
