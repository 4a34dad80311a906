// Stand-in for com.lzy.imagepicker.ui.ImageGridActivity of an image picker library that no registry
// here serves. Written from the app's caller (PersonInfoActivity): lists the image files found in
// the device's Pictures and DCIM folders (and a camera cell when ImagePicker.isShowCamera()),
// crops the picked one to ImagePicker's focus shape and output size when isCrop(), and hands it
// back as ImagePicker.EXTRA_RESULT_ITEMS with result code ImagePicker.RESULT_CODE_ITEMS. The
// extra "TAKE" opens the camera at once.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageGridActivity extends Activity {
    private static final int REQUEST_CAMERA = 1001;
    /** Image paths, newest first; a null entry is the camera cell. */
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePicker picker = ImagePicker.getInstance();
        List<File> files = new ArrayList<>();
        // Images come only from files under the public Pictures and DCIM folders, searched at most
        // four folder levels deep, unlike the library, which queries the MediaStore image table
        // and groups the results by folder.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files, 0);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files, 0);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        if (picker.isShowCamera()) {
            paths.add(null);
        }
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        if (files.isEmpty()) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        final ImageLoader loader = picker.getImageLoader();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String path = paths.get(position);
                if (path == null) {
                    TextView camera = new TextView(ImageGridActivity.this);
                    camera.setText("拍照");
                    camera.setGravity(Gravity.CENTER);
                    camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    return camera;
                }
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (loader != null) {
                    loader.displayImage(ImageGridActivity.this, path, image, size, size);
                } else {
                    image.setImageBitmap(decode(path, size));
                }
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (paths.get(position) == null) {
                takePhoto();
            } else {
                // A tap hands back that one image at once, whatever setMultiMode or setSelectLimit
                // hold, unlike the library, where multi mode lets the user select several images
                // and then confirm.
                deliver(paths.get(position));
            }
        });
        setContentView(grid);
        if (getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false)) {
            takePhoto();
        }
    }

    private static void collect(File dir, List<File> out, int depth) {
        File[] children = dir == null || depth > 3 ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out, depth + 1);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)$")) {
                out.add(f);
            }
        }
    }

    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void takePhoto() {
        // The intent names no output file, so only the camera's small preview bitmap comes back,
        // whereas the library passes a file for the full-size photo.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // without an output file the camera hands back its picture as the "data" extra
        Object photo = resultCode == RESULT_OK && data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        if (photo instanceof Bitmap) {
            deliver(save((Bitmap) photo, "photo_"));
        } else if (getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false)) {
            finish();
        }
    }

    private void deliver(String path) {
        ImagePicker picker = ImagePicker.getInstance();
        if (path != null && picker.isCrop()) {
            // No user step happens here: the centre is cut automatically, while the library opens
            // a crop screen where the user moves the focus box.
            path = crop(path, picker);
        }
        if (path == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(path));
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    /** Cuts the centre of the image to the focus box's shape and scales it to the output size. */
    private String crop(String path, ImagePicker picker) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return null;
        }
        float ratio = (float) picker.getFocusWidth() / picker.getFocusHeight();
        int w = src.getWidth(), h = src.getHeight();
        int cw = Math.min(w, Math.round(h * ratio)), ch = Math.min(h, Math.round(cw / ratio));
        Rect from = new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
        Rect to = new Rect(0, 0, picker.getOutPutX(), picker.getOutPutY());
        Bitmap out = Bitmap.createBitmap(to.width(), to.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (picker.getStyle() == CropImageView.Style.CIRCLE && !picker.isSaveRectangle()) {
            canvas.drawOval(new RectF(to), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(src, from, to, paint);
        return save(out, "crop_");
    }

    private String save(Bitmap bitmap, String prefix) {
        File file = new File(getCacheDir(), prefix + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
