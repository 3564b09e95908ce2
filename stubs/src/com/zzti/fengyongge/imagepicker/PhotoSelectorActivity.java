// Stand-in for the image picker library's PhotoSelectorActivity: the gallery is a device, so it returns
// up to "limit" image files of the device's pictures folder as the ArrayList<String> extra "photos".
package com.zzti.fengyongge.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int limit = getIntent().getIntExtra("limit", 1);
        ArrayList<String> photos = new ArrayList<String>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (photos.size() < limit && file.isFile()
                        && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    photos.add(file.getAbsolutePath());
                }
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("photos", photos);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
