/*
 * Shows a list of ProClass entries as centred TextView cells. Taps are reported, with the cell
 * position, through an optional GoClick callback. The item id is the class id, not the position.
 * setLists swaps the backing list without notifying the view, so the caller must refresh it.
 */
package com.draratra.season2.suoni.index;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/*首页商品分类*/
public class ProClassIndexAdapter extends BaseAdapter {
    private List<ProClass> lists;
    private Context context;
    private GoClick goClick;

    public ProClassIndexAdapter(List<ProClass> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public void setLists(List<ProClass> lists) {
        this.lists = lists;
    }

    public void setGoClick(GoClick goClick) {
        this.goClick = goClick;
    }

    @Override
    public int getCount() {
        // The list must not be null. An empty list gives no cells.
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Example: in a list with classes 3 and 5, position 1 gives id 5.
        return lists.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back to TextView, so convertView is expected to be a cell made
        // by this method.
        TextView name = convertView == null ? new TextView(context) : (TextView) convertView;
        name.setGravity(Gravity.CENTER);
        name.setPadding(0, 16, 0, 16);
        name.setText(lists.get(position).getName());
        // A new listener is set on every bind, so a reused cell reports its current position
        // rather than the one it was first made for.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that happen before setGoClick is called do nothing.
                if (goClick != null) {
                    goClick.onGoClick(view, position);
                }
            }
        });
        return name;
    }

    public interface GoClick {
        void onGoClick(View view, int position);
    }
}
