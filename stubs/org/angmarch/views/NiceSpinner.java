// Stand-in for NiceSpinner (org.angmarch.views): a TextView showing the selected item; a tap opens the list in a
// popup dialog, and picking an entry selects it and calls the listener.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

public class NiceSpinner extends AppCompatTextView {
    private ListAdapter adapter;
    private int selectedIndex;
    private OnSpinnerItemSelectedListener listener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
        setClickable(true);
        setOnClickListener(v -> showList());
    }

    private void showList() {
        if (adapter == null || adapter.getCount() == 0) return;
        new AlertDialog.Builder(getContext()).setAdapter(adapter, (d, which) -> {
            setSelectedIndex(which);
            if (listener != null) listener.onItemSelected(this, this, which, adapter.getItemId(which));
        }).show();
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        setSelectedIndex(0);
    }

    public <T> void attachDataSource(List<T> list) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list));
    }

    public void setSelectedIndex(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) return;
        selectedIndex = position;
        setText(String.valueOf(adapter.getItem(position)));
    }

    public Object getItemAtPosition(int position) {
        return adapter.getItem(position);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }
}
