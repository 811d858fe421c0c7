/*
 * Base for activities that inflate a layout, get a typed view holder built by reflection, and then
 * run the subclass setup hooks. Permission results go on to the shared handler in o.
 */
package com.viterbi.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.viterbi.common.f.o;

import java.lang.reflect.ParameterizedType;

public abstract class BaseActivity<VB, P extends b_2> extends Activity {
    protected VB binding;
    protected Context mContext = this;
    private ProgressDialog loadingDialog;

    protected void setDataBindingLayout(int layoutId) {
        View root = getLayoutInflater().inflate(layoutId, null);
        setContentView(root);
        try {
            // Reads the first type argument of the direct generic superclass. A subclass must
            // extend BaseActivity directly with concrete types, and VB must have a public (View)
            // constructor. Any failure, including the cast, is rethrown unchecked.
            binding = ((Class<VB>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0])
                    .getConstructor(View.class).newInstance(root);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Runs after binding is assigned, so both hooks can use it.
        initView();
        bindEvent();
    }

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View v);

    protected void showLoadingDialog() {
        loadingDialog = ProgressDialog.show(this, null, null);
    }

    protected void hideLoadingDialog() {
        // Must follow showLoadingDialog, because loadingDialog stays null until then.
        loadingDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and permission names are dropped, and only the grant results reach the
        // pending callback.
        o.onRequestPermissionsResult(grantResults);
    }
}
