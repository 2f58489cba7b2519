/*
 * Base for page fragments. onCreateView inflates getLayoutId(), binds @BindView fields to the
 * root, then calls initViews and loadData in that order. tryLoadData lets the host reload after
 * the view exists. It also offers dialog and toast helpers that use the hosting activity and a
 * list that holds added requests.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;

import org.kymjs.kjframe.b.z;
import org.kymjs.kjframe.ui.AnnotateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面碎片的基类：加载 getLayoutId() 的布局，initViews() 之后 loadData()；
 * 宿主切换到本页时调用 tryLoadData() 重新加载。
 */
public abstract class BaseRequestFragment extends Fragment implements View.OnClickListener {

    public Context context;
    public View rootView;
    public Bundle arguments;

    private final List<z> requests = new ArrayList<>();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so arguments is set before onCreateView and every subclass hook.
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is null until the first onCreateView and is refreshed each time the view is
        // created.
        context = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initViews, so bound fields are ready inside it.
        AnnotateUtil.initBindView(this, rootView);
        initViews();
        // Runs on every view creation, including when the view is recreated after being destroyed.
        loadData();
        return rootView;
    }

    /** 宿主再次选中本页时重新加载 */
    public void tryLoadData() {
        // rootView is null before the first onCreateView, so an early call does nothing, and the
        // first load then happens in onCreateView.
        if (rootView != null) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The unchecked cast means asking for the wrong view type throws ClassCastException at the
        // caller. It requires onCreateView to have run first.
        return (T) rootView.findViewById(id);
    }

    public void addRequest(z request) {
        requests.add(request);
    }

    public void showLoadingDialog() {
        // getActivity() is read at call time and is null while the fragment is detached.
        MessageHelper.showLoadingDialog(getActivity(), "");
    }

    public void dismissLoadingDialog() {
        MessageHelper.dismissLoadingDialog();
    }

    public void showToast(String message) {
        MessageHelper.showToast(getActivity(), message);
    }
}
