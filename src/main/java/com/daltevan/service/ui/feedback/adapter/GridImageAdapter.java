/*
 * Backs a grid of picked media for a feedback form, showing each LocalMedia entry as a thumbnail
 * and, while fewer than selectMax are held, one extra add tile after them. Taps on the add tile
 * and on a thumbnail's delete area both go to the single onAddPicClickListener passed to the
 * constructor, tagged 0 or 1. The host then changes the list it shared through setList. getPhotos
 * turns that same list into path strings, preferring compressed files.
 */
package com.daltevan.service.ui.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daltevan.service.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View-type codes from getItemViewType: TYPE_CAMERA marks the add tile, TYPE_PICTURE a media
     * thumbnail.
     */
    public final int TYPE_CAMERA = 1;
    public final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Cap on picked items; once the list reaches it, getItemCount drops the add tile.
     */
    private int selectMax = 9;
    protected OnItemClickListener mItemClickListener;
    private Context mContext;

    public List<LocalMedia> getList() {
        return list;
    }

    /**
     * 获取每项的地址，压缩过且不是gif的用压缩地址
     *
     * @param allImages 图片总集合
     */
    public static List<String> getSPhotos(List<LocalMedia> allImages) {
        List<String> lists = new ArrayList<>();
        for (LocalMedia localMedia : allImages) {
            //如果压缩了 就用压缩地址
            String compressPath = localMedia.getCompressPath();
            String path = localMedia.getPath();
            // A non-empty compressed path wins unless the original ends in .gif, so a.jpg
            // compressed to c.jpg yields c.jpg, while b.gif yields b.gif even when compressed; a
            // null or empty compressed path falls back to the original.
            if (!TextUtils.isEmpty(compressPath) && !path.endsWith(".gif")) {
                lists.add(compressPath);
            } else {
                lists.add(path);
            }
        }
        return lists;
    }

    /**
     * 获取所有 内容片的地址
     */
    public List<String> getPhotos() {
        return getSPhotos(list);
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's list reference without copying it, so the host's later changes show
        // once it notifies the adapter; null becomes an empty list.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while under the cap: with selectMax 9, three items give 4
        // slots and nine items give 9.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(itemView);
        // The item-wide listener is attached only to holders created after setOnItemClickListener;
        // earlier holders get none.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the index matches the current
                    // data even after items shift.
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                }
            });
        }
        return viewHolder;
    }

    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        // True only for the slot just past the last item, which exists only when getItemCount
        // added it.
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        //最后一项显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.lawer_authentication_add_pic_icon05);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 means add; the listener is called without a null check, so the
                    // constructor must receive one.
                    mOnAddPicClickListener.onAddPicClick(0, viewHolder.getAdapterPosition());
                }
            });
            // INVISIBLE hides the delete control but keeps its layout space, so both tile kinds
            // stay the same size.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            //点击删除
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 means delete the item at this position.
                    mOnAddPicClickListener.onAddPicClick(1, viewHolder.getAdapterPosition());
                }
            });
            LocalMedia media = list.get(position);
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            // Thumbnails load from the upload path, not the compressed path chosen by getSPhotos.
            String path = media.getUploadPath();
            switch (pictureType) {
                case 1:
                    // 图片
                    Glide.with(mContext)
                            .load(path)
                            .apply(new RequestOptions().override(200, 200))
                            .into(viewHolder.mImg);
                    break;
                // Videos log their duration and load with a half-size thumbnail first; a type
                // other than 1 or 2 leaves the image view as it was.
                case 2:
                    // 视频
                    Log.i("时长:", "" + media.getDuration());
                    Glide.with(mContext)
                            .load(path)
                            .thumbnail(0.5f)
                            .into(viewHolder.mImg);
                    break;
            }
        }
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        /**
         * @param type add/delete
         * @param position 点击的位置
         */
        void onAddPicClick(int type, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
