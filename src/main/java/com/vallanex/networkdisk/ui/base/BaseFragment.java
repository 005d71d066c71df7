/*
 * Base fragment that inflates the layout from getContentId and keeps its root view. After the view
 * is created, it binds ButterKnife to that root and calls initView, initListen, initData and
 * processLogic in that order. Note that the order differs from BaseActivity, where data comes
 * first. An exception in any step skips the rest. The binding is released in onDetach.
 */
package com.vallanex.networkdisk.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vallanex.tools.DialogUtils;
import com.vallanex.tools.ui.LoadDialog;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    /**
     * This is set only in onCreateView, so it is null before the view exists.
     */
    private View root = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(getContentId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Bindings go to the stored root, which is the same view that onCreateView returned.
            unbinder = ButterKnife.bind(this, root);
            initView();
            initListen();
            initData(savedInstanceState);
            processLogic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public String getName() {
        return getClass().getName();
    }

    /**
     * 获取指定View
     *
     * @param viewId View Id
     */
    protected <VT> VT getViewById(int viewId) {
        if (root == null) {
            return null;
        }
        return (VT) root.findViewById(viewId);
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    protected abstract int getContentId();

    /**
     * 初始化数据，获得Bundle数据
     *
     * @param savedInstanceState 数据
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化监听器
     */
    public abstract void initListen();

    /**
     * 业务逻辑处理
     */
    public abstract void processLogic() throws Exception;

    /**
     * Like the activity version, except the caller supplies the activity for the dialog and for
     * main-thread posting. The runnable runs on a new thread, and afterwards the popup and the
     * dialog are dismissed on the main thread, on both the success and the failure path.
     */
    public void loadData(Activity activity, PopupWindow popupWindow, Runnable runnable) {
        try {
            LoadDialog loadDigLo = DialogUtils.getLoadDigLo(activity, "");
            loadDigLo.show();
            new Thread(() -> {
                try {
                    //process data on SubTread
                    runnable.run();
                    activity.runOnUiThread(() -> {
                        try {
                            popupWindow.dismiss();
                            loadDigLo.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> {
                        try {
                            popupWindow.dismiss();
                            loadDigLo.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
