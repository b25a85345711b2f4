// Stand-in for the picker screen of PictureSelector 2.x (com.luck.picture.lib), which no registry serves in this API: a grid of the shared pictures folders' images (and videos) to pick from.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * In this stub the picker screen is built in code, and media are found by walking the shared
 * Pictures, DCIM and (for ofAll) Movies folders on disk, three folder levels down, skipping hidden
 * folders and empty files. PictureSelector instead queries the Android media store. Each file's
 * kind is taken only from its name's extension, so files with other extensions are never listed. A
 * camera request never opens a camera: it shows a toast and ends with a cancelled result.
 */
public class PictureSelectorActivity extends Activity {

    static final String EXTRA_RESULT = "extra_result_media";
    static final String EXTRA_MIME_TYPE = "mime_type";
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_MAX = "max_select";
    static final String EXTRA_MAX_VIDEO = "max_video_select";
    static final String EXTRA_MIN = "min_select";
    static final String EXTRA_SPAN = "span_count";
    static final String EXTRA_MODE = "selection_mode";
    static final String EXTRA_CAMERA_TILE = "camera_tile";
    static final String EXTRA_CROP = "crop";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_GIF = "gif";
    static final String EXTRA_START_CAMERA = "start_camera";
    static final String EXTRA_THUMB_SIZE = "thumb_size";
    static final String EXTRA_SELECTED = "selected";

    private final List<LocalMedia> mMedia = new ArrayList<>();
    private final List<LocalMedia> mSelected = new ArrayList<>();
    private boolean mCameraTile;
    private int mMode;
    private int mMax;
    private int mMaxVideo;
    private int mMin;
    private int mThumbSize;
    private TextView mDone;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        if (intent.getBooleanExtra(EXTRA_START_CAMERA, false)) {
            // The camera is a device this stand-in has not got: the photo never comes.
            cameraUnavailable();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int mimeType = intent.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        mMode = intent.getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE);
        mMax = intent.getIntExtra(EXTRA_MAX, 9);
        mMaxVideo = intent.getIntExtra(EXTRA_MAX_VIDEO, 1);
        mMin = intent.getIntExtra(EXTRA_MIN, 0);
        mCameraTile = intent.getBooleanExtra(EXTRA_CAMERA_TILE, false);
        mThumbSize = intent.getIntExtra(EXTRA_THUMB_SIZE, 160);
        loadMedia(mimeType == PictureMimeType.ofAll(), intent.getBooleanExtra(EXTRA_GIF, true));
        restoreSelection(intent.getSerializableExtra(EXTRA_SELECTED));
        setContentView(buildContent(mimeType == PictureMimeType.ofAll() ? "图片和视频" : "图片",
                intent.getIntExtra(EXTRA_SPAN, 4)));
        updateDone();
    }

    private View buildContent(String title, int span) {
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (14 * dp);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.parseColor("#393A3E"));
        TextView back = barText("返回", pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        bar.addView(barText(title, pad), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mDone = barText("完成", pad);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelected.size() < mMin) {
                    Toast.makeText(PictureSelectorActivity.this, "最少选择" + mMin + "项", Toast.LENGTH_SHORT).show();
                    return;
                }
                deliver(mSelected);
            }
        });
        mDone.setVisibility(mMode == PictureConfig.SINGLE ? View.GONE : View.VISIBLE);
        bar.addView(mDone, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (mMedia.isEmpty() && !mCameraTile) {
            TextView empty = new TextView(this);
            empty.setText("没有找到图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }
        final int cell = getResources().getDisplayMetrics().widthPixels / Math.max(1, span);
        GridView grid = new GridView(this);
        grid.setNumColumns(Math.max(1, span));
        mAdapter = new MediaAdapter(cell);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTileClick(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void onTileClick(int position) {
        if (mCameraTile && position == 0) {
            // Taking a photo needs the camera, a device this stand-in has not got.
            cameraUnavailable();
            return;
        }
        LocalMedia media = mMedia.get(mCameraTile ? position - 1 : position);
        if (mMode == PictureConfig.SINGLE) {
            List<LocalMedia> one = new ArrayList<>();
            one.add(media);
            deliver(one);
            return;
        }
        if (mSelected.contains(media)) {
            mSelected.remove(media);
        } else {
            boolean video = PictureMimeType.isPictureType(media.getPictureType()) == 2;
            int limit = video ? mMaxVideo : mMax;
            if (count(video) >= limit) {
                Toast.makeText(this, "你最多可以选择" + limit + (video ? "个视频" : "张图片"), Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(media);
        }
        updateDone();
        mAdapter.notifyDataSetChanged();
    }

    private int count(boolean video) {
        int n = 0;
        for (LocalMedia media : mSelected) {
            if ((PictureMimeType.isPictureType(media.getPictureType()) == 2) == video) {
                n++;
            }
        }
        return n;
    }

    private void updateDone() {
        if (mDone != null) {
            mDone.setText(mSelected.isEmpty() ? "完成" : "完成(" + mSelected.size() + "/" + mMax + ")");
        }
    }

    private void cameraUnavailable() {
        Toast.makeText(this, "相机不可用", Toast.LENGTH_SHORT).show();
    }

    /** Returns the picked media, marked cropped and compressed as the options asked. */
    private void deliver(List<LocalMedia> picked) {
        boolean crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        boolean compress = getIntent().getBooleanExtra(EXTRA_COMPRESS, false);
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (LocalMedia media : picked) {
            LocalMedia out = new LocalMedia(media.getPath(), media.getPictureType(), media.getDuration());
            boolean image = PictureMimeType.isPictureType(media.getPictureType()) == 1;
            // PictureSelector crops an image into a new file; this stub crops nothing, so the cut
            // path is the original file.
            if (crop && image) {
                out.setCut(media.getPath());
            }
            // Likewise nothing is compressed here: the compress path is the original file, so
            // PictureSelector.getPath returns the same original file whether or not crop or
            // compress was asked for.
            if (compress && image) {
                out.setCompressed(media.getPath());
            }
            result.add(out);
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    private void restoreSelection(Object selected) {
        if (!(selected instanceof List)) {
            return;
        }
        for (Object item : (List<?>) selected) {
            if (!(item instanceof LocalMedia)) {
                continue;
            }
            for (LocalMedia media : mMedia) {
                if (media.getPath().equals(((LocalMedia) item).getPath()) && !mSelected.contains(media)) {
                    mSelected.add(media);
                }
            }
        }
    }

    /** Lists the media of the shared Pictures and DCIM folders (and Movies), newest first. */
    private void loadMedia(boolean withVideo, boolean withGif) {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files, 3);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files, 3);
        if (withVideo) {
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), files, 3);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            String mime = mimeOf(file.getName());
            if (mime == null || (!withGif && mime.equals("image/gif"))) {
                continue;
            }
            boolean video = mime.startsWith("video");
            if (video && !withVideo) {
                continue;
            }
            mMedia.add(new LocalMedia(file.getAbsolutePath(), mime, video ? durationOf(file) : 0));
        }
    }

    private static void collect(File dir, List<File> out, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (depth > 0 && !child.getName().startsWith(".")) {
                    collect(child, out, depth - 1);
                }
            } else if (child.length() > 0) {
                out.add(child);
            }
        }
    }

    private static String mimeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            default:
                return null;
        }
    }

    private static long durationOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private class MediaAdapter extends BaseAdapter {

        private final int mCell;

        MediaAdapter(int cell) {
            mCell = cell;
        }

        @Override
        public int getCount() {
            return mMedia.size() + (mCameraTile ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return mCameraTile && position == 0 ? null : mMedia.get(mCameraTile ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout tile = new FrameLayout(PictureSelectorActivity.this);
            tile.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCell));
            LocalMedia media = (LocalMedia) getItem(position);
            if (media == null) {
                TextView camera = new TextView(PictureSelectorActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.parseColor("#555555"));
                tile.addView(camera, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return tile;
            }
            ImageView image = new ImageView(PictureSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#DDDDDD"));
            tile.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(PictureSelectorActivity.this).load(new File(media.getPath()))
                    .apply(new RequestOptions().override(mThumbSize, mThumbSize).centerCrop())
                    .into(image);
            int index = mSelected.indexOf(media);
            if (index >= 0) {
                TextView check = new TextView(PictureSelectorActivity.this);
                check.setText(String.valueOf(index + 1));
                check.setTextColor(Color.WHITE);
                check.setGravity(Gravity.CENTER);
                check.setBackgroundColor(Color.parseColor("#3A8DF7"));
                int size = mCell / 4;
                tile.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            if (PictureMimeType.isPictureType(media.getPictureType()) == 2) {
                TextView label = new TextView(PictureSelectorActivity.this);
                label.setText("视频 " + media.getDuration() / 1000 + "s");
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(Color.parseColor("#80000000"));
                tile.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            }
            return tile;
        }
    }
}
