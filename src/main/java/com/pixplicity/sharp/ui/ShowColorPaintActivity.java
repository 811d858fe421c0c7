/*
 * Shows an image from a serializable extra in a paint view, saves a JPEG snapshot of that view to
 * external storage, and shares the saved file. onStart reloads the image from the current intent,
 * which onNewIntent replaces. The save button runs saveImg only after the permission callback
 * reports true. saveImg renders the view to a bitmap, writes it to a timestamped path and records
 * that path in outputPicpath, which shareImg then reads.
 */
package com.pixplicity.sharp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.pixplicity.sharp.R;
import com.pixplicity.sharp.b.SvgInfo;
import com.pixplicity.sharp.databinding.SfclActivityShowColorpaintBinding;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.base.b_2;
import com.viterbi.common.f.o;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShowColorPaintActivity extends BaseActivity<SfclActivityShowColorpaintBinding, b_2> {

    /**
     * Path of the last successful save. It is null until the first save and is replaced on each
     * later one.
     */
    private String outputPicpath;

    public static final String INTENT_KEY_SVGINFO = "INTENT_KEY_SVGINFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.sfcl_activity_show_colorpaint);
    }

    /**
     * For a save at 14:05:09 this returns .../draw_pic/paint_<yyyyMMdd>_140509.jpg. Two saves in
     * the same second get the same name, so the later one overwrites the earlier.
     */
    public static String getOutputPicpath() {
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "draw_pic";
        //定义文件储存路径
        File picSavePath = new File(sdCardPath);
        //判断文件夹是否存在，不存在就新建
        if (!picSavePath.exists()) {
            // mkdir creates only this last folder level. If it fails, the failure shows up later
            // when saveImage opens the file.
            picSavePath.mkdir();
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE);
        String timeStamp = sDateFormat.format(new Date());
        //照片命名
        return picSavePath.getPath() + "/paint_" + timeStamp + ".jpg";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets initData, which runs from onStart, read its extra instead of
        // the first one.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the view is reset to the intent's image each time.
        initData();
    }

    private void initData() {
        // The extra must be present. Without it svgInfo is null and the next line throws.
        SvgInfo svgInfo = (SvgInfo) getIntent().getSerializableExtra(INTENT_KEY_SVGINFO);
        binding.colorPaintView.setImageResource(svgInfo.c);
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_save) {
            // A false result from the callback does nothing, so no file is written without the
            // permissions.
            o.i(this,
                    true,
                    true,
                    "",
                    "当前功能需要使用存储权限,点击确定获取",
                    true,
                    com.pixplicity.sharp.c.c.a(mContext),
                    new o.f() {
                        @Override
                        public void a(boolean z) {
                            if (z) {
                                saveImg();
                            }
                        }
                    },
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        } else if (id == R.id.tv_shape) {
            shareImg();
        }
    }

    private void saveImg() {
        String picPath = getOutputPicpath();
        showLoadingDialog();
        // The snapshot and the write both run on the calling thread, between showing and hiding
        // the dialog.
        boolean saved = saveImage(picPath, createViewBitmap(binding.colorPaintView));
        hideLoadingDialog();
        // When the save fails, outputPicpath keeps its previous value, so sharing still sends the
        // last saved file.
        if (saved) {
            outputPicpath = picPath;
            ToastUtils.showShort(getString(R.string.sfcl_toast_03));
        }
    }

    public Bitmap createViewBitmap(View v) {
        // The view must be laid out, because a zero width or height makes createBitmap throw. At 4
        // bytes per pixel, a 1080x1920 view takes about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    public boolean saveImage(String picPath, Bitmap bitmap) {
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(picPath))) {
            // Quality 90 is on the 0–100 JPEG scale, and the alpha channel is dropped. The
            // returned flag is false if compression fails.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
            //通知媒体库扫描新保存的图片
            Uri uri = Uri.fromFile(new File(picPath));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            sendBroadcast(intent);
            return written;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void shareImg() {
        // outputPicpath is set only by saveImg, so sharing works only after a save in this
        // activity instance.
        if (outputPicpath == null) {
            ToastUtils.showShort(getString(R.string.sfcl_toast_04));
            return;
        }
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri;
        //大于等于版本24（适配Android 7.0）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a declared provider. getUriForFile throws if the path lies
            // outside that provider's roots.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(outputPicpath));
            // This flag lets the receiving app read the content URI.
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(outputPicpath));
        }
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        share_intent.setType("image/jpeg");
        try {
            // Any exception from starting the chooser is only logged.
            startActivity(Intent.createChooser(share_intent, getString(R.string.sfcl_hint_02)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
