/*
 * Provides the base fragment that the app's fragments extend. onCreateView inflates the subclass
 * layout and keeps its root view. onViewCreated binds that view with ButterKnife and runs
 * initView, initListen, initData and processLogic in that order. Note that initData comes after
 * the view setup here, unlike the activity base. The binding is released in onDetach. loadData
 * runs work on a background thread and then closes both a loading dialog and a caller-supplied
 * popup.
 */
package com.vallanex.tools.ui;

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

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    /**
     * Non-null only after onCreateView runs. getViewById relies on it.
     */
    private View root = null;

    /**
     * 设置布局
     *
     * @return 布局的R.layout.
     */
    protected abstract int getContentId();

    /**
     * 初始化视图，如绑定数据，adapter等。
     */
    public abstract void initView();

    /**
     * 初始/设置监听(如果是xml设置的监听，则没必要)
     */
    public abstract void initListen();

    /**
     * 初始化数据，并且得到intent/saveInstanceState中的数据
     *
     * @param savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 处理数据，如网络请求（耗时请求最好能在异步线程中）
     */
    public abstract void processLogic() throws Exception;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment framework attaches the
        // returned view itself.
        root = inflater.inflate(getContentId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception, including one declared by processLogic, stops the remaining hooks and is
        // only printed.
        try {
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
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    public String getName() {
        return getClass().getName();
    }

    protected <VT> VT getViewById(int id) {
        // Returns null before onCreateView has run. The cast is unchecked, so a wrong VT fails
        // only at the caller's assignment.
        if (null == root) {
            return null;
        }
        return (VT) root.findViewById(id);
    }

    /**
     * 数据加载回调
     *
     * @param runnable
     */
    public void loadData(Activity activity, PopupWindow pop, Runnable runnable) {
        // The activity and pop must be non-null. Unlike the activity version, nothing checks
        // whether the activity is finishing. Whether the runnable returns or throws, the popup and
        // then the dialog are dismissed on the UI thread.
        try {
            LoadDialog loadDigLo = DialogUtils.getLoadDigLo(activity, "");
            loadDigLo.show();
            new Thread(() -> {
                try {
                    runnable.run();
                    activity.runOnUiThread(() -> {
                        try {
                            pop.dismiss();
                            loadDigLo.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception ex) {
                    activity.runOnUiThread(() -> {
                        try {
                            pop.dismiss();
                            loadDigLo.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
