/*
 * Robolectric tests that drive ShowColorPaintActivity through its buttons. They check that it
 * shows the picture from an SvgInfo extra, closes, saves a JPEG under draw_pic on external storage
 * after permission, and shares it through a chooser. Each test builds a fresh activity in start.
 * Results are read from shadows that record toasts, dialogs, permission requests and started
 * activities.
 */
package com.pixplicity.sharp.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.pixplicity.sharp.R;
import com.pixplicity.sharp.b.SvgInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowColorPaintActivityTest {
    /**
     * The order matters, because assertArrayEquals compares these names position by position.
     */
    private static final String[] ASKED = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private final File dir = new File(Environment.getExternalStorageDirectory(), "draw_pic");
    private ShowColorPaintActivity activity;
    private ImageView view;

    @Before
    public void start() {
        SvgInfo info = new SvgInfo();
        // A framework drawable is used so the view's drawable can be traced back to its resource
        // id.
        info.c = android.R.drawable.ic_delete;
        Intent intent = new Intent().putExtra(ShowColorPaintActivity.INTENT_KEY_SVGINFO, info);
        activity = Robolectric.buildActivity(ShowColorPaintActivity.class, intent).setup().get();
        view = activity.findViewById(R.id.colorPaintView);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean toasted(int text) {
        // Toasts are posted to the main looper, which has to run before they can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.showedCustomToast(activity.getString(text), android.R.id.message);
    }

    @Test
    public void showsThePictureAndGoesBack() {
        assertEquals(android.R.drawable.ic_delete, shadowOf(view.getDrawable()).getCreatedFromResId());
        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesOnlyWhenTheRequestIsGranted() throws Exception {
        click(R.id.tv_save);
        // Save shows the explanatory dialog first, and only its OK button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(ASKED, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The second permission is denied, so the combined result is false and nothing is written.
        activity.onRequestPermissionsResult(0, ASKED, new int[]{0, -1});
        assertFalse(dir.exists());

        click(R.id.tv_save);
        // No dialog click is needed here, because the callback is stored as pending before the
        // dialog appears.
        activity.onRequestPermissionsResult(0, ASKED, new int[]{0, 0});
        assertTrue(toasted(R.string.sfcl_toast_03));
        byte[] jpeg = Files.readAllBytes(dir.listFiles()[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved JPEG must have the same pixel size as the view.
        assertEquals(view.getWidth() + "x" + view.getHeight(), picture.getWidth() + "x" + picture.getHeight());
    }

    @Test
    public void sharesTheSavedPicture() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(ASKED[1]);
        // A plain file now sits at the draw_pic path, and the test expects no success toast but
        // sfcl_toast_04 on sharing.
        dir.createNewFile();
        click(R.id.tv_save);
        click(R.id.tv_shape);
        assertTrue(toasted(R.string.sfcl_toast_04));
        assertFalse(toasted(R.string.sfcl_toast_03));

        // Removing the file lets the next save succeed, so sharing then starts a chooser.
        dir.delete();
        click(R.id.tv_save);
        click(R.id.tv_shape);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.sfcl_hint_02), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Action, MIME type and flags are joined into one string, so a single assertion covers all
        // three.
        assertEquals(Intent.ACTION_SEND + " image/jpeg " + Intent.FLAG_GRANT_READ_URI_PERMISSION,
                share.getAction() + " " + share.getType() + " " + share.getFlags());
        // The expected URI is the file provider authority followed by draw_pic and the only file's
        // name.
        assertEquals("content://com.pixplicity.sharp.fileProvider/draw_pic/" + dir.list()[0],
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
