/* Stand-in for Zhihu Matisse (com.zhihu.matisse image picker, not served by any registry): only the members this app calls. */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker. It has no screen: it returns the files the run hands it in the system property
 * {@value #PICK_FILES_PROPERTY} (paths separated by the platform path separator, ':'), at most
 * as many as the caller allows. Files that do not exist are skipped. With no file it answers
 * RESULT_CANCELED, as when the user backs out.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String PICK_FILES_PROPERTY = "matisse.pick.files";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        ArrayList<Uri> selected = new ArrayList<>();
        String files = System.getProperty(PICK_FILES_PROPERTY);
        if (!TextUtils.isEmpty(files)) {
            for (String path : files.split(File.pathSeparator)) {
                if (selected.size() >= max) {
                    break;
                }
                File file = new File(path.trim());
                if (!path.trim().isEmpty() && file.isFile()) {
                    selected.add(Uri.fromFile(file));
                }
            }
        }
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, selected);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
