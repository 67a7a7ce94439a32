/*
 * Shows a route's content in a RecyclerView as one optional header row followed by one row per
 * RouteContItem column. Row position 0 is reserved for the header, so every other position p reads
 * items.get(p - 1). onCreateViewHolder uses the header view only when addHeaderView has supplied
 * one, and inflates the column layout for everything else. onBindViewHolder fills a column row's
 * title and up to six recommendation slots from the column's rcd_items list. Each slot gets its
 * text and an image loaded by Picasso, and any slot whose text or image field is empty has that
 * view hidden.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.tools.AppsCommonUtil;

/**
 * Adapter for a header-plus-columns list, where the item count and the position-to-index mapping
 * both account for the single extra header row.
 */
public class BasicInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RouteContItem> items;  //位置0为头布局，栏目从位置1开始
    /**
     * The view type returned for position 0. onBindViewHolder compares the holder's type against
     * it to skip binding the header.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_CHILD = 1;
    /**
     * Context taken from the constructor and used both to build the inflater and as the Picasso
     * context for every image load.
     */
    private Context mcon;
    /**
     * Header view set through addHeaderView. While it is null, onCreateViewHolder falls back to an
     * item layout even for the header type.
     */
    private View mView;
    private Bitmap bmp;
    private LayoutInflater mInflater;
    /**
     * Universal Image Loader options: memory and disk caching, exact scaling, a 300 ms fade-in and
     * RGB_565 bitmaps (2 bytes per pixel instead of 4). The image loads in onBindViewHolder go
     * through Picasso instead.
     */
    private DisplayImageOptions defaultOptions;

    /**
     * Stores the list reference the caller passes, so later changes the caller makes to that list
     * show up here once RecyclerView rebinds.
     */
    public BasicInfoAdapter(Context con, ArrayList<RouteContItem> items) {
        this.mcon = con;
        this.items = items;
        mInflater = LayoutInflater.from(mcon);
        // Built once per adapter so the same option set can be shared rather than rebuilt for each
        // row.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Returns the adapter's own list, not a copy. Callers that change it need to notify the
     * adapter so the header offset and counts stay in step.
     */
    public ArrayList<RouteContItem> getList() {
        return items;
    }

    /**
     * Always one more than the column count because of the header row. For example, 3 columns give
     * 4 rows: the header at position 0 and the columns at positions 1 to 3.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * Only position 0 is the header type. Every other position uses the column type, whether or
     * not a header view was ever added.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_CHILD;
    }

    /**
     * Binds column rows only. Position p shows items.get(p - 1): the column name goes into the
     * column title, and rcd_items decides how many of the six slots are shown and filled.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows carry no data, so the header holder is left as it was created. If no header
        // view was set, position 0 still reports TYPE_HEADER and its placeholder item row is never
        // filled.
        if (holder.getItemViewType() != TYPE_HEADER) {
            // Guards the casts below. Only ItemViewHolder has the slot views, and it is the only
            // holder type created for non-header positions.
            if (holder instanceof ItemViewHolder) {
                // Views in this row are hidden with GONE but never made VISIBLE again during bind.
                // Keeping the holder out of the recycle pool stops one column's hidden slots from
                // carrying over to another column.
                holder.setIsRecyclable(false);
                // Subtracting 1 removes the header offset: position 1 reads index 0, position 2
                // reads index 1, and so on.
                RouteContItem rci = items.get(position - 1);
                // The recommendations for this column. The number of entries, not their contents,
                // picks which switch case runs.
                ArrayList<Rcd_Item> rcd_items = items.get(position - 1).rcd_items;
                // Debug log under tag "xwj" giving the total column count, this column's slot
                // count and its list index.
                Log.d("xwj", "adapter所有栏目：" + items.size() + "***" + rcd_items.size() + "****" + (position-1));
                // A column with an empty name has its title view removed from layout (GONE)
                // instead of showing an empty line.
                if (!AppsCommonUtil.stringIsEmpty(rci.columnname)) {
                    ((ItemViewHolder) holder).column.setText(rci.columnname);
                } else {
                    ((ItemViewHolder) holder).column.setVisibility(View.GONE);
                }
                for (int i = 0; i < rcd_items.size(); i++) {
                    // Chooses the case by how many recommendations the column has. A count of n
                    // makes layout_item1 to layout_itemn visible and fills slot k from
                    // rcd_items.get(k - 1). Counts outside 1 to 6 match no case, so no slot is set
                    // visible or filled here.
                    switch (rcd_items.size()) {
                        // One recommendation: only the first slot container is made visible and
                        // filled from index 0.
                        case 1:
                            Rcd_Item ri = rcd_items.get(0);
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            // When the recommendation's text is empty, only the text view is
                            // hidden. The image can still show in the same slot.
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            // An empty image address hides the image view entirely, so no
                            // placeholder picture appears for it.
                            if (!AppsCommonUtil.stringIsEmpty(ri.recimg)) {
                                // Picasso loads the image asynchronously into the slot's
                                // ImageView. default_bg2 shows while loading and stays if the load
                                // fails.
                                Picasso.with(mcon).load(ri.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            break;
                        // Two recommendations: slots 1 and 2 are shown, and index 0 feeds
                        // route_txt1/route_img1 while index 1 feeds route_txt2/route_img2.
                        case 2:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            // Each slot follows the same two checks: text is set or hidden, then
                            // the image is loaded or hidden, independently of each other.
                            Rcd_Item ri2_1 = rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri2_1.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri2_1.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri2_1.recimg)) {
                                Picasso.with(mcon).load(ri2_1.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            // The second entry goes to the second slot's views. Mixing indexes and
                            // slot numbers here would show content under the wrong slot.
                            Rcd_Item ri2_2 = rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri2_2.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri2_2.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri2_2.recimg)) {
                                Picasso.with(mcon).load(ri2_2.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img2);
                            } else {
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            break;
                        // Three recommendations: slots 1 to 3 are made visible and filled from
                        // indices 0 to 2, in order.
                        case 3:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            Rcd_Item ri3_1 = rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri3_1.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri3_1.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri3_1.recimg)) {
                                Picasso.with(mcon).load(ri3_1.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            Rcd_Item ri3_2 = rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri3_2.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri3_2.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri3_2.recimg)) {
                                Picasso.with(mcon).load(ri3_2.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img2);
                            } else {
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            Rcd_Item ri3_3 = rcd_items.get(2);
                            if (!AppsCommonUtil.stringIsEmpty(ri3_3.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri3_3.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri3_3.recimg)) {
                                Picasso.with(mcon).load(ri3_3.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img3);
                            } else {
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }
                            break;
                        // Four recommendations: for example, rcd_items.get(3) ends up in
                        // route_txt4 and route_img4, and slots 5 and 6 are left untouched.
                        case 4:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item4.setVisibility(View.VISIBLE);
                            Rcd_Item ri4_1 = rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri4_1.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri4_1.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri4_1.recimg)) {
                                Picasso.with(mcon).load(ri4_1.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            Rcd_Item ri4_2 = rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri4_2.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri4_2.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri4_2.recimg)) {
                                Picasso.with(mcon).load(ri4_2.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img2);
                            } else {
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            Rcd_Item ri4_3 = rcd_items.get(2);
                            if (!AppsCommonUtil.stringIsEmpty(ri4_3.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri4_3.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri4_3.recimg)) {
                                Picasso.with(mcon).load(ri4_3.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img3);
                            } else {
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }
                            Rcd_Item ri4_4 = rcd_items.get(3);
                            if (!AppsCommonUtil.stringIsEmpty(ri4_4.route_cont)) {
                                ((ItemViewHolder) holder).route_txt4.setText(ri4_4.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt4.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri4_4.recimg)) {
                                Picasso.with(mcon).load(ri4_4.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img4);
                            } else {
                                ((ItemViewHolder) holder).route_img4.setVisibility(View.GONE);
                            }
                            break;
                        // Five recommendations: slots 1 to 5 are shown and filled from indices 0
                        // to 4. Slot 6 is not changed.
                        case 5:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item4.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item5.setVisibility(View.VISIBLE);
                            Rcd_Item ri5_1 = rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri5_1.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri5_1.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri5_1.recimg)) {
                                Picasso.with(mcon).load(ri5_1.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            Rcd_Item ri5_2 = rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri5_2.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri5_2.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri5_2.recimg)) {
                                Picasso.with(mcon).load(ri5_2.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img2);
                            } else {
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            Rcd_Item ri5_3 = rcd_items.get(2);
                            if (!AppsCommonUtil.stringIsEmpty(ri5_3.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri5_3.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri5_3.recimg)) {
                                Picasso.with(mcon).load(ri5_3.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img3);
                            } else {
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }
                            Rcd_Item ri5_4 = rcd_items.get(3);
                            if (!AppsCommonUtil.stringIsEmpty(ri5_4.route_cont)) {
                                ((ItemViewHolder) holder).route_txt4.setText(ri5_4.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt4.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri5_4.recimg)) {
                                Picasso.with(mcon).load(ri5_4.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img4);
                            } else {
                                ((ItemViewHolder) holder).route_img4.setVisibility(View.GONE);
                            }
                            Rcd_Item ri5_5 = rcd_items.get(4);
                            if (!AppsCommonUtil.stringIsEmpty(ri5_5.route_cont)) {
                                ((ItemViewHolder) holder).route_txt5.setText(ri5_5.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt5.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri5_5.recimg)) {
                                Picasso.with(mcon).load(ri5_5.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img5);
                            } else {
                                ((ItemViewHolder) holder).route_img5.setVisibility(View.GONE);
                            }
                            break;
                        // Six recommendations is the largest case handled, matching the six slot
                        // containers that ItemViewHolder looks up.
                        case 6:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item4.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item5.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item6.setVisibility(View.VISIBLE);
                            Rcd_Item ri6_1 = rcd_items.get(0);
                            if (!AppsCommonUtil.stringIsEmpty(ri6_1.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri6_1.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri6_1.recimg)) {
                                Picasso.with(mcon).load(ri6_1.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            Rcd_Item ri6_2 = rcd_items.get(1);
                            if (!AppsCommonUtil.stringIsEmpty(ri6_2.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri6_2.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri6_2.recimg)) {
                                Picasso.with(mcon).load(ri6_2.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img2);
                            } else {
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            Rcd_Item ri6_3 = rcd_items.get(2);
                            if (!AppsCommonUtil.stringIsEmpty(ri6_3.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri6_3.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri6_3.recimg)) {
                                Picasso.with(mcon).load(ri6_3.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img3);
                            } else {
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }
                            Rcd_Item ri6_4 = rcd_items.get(3);
                            if (!AppsCommonUtil.stringIsEmpty(ri6_4.route_cont)) {
                                ((ItemViewHolder) holder).route_txt4.setText(ri6_4.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt4.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri6_4.recimg)) {
                                Picasso.with(mcon).load(ri6_4.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img4);
                            } else {
                                ((ItemViewHolder) holder).route_img4.setVisibility(View.GONE);
                            }
                            Rcd_Item ri6_5 = rcd_items.get(4);
                            if (!AppsCommonUtil.stringIsEmpty(ri6_5.route_cont)) {
                                ((ItemViewHolder) holder).route_txt5.setText(ri6_5.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt5.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri6_5.recimg)) {
                                Picasso.with(mcon).load(ri6_5.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img5);
                            } else {
                                ((ItemViewHolder) holder).route_img5.setVisibility(View.GONE);
                            }
                            Rcd_Item ri6_6 = rcd_items.get(5);
                            if (!AppsCommonUtil.stringIsEmpty(ri6_6.route_cont)) {
                                ((ItemViewHolder) holder).route_txt6.setText(ri6_6.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt6.setVisibility(View.GONE);
                            }
                            if (!AppsCommonUtil.stringIsEmpty(ri6_6.recimg)) {
                                Picasso.with(mcon).load(ri6_6.recimg)
                                        .error(R.drawable.default_bg2)     //加载出错的默认图片
                                        .placeholder(R.drawable.default_bg2) //正在加载中的图片
                                        .into(((ItemViewHolder) holder).route_img6);
                            } else {
                                ((ItemViewHolder) holder).route_img6.setVisibility(View.GONE);
                            }
                            // End of the six-slot case. Any entries past the sixth are not
                            // displayed by this switch.
                            break;
                    }
                }
            }
        }


    }

    /**
     * Creates either the header holder or a column holder, based on the view type from
     * getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The header holder wraps the stored view only when one exists. Otherwise control falls
        // through, and position 0 gets an inflated column layout that bind then skips.
        if (mView != null && viewType == TYPE_HEADER) {
            holder = new HeadViewHolder(mView);
        } else {
            // Inflates without a parent, so the root's XML layout parameters are not applied. The
            // next line supplies them.
            View v = mInflater.inflate(R.layout.routecontent_item_layout, null);
            // Full width and content height. Without explicit params, a view inflated with a null
            // parent gets the RecyclerView's default params instead of the intended width.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemViewHolder(v);
        }
        return holder;
    }

    //添加HeadView
    public void addHeaderView(View view) {
        // Read only in onCreateViewHolder, so it must be set before RecyclerView creates the
        // position-0 holder for the header to appear.
        this.mView = view;
    }

    /**
     * Plain holder around the caller's header view. onBindViewHolder never writes to it, so the
     * header's content is whatever the caller put there.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View headView) {
            super(headView);
        }
    }

    /**
     * Caches the views of one column row: six slot containers, the column title and six image/text
     * pairs. Slot n here corresponds to rcd_items index n - 1 in onBindViewHolder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_item1;
        RelativeLayout layout_item2;
        RelativeLayout layout_item3;
        RelativeLayout layout_item4;
        RelativeLayout layout_item5;
        RelativeLayout layout_item6;
        TextView column;
        ImageView route_img1;
        TextView route_txt1;
        ImageView route_img2;
        TextView route_txt2;
        ImageView route_img3;
        TextView route_txt3;
        ImageView route_img4;
        TextView route_txt4;
        ImageView route_img5;
        TextView route_txt5;
        ImageView route_img6;
        TextView route_txt6;
        /**
         * Looks up every child view once when the holder is created, so bind can set values
         * without searching the layout again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            // The six containers are the only views bind makes VISIBLE, one per recommendation
            // present.
            layout_item1 = (RelativeLayout) itemView.findViewById(R.id.layout_item1);
            layout_item2 = (RelativeLayout) itemView.findViewById(R.id.layout_item2);
            layout_item3 = (RelativeLayout) itemView.findViewById(R.id.layout_item3);
            layout_item4 = (RelativeLayout) itemView.findViewById(R.id.layout_item4);
            layout_item5 = (RelativeLayout) itemView.findViewById(R.id.layout_item5);
            layout_item6 = (RelativeLayout) itemView.findViewById(R.id.layout_item6);
            // Title view that bind fills with the column name or hides when the name is empty.
            column = (TextView) itemView.findViewById(R.id.column);
            // Image and text views come in numbered pairs. Bind targets pair n for the nth
            // recommendation and hides either view on its own when its field is empty.
            route_img1 = (ImageView) itemView.findViewById(R.id.route_img1);
            route_txt1 = (TextView) itemView.findViewById(R.id.route_txt1);
            route_img2 = (ImageView) itemView.findViewById(R.id.route_img2);
            route_txt2 = (TextView) itemView.findViewById(R.id.route_txt2);
            route_img3 = (ImageView) itemView.findViewById(R.id.route_img3);
            route_txt3 = (TextView) itemView.findViewById(R.id.route_txt3);
            route_img4 = (ImageView) itemView.findViewById(R.id.route_img4);
            route_txt4 = (TextView) itemView.findViewById(R.id.route_txt4);
            route_img5 = (ImageView) itemView.findViewById(R.id.route_img5);
            route_txt5 = (TextView) itemView.findViewById(R.id.route_txt5);
            route_img6 = (ImageView) itemView.findViewById(R.id.route_img6);
            route_txt6 = (TextView) itemView.findViewById(R.id.route_txt6);
        }
    }
}
