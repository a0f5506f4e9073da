// Stand-in for Android-PickerView's OptionsPickerView: a dialog with three side-by-side lists
// (e.g. province > city > area; a lower list follows the row chosen above it) and 取消 / 确定 buttons;
// 确定 reports the three chosen indexes. Row text is getPickerViewText() for IPickerViewData items.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int option1, option2, option3;
    private ListView[] columns = new ListView[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    /**
     * Each level is a plain ListView of single-choice rows here, not the scrolling wheels of the
     * real picker.
     */
    @Override
    protected void addContent(LinearLayout root) {
        LinearLayout row = new LinearLayout(context);
        int height = (int) (240 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            columns[i] = new ListView(context);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(level, position);
                }
            });
            row.addView(columns[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 3; i++) {
            fill(i);
        }
    }

    @Override
    protected void confirm() {
        // The view argument is always null in this stub; the real picker passes the view that was
        // clicked to confirm.
        listener.onOptionsSelect(option1, option2, option3, null);
    }

    /** Chooses a row of the given level; the lists below it are refilled and start at their first row. */
    private void select(int level, int position) {
        if (level == 0) {
            option1 = position;
            option2 = 0;
        }
        if (level <= 1) {
            option2 = level == 1 ? position : 0;
            option3 = 0;
        }
        if (level == 2) {
            option3 = position;
        }
        for (int i = 0; i < 3; i++) {
            if (i == level) {
                columns[i].setItemChecked(position, true);
            } else if (i > level) {
                fill(i);
            }
        }
    }

    private void fill(int level) {
        List<T> items = null;
        if (level == 0) {
            items = options1Items;
        } else if (level == 1 && options2Items != null && option1 < options2Items.size()) {
            items = options2Items.get(option1);
        } else if (level == 2 && options3Items != null && option1 < options3Items.size()
                && option2 < options3Items.get(option1).size()) {
            items = options3Items.get(option1).get(option2);
        }
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        ListView column = columns[level];
        column.setVisibility(items == null ? View.GONE : View.VISIBLE);
        column.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, texts));
        if (!texts.isEmpty()) {
            column.setItemChecked(0, true);
        }
    }
}
