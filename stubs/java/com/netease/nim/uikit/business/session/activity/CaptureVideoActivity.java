/*
 * Stand-in for the NIM UIKit's video capture screen. There is no camera here: "完成" writes an empty
 * clip to the path it was given and returns it (RESULT_OK, path in EXTRA_DATA_FILE_NAME); back cancels.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.netease.nim.uikit.common.activity.UI;

import java.io.File;
import java.io.IOException;

public class CaptureVideoActivity extends UI {
    public static final String EXTRA_DATA_FILE_NAME = "EXTRA_DATA_FILE_NAME";

    public static void start(Activity activity, String videoFilePath, int captureCode) {
        Intent intent = new Intent(activity, CaptureVideoActivity.class);
        intent.putExtra(EXTRA_DATA_FILE_NAME, videoFilePath);
        activity.startActivityForResult(intent, captureCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> finishCapture());
        setContentView(done);
    }

    private void finishCapture() {
        String path = getIntent().getStringExtra(EXTRA_DATA_FILE_NAME);
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            Toast.makeText(this, "保存视频失败", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_DATA_FILE_NAME, path));
        finish();
    }
}
