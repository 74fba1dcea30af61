/*
 * Drops a screen-wide grid of goods categories below an anchor view and lets the user jump to one
 * of them. The adapter reads the list given to the constructor and highlights the entry at pitch.
 * On a tap, it passes that position to the tab setter of HomeFragmentTB or HomeFragmentJD,
 * depending on whether fragment is "tb" or "jd", then dismisses. While the window is open, the
 * screen is dimmed and the passed arrow image is turned 180 degrees; the dismiss listener undoes
 * both.
 */
package com.java.letao.utils.poputils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.java.letao.R;
import com.java.letao.beans.GoodsCategoryBean;
import com.java.letao.home.widget.HomeFragmentJD;
import com.java.letao.home.widget.HomeFragmentTB;
import com.java.letao.utils.StringUtils;

import java.util.List;

public class ShowListPopupWindow extends PopupWindow {

    private Context context;
    private List<GoodsCategoryBean> list;
    /**
     * Position of the selected category, highlighted in the grid; a value outside 0..size-1
     * highlights no row.
     */
    private int pitch;
    private ImageView imageView;
    /**
     * Compared with "tb" and "jd" on every tap; any other value only dismisses, and a null value
     * fails on equals.
     */
    private String fragment;

    public ShowListPopupWindow(Context context, List<GoodsCategoryBean> list, ImageView imageView, int pitch,String fragment) {
        super(context);
        this.context = context;
        this.list = list;
        this.imageView =imageView;
        this.pitch = pitch;
        this.fragment = fragment;
        initialize();
    }

    private void initialize() {
        View view = LayoutInflater.from(context).inflate(R.layout.showlistpop, null);
        setContentView(view);
        initWindow();
        GridViewAdapter adapter = new GridViewAdapter();
        GridView gv_home = (GridView)view.findViewById(R.id.gv_home);
        gv_home.setAdapter(adapter);

    }

    private void initWindow() {

        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The width is the display width in pixels, taken from the display metrics.
        setWidth(d.widthPixels);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.style_pop_animation);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                //恢复屏幕的正常亮度
                StringUtils.setBackgroundAlpha(1, context);
                // Turns the arrow back from 180 to 0 degrees over 500 ms.
                imageView.animate().setDuration(500).rotation(0).start();
                dismiss();
            }
        });
    }

    /**
     * @param parent 宿主view
     */
    public void showAsLocation(View parent, int gravity, int x, int y) {
        StringUtils.setBackgroundAlpha(0.5f,context);//设置屏幕透明度
        // Placed directly below parent.
        showAsDropDown(parent);
        imageView.animate().setDuration(500).rotation(180).start();
    }

    public  class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled rows arrive with their ViewHolder in the tag. New rows are inflated and
            // tagged once, so later binds skip findViewById.
            if (view == null) {
                view = View.inflate(context, R.layout.showlistpop_itme, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)view.getTag();
            }
            GoodsCategoryBean itme = list.get(i);
            // Only the row at pitch gets the accent background and white text; a recycled row
            // gets the plain ones back.
            if (i == pitch){
                viewHolder.name.setBackgroundColor(context.getResources().getColor(R.color.AdMotionTextColors));
                viewHolder.name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.name.setBackgroundResource(0);
                viewHolder.name.setTextColor(context.getResources().getColor(R.color.primary_text));
            }
            viewHolder.name.setText(itme.getName());
            // A new listener is set on each bind, so the captured i matches the row currently
            // shown. For example, tapping the fourth row calls setCurrentTab(3).
            viewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment.equals("tb")){
                        HomeFragmentTB.setCurrentTab(i);
                    }else if (fragment.equals("jd")){
                        HomeFragmentJD.setCurrentTab(i);
                    }

                    dismiss();
                }
            });
            return view;
        }

         class ViewHolder {
            protected TextView name;

            public ViewHolder(View convertView) {
                name = (TextView)convertView.findViewById(R.id.home_itme);
            }
        }
    }
}
