/*
 * Adapter for a horizontal strip of image cells, each given fixed pixel dimensions at
 * construction. Items are path or URL strings loaded through ImageLoader, plus an "add" sentinel
 * that shows a plus drawable with no delete button. Taps on an image and on its delete button go
 * out as positions to two listeners that the owner assigns to the package fields. The click
 * listener must be set before cells are created, because each holder captures it then.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示列表
 */
public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * Holds one cell's views. The image tap reports getAdapterPosition() at click time, which is
     * -1 while the cell has no adapter position.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteButton;

        private ImageView imageView;

        public PhotoViewHolder(View itemView, final OnItemClickListener itemClickListener) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.btn_del);
            imageView = (ImageView) itemView.findViewById(R.id.img);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }
    }

    public interface OnDeleteListener {
        public void onDelete(int position);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private Context context;

    private LayoutInflater inflater;

    private List<String> items = new ArrayList<String>();

    /**
     * 元素是否可编辑
     */
    boolean editable = true;

    /**
     * Read once per holder in onCreateViewHolder, so replacing it later does not reach holders
     * already created.
     */
    OnItemClickListener itemClickListener = null;

    OnDeleteListener deleteListener = null;

    private int itemWidth = 0, itemHeight = 0;

    public PhotoAdapter(Context context, int width, int height) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list object itself, so the caller's later edits to that list appear on
     * the next notify call.
     */
    public void setItems(List<String> list) {
        this.items = list;
        this.notifyDataSetChanged();
    }

    @Override
    public PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        // Inflated with no parent, then given fixed LinearLayout params of itemWidth by itemHeight
        // pixels.
        View view = inflater.inflate(R.layout.recycleview_photo_picker_item, null);
        PhotoViewHolder holder = new PhotoViewHolder(view, itemClickListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoAdapter.PhotoViewHolder arg0, final int position) {
        // The "add" sentinel never gets a delete button, whatever editable says.
        if ("add".equals(items.get(position))) {
            arg0.imageView.setImageResource(R.drawable.add);
            arg0.deleteButton.setVisibility(ImageView.GONE);
        } else {
            ImageLoader.loadImage(arg0.imageView, items.get(position));
            arg0.deleteButton.setVisibility(editable ? ImageView.VISIBLE : ImageView.GONE);
        }
        // Set again on each bind, so the delete callback carries the position this cell was last
        // bound at.
        arg0.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });
    }

}
