/*
 * Row holder for BaseRecyclerAdapter with chainable setters that find a child view by id and set
 * its text, colour, image or size. A row click becomes an AdapterView.OnItemClickListener call
 * carrying the row's current adapter position, with a null AdapterView argument. The size helpers
 * take the screen width in pixels from the given context and divide it by n.
 */
package com.java.letao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.java.letao.utils.ImageLoaderUtils;

/**
 * Row holder of BaseRecyclerAdapter with setters by view id. The imagesize* methods size an image
 * to the screen width divided by n.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        // Without a listener the row gets no click handler, so onClick never runs while mListener
        // is null.
        if (listener != null) {
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // NO_POSITION means the row has no current adapter position, for example while a data
        // change is still pending; such a click is ignored.
        if (position != RecyclerView.NO_POSITION) {
            mListener.onItemClick(null, v, position, getItemId());
        }
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public SmartViewHolder text(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    public SmartViewHolder textColorId(int id, int colorId) {
        ((TextView) findViewById(id)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
        return this;
    }

    public SmartViewHolder image(Context context, int id, String url) {
        ImageLoaderUtils.display(context, (ImageView) findViewById(id), url);
        return this;
    }

    public SmartViewHolder imageBitmap(int id, Bitmap bitmap) {
        ((ImageView) findViewById(id)).setImageBitmap(bitmap);
        return this;
    }

    /** Square image filling the width of an n-column grid cell: only the height is set. */
    public SmartViewHolder imagesize(Context context, int id, int n) {
        // Integer division: a 1080-pixel-wide screen with n = 3 gives 360, and n = 0 throws
        // ArithmeticException. The layout params are changed in place, with no requestLayout call.
        findViewById(id).getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / n;
        return this;
    }

    /** Square image of a 1/n screen width side. */
    public SmartViewHolder imagesizewith(Context context, int id, int n) {
        ViewGroup.LayoutParams params = findViewById(id).getLayoutParams();
        params.width = params.height = context.getResources().getDisplayMetrics().widthPixels / n;
        return this;
    }

    public SmartViewHolder imagesizewithheight(Context context, int id, int n) {
        // Gives the same result as imagesizewith: both sides are set to the screen width divided
        // by n.
        return imagesizewith(context, id, n);
    }
}
