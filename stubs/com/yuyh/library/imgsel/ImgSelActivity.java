/*
 * Stand-in for the ImageSelector library's (com.yuyh.library.imgsel) ImgSelActivity: lists the pictures on
 * the device's storage under the configured title; a tap on one returns its path as the "result" list with
 * RESULT_OK (single choice, as the app asks for). The camera cell and the crop step are left out: their
 * settings are only kept in ImgSelConfig.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImgSelActivity extends Activity {

    public static final String INTENT_CONFIG = "config";
    public static final String INTENT_RESULT = "result";

    private final List<String> pictures = new ArrayList<>();

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class);
        intent.putExtra(INTENT_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImgSelConfig config = (ImgSelConfig) getIntent().getSerializableExtra(INTENT_CONFIG);
        getWindow().setStatusBarColor(config.statusBarColor);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleTV = new TextView(this);
        titleTV.setText(config.title);
        titleTV.setTextColor(config.titleColor);
        titleTV.setBackgroundColor(config.titleBgColor);
        titleTV.setPadding(24, 24, 24, 24);
        root.addView(titleTV);
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Unlike the library, which reads the pictures from the MediaStore image index, this stub
        // walks every folder under external storage itself. It does so on the main thread, before
        // the list is shown, and keeps only files whose names end in the extensions tested in
        // findPictures.
        findPictures(Environment.getExternalStorageDirectory());
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(ImgSelActivity.this);
                ImageView thumbIV = new ImageView(ImgSelActivity.this);
                row.addView(thumbIV, new LinearLayout.LayoutParams(120, 120));
                TextView nameTV = new TextView(ImgSelActivity.this);
                nameTV.setText(new File(pictures.get(position)).getName());
                row.addView(nameTV);
                config.loader.displayImage(ImgSelActivity.this, pictures.get(position), thumbIV);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(pictures.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, result));
                finish();
            }
        });
    }

    private void findPictures(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                findPictures(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                pictures.add(file.getAbsolutePath());
            }
        }
    }
}
