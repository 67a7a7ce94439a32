/*
 * Adapts a list of RouteContItem entries into a RecyclerView that shows a header row followed by
 * one row per entry. Position 0 is typed as the header, and each later position p maps to
 * items.get(p - 1), so getItemCount reports one more than the list size. onCreateViewHolder wraps
 * the view given to addHeaderView for the header type, if one was set, and otherwise inflates the
 * row layout. onBindViewHolder fills a row's column title and up to six fixed text-and-image slots
 * from the entry's rcd_items list. Images load through ImageHelper with one set of Universal Image
 * Loader options built in the constructor.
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

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

/**
 * The view type, not the holder class, decides whether a position is bound: header positions are
 * skipped, and row positions are bound only when their holder is an ItemViewHolder.
 */
public class BasicCityIntroduce extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context passed in at construction; its only use in the shown code is creating the
     * LayoutInflater.
     */
    private Context mcon;
    /**
     * Backing list shared with the caller by reference, so entries added or removed outside become
     * visible after the caller notifies the adapter.
     */
    private ArrayList<RouteContItem> items;
    private LayoutInflater mInflater;
    private Bitmap bmp;
    /**
     * Built once in the constructor and passed to every ImageHelper.showImg call, so all slot
     * images share the same cache, scaling and fade settings.
     */
    private DisplayImageOptions defaultOptions;//imageloader options
    /**
     * Header view supplied through addHeaderView; while it is null, position 0 still gets a
     * holder, but it is an ItemViewHolder that is never bound.
     */
    private View mView;

    /**
     * View type returned for position 0 only; onBindViewHolder leaves holders of this type
     * untouched.
     */
    private final int TYPE_HEADER = 0; //说明是带有Header的
    /**
     * View type for every position from 1 up to items.size(), each bound from items.get(position -
     * 1).
     */
    private final int TYPE_CHILD = 1;

    /**
     * Keeps the list reference as given; a null list would make getItemCount throw on its first
     * call.
     */
    public BasicCityIntroduce(Context mcon, ArrayList<RouteContItem> items) {
        this.mcon = mcon;
        this.items = items;
        mInflater = LayoutInflater.from(mcon);


        // Caches decoded bitmaps in memory and on disk, scales them to exactly fill the target
        // view, fades them in over 300 ms, and decodes as RGB_565, which takes 2 bytes per pixel
        // instead of the 4 of ARGB_8888.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).build();
    }

    /**
     * Returns the same list the adapter reads from, not a copy, so edits through it change what
     * the next bind shows.
     */
    public ArrayList<RouteContItem> getList() {
        return items;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header row: with 3 entries the RecyclerView sees 4 positions,
        // numbered 0 to 3, even when no header view was added.
        return items.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every other position, whatever the list contents,
        // is a child row.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_CHILD;
        }
    }


    /**
     * Binds a row's column title, then picks the slot layout from the size of its rcd_items list,
     * showing that many RelativeLayout slots and filling each slot's text and image from the
     * matching Rcd_Item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the type stored on the holder rather than recomputing it from the position, so
        // header holders are recognised even while the item list changes.
        int viewType = holder.getItemViewType();
        if (viewType != TYPE_HEADER) {
            // Guards the cast below; when no header view was set, position 0 also holds an
            // ItemViewHolder, but the type check above has already skipped it.
            if (holder instanceof ItemViewHolder) {
                // Keeps this holder out of the recycle pool, so the GONE states set below stay
                // with this row; the code sets texts and images to GONE but never sets them back
                // to VISIBLE.
                holder.setIsRecyclable(false);
                // Shifts past the header slot: position 1 reads items.get(0), and position 3 reads
                // items.get(2).
                RouteContItem rci = items.get(position - 1);
                final ArrayList<Rcd_Item> rcd_items = rci.rcd_items;
                Log.d("xwj","adapter所有栏目：" + items.size() + "***" + rcd_items.size() + "****" + (position - 1));
                // An empty or missing column name hides the title view entirely rather than
                // leaving it blank, so the row collapses upward.
                if (!AppsCommonUtil.stringIsEmpty(rci.columnname)) {
                    ((ItemViewHolder) holder).column.setText(rci.columnname);
                } else {
                    ((ItemViewHolder) holder).column.setVisibility(View.GONE);
                }
                // An empty rcd_items list skips the switch, so no slot layout is made visible and
                // the row shows only its column title.
                for (int i = 0; i < rcd_items.size(); i++) {

                    // The case is chosen by the list size, and the case number equals the count of
                    // slots shown: a list of 4 makes layout_item1 to layout_item4 visible and
                    // binds entries 0 to 3 into slots 1 to 4. A size above 6 matches no case, so
                    // no slot is filled.
                    switch (rcd_items.size()) {
                        // Single entry: only the first slot is shown, filled from
                        // rcd_items.get(0).
                        case 1:
                            Rcd_Item ri = rcd_items.get(0);
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            // Text and image are checked separately, so an entry with text but an
                            // empty image URL keeps its caption and hides only its picture.
                            if (!AppsCommonUtil.stringIsEmpty(ri.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            // ImageHelper loads the image URL into the first slot's ImageView
                            // using the shared options; an empty URL hides that ImageView instead.
                            if (!AppsCommonUtil.stringIsEmpty(ri.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri.recimg, ((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            // Without this break, control would fall into case 2 and read
                            // rcd_items.get(1), which does not exist for a one-element list.
                            break;
                        // Two entries fill slots 1 and 2 from indexes 0 and 1; slots 3 to 6 keep
                        // whatever visibility the inflated layout gives them.
                        case 2:

                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            //item1
                            Rcd_Item ri2_1 = rcd_items.get(0);
                            // Same rule as in the other cases: a non-empty route_cont is shown,
                            // otherwise the first text view is set to GONE.
                            if (!AppsCommonUtil.stringIsEmpty(ri2_1.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri2_1.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            // The first slot's picture comes from the first entry's recimg URL; an
                            // empty URL hides that ImageView.
                            if (!AppsCommonUtil.stringIsEmpty(ri2_1.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri2_1.recimg, ((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            //item2
                            Rcd_Item ri2_2 = rcd_items.get(1);
                            // The second entry drives the second slot's text view, hidden when its
                            // route_cont is empty.
                            if (!AppsCommonUtil.stringIsEmpty(ri2_2.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri2_2.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            // Loads the second entry's image into the second ImageView, or hides
                            // that view when the URL is empty.
                            if (!AppsCommonUtil.stringIsEmpty(ri2_2.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri2_2.recimg, ((ItemViewHolder) holder).route_img2);
                            } else {
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            // Ends the two-slot binding; the next case would index past the end of
                            // a two-element list.
                            break;
                        // Three entries map one-to-one onto slots 1 to 3, so entry index n lands
                        // in slot n + 1.
                        case 3:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            //item1
                            Rcd_Item ri3_1 = rcd_items.get(0);
                            // Caption of slot 1 from entry 0, hidden when empty.
                            if (!AppsCommonUtil.stringIsEmpty(ri3_1.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri3_1.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            // Image of slot 1 from entry 0, hidden when its URL is empty.
                            if (!AppsCommonUtil.stringIsEmpty(ri3_1.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri3_1.recimg, ((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            //item2
                            Rcd_Item ri3_2 = rcd_items.get(1);
                            // Caption of slot 2 from entry 1, hidden when empty.
                            if (!AppsCommonUtil.stringIsEmpty(ri3_2.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri3_2.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            // Image of slot 2 from entry 1, loaded with the shared options.
                            if (!AppsCommonUtil.stringIsEmpty(ri3_2.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri3_2.recimg, ((ItemViewHolder) holder).route_img2);
                            } else {
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            //item3
                            Rcd_Item ri3_3 = rcd_items.get(2);
                            // Caption of slot 3 from entry 2, the last entry of a three-element
                            // list.
                            if (!AppsCommonUtil.stringIsEmpty(ri3_3.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri3_3.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            // Image of slot 3 from entry 2; an empty URL hides only this
                            // ImageView, not the whole slot.
                            if (!AppsCommonUtil.stringIsEmpty(ri3_3.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri3_3.recimg, ((ItemViewHolder) holder).route_img3);
                            } else {
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }

                            // Stops before case 4, which would read index 3 of a three-element
                            // list.
                            break;
                        // Four entries fill slots 1 to 4; slots 5 and 6 are left as the layout
                        // defines them.
                        case 4:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item4.setVisibility(View.VISIBLE);
                            //item1
                            Rcd_Item ri4_1 = rcd_items.get(0);
                            // Caption of slot 1 from entry 0, hidden when empty.
                            if (!AppsCommonUtil.stringIsEmpty(ri4_1.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri4_1.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            // Image of slot 1 from entry 0, hidden when the URL is empty.
                            if (!AppsCommonUtil.stringIsEmpty(ri4_1.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri4_1.recimg, ((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }

                            //item2
                            Rcd_Item ri4_2 = rcd_items.get(1);
                            // Caption of slot 2 from entry 1.
                            if (!AppsCommonUtil.stringIsEmpty(ri4_2.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri4_2.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            // Image of slot 2 from entry 1.
                            if (!AppsCommonUtil.stringIsEmpty(ri4_2.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri4_2.recimg, ((ItemViewHolder) holder).route_img2);
                            } else {
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }

                            //item3
                            Rcd_Item ri4_3 = rcd_items.get(2);
                            // Caption of slot 3 from entry 2.
                            if (!AppsCommonUtil.stringIsEmpty(ri4_3.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri4_3.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            // Image of slot 3 from entry 2.
                            if (!AppsCommonUtil.stringIsEmpty(ri4_3.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri4_3.recimg, ((ItemViewHolder) holder).route_img3);
                            } else {
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }
                            //item4
                            Rcd_Item ri4_4 = rcd_items.get(3);
                            // Caption of slot 4 from entry 3, the last entry of a four-element
                            // list.
                            if (!AppsCommonUtil.stringIsEmpty(ri4_4.route_cont)) {
                                ((ItemViewHolder) holder).route_txt4.setText(ri4_4.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt4.setVisibility(View.GONE);
                            }
                            // Image of slot 4 from entry 3; like every other slot, it is hidden
                            // when its URL is empty.
                            if (!AppsCommonUtil.stringIsEmpty(ri4_4.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri4_4.recimg, ((ItemViewHolder) holder).route_img4);
                            } else {
                                ((ItemViewHolder) holder).route_img4.setVisibility(View.GONE);
                            }
                            // Keeps a four-element list from reaching case 5 and its read of index
                            // 4.
                            break;
                        // Five entries fill slots 1 to 5; only the sixth slot is left as the
                        // layout defines it.
                        case 5:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item4.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item5.setVisibility(View.VISIBLE);
                            //item1
                            Rcd_Item ri5_1 = rcd_items.get(0);
                            // Caption of slot 1 from entry 0.
                            if (!AppsCommonUtil.stringIsEmpty(ri5_1.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri5_1.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            // Image of slot 1 from entry 0.
                            if (!AppsCommonUtil.stringIsEmpty(ri5_1.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri5_1.recimg, ((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            //item2
                            Rcd_Item ri5_2 = rcd_items.get(1);
                            // Caption of slot 2 from entry 1.
                            if (!AppsCommonUtil.stringIsEmpty(ri5_2.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri5_2.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            // Image of slot 2 from entry 1.
                            if (!AppsCommonUtil.stringIsEmpty(ri5_2.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri5_2.recimg, ((ItemViewHolder) holder).route_img2);
                            } else {
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }

                            //item3
                            Rcd_Item ri5_3 = rcd_items.get(2);
                            // Caption of slot 3 from entry 2.
                            if (!AppsCommonUtil.stringIsEmpty(ri5_3.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri5_3.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            // Image of slot 3 from entry 2.
                            if (!AppsCommonUtil.stringIsEmpty(ri5_3.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri5_3.recimg, ((ItemViewHolder) holder).route_img3);
                            } else {
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }

                            //item4
                            Rcd_Item ri5_4 = rcd_items.get(3);
                            // Caption of slot 4 from entry 3.
                            if (!AppsCommonUtil.stringIsEmpty(ri5_4.route_cont)) {
                                ((ItemViewHolder) holder).route_txt4.setText(ri5_4.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt4.setVisibility(View.GONE);
                            }
                            // Image of slot 4 from entry 3.
                            if (!AppsCommonUtil.stringIsEmpty(ri5_4.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri5_4.recimg, ((ItemViewHolder) holder).route_img4);
                            } else {
                                ((ItemViewHolder) holder).route_img4.setVisibility(View.GONE);
                            }

                            //item5
                            Rcd_Item ri5_5 = rcd_items.get(4);
                            // Caption of slot 5 from entry 4, the last entry of a five-element
                            // list.
                            if (!AppsCommonUtil.stringIsEmpty(ri5_5.route_cont)) {
                                ((ItemViewHolder) holder).route_txt5.setText(ri5_5.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt5.setVisibility(View.GONE);
                            }
                            // Image of slot 5 from entry 4, hidden when its URL is empty.
                            if (!AppsCommonUtil.stringIsEmpty(ri5_5.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri5_5.recimg, ((ItemViewHolder) holder).route_img5);
                            } else {
                                ((ItemViewHolder) holder).route_img5.setVisibility(View.GONE);
                            }
                            // Keeps a five-element list from reaching case 6 and its read of index
                            // 5.
                            break;
                        // The largest handled size: six entries fill all six slots the holder
                        // knows about, so this is the most a row can display.
                        case 6:
                            ((ItemViewHolder) holder).layout_item1.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item2.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item3.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item4.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item5.setVisibility(View.VISIBLE);
                            ((ItemViewHolder) holder).layout_item6.setVisibility(View.VISIBLE);
                            //item1
                            Rcd_Item ri6_1 = rcd_items.get(0);
                            // Caption of slot 1 from entry 0.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_1.route_cont)) {
                                ((ItemViewHolder) holder).route_txt1.setText(ri6_1.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt1.setVisibility(View.GONE);
                            }
                            // Image of slot 1 from entry 0.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_1.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri6_1.recimg, ((ItemViewHolder) holder).route_img1);
                            } else {
                                ((ItemViewHolder) holder).route_img1.setVisibility(View.GONE);
                            }
                            //item2
                            Rcd_Item ri6_2 = rcd_items.get(1);
                            // Caption of slot 2 from entry 1.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_2.route_cont)) {
                                ((ItemViewHolder) holder).route_txt2.setText(ri6_2.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt2.setVisibility(View.GONE);
                            }
                            // Image of slot 2 from entry 1.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_2.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri6_2.recimg, ((ItemViewHolder) holder).route_img2);
                            } else {
                                ((ItemViewHolder) holder).route_img2.setVisibility(View.GONE);
                            }
                            //item3
                            Rcd_Item ri6_3 = rcd_items.get(2);
                            // Caption of slot 3 from entry 2.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_3.route_cont)) {
                                ((ItemViewHolder) holder).route_txt3.setText(ri6_3.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt3.setVisibility(View.GONE);
                            }
                            // Image of slot 3 from entry 2.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_3.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri6_3.recimg, ((ItemViewHolder) holder).route_img3);
                            } else {
                                ((ItemViewHolder) holder).route_img3.setVisibility(View.GONE);
                            }
                            //item4
                            Rcd_Item ri6_4 = rcd_items.get(3);
                            // Caption of slot 4 from entry 3.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_4.route_cont)) {
                                ((ItemViewHolder) holder).route_txt4.setText(ri6_4.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt4.setVisibility(View.GONE);
                            }
                            // Image of slot 4 from entry 3.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_4.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri6_4.recimg, ((ItemViewHolder) holder).route_img4);
                            } else {
                                ((ItemViewHolder) holder).route_img4.setVisibility(View.GONE);
                            }
                            //item5
                            Rcd_Item ri6_5 = rcd_items.get(4);
                            // Caption of slot 5 from entry 4.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_5.route_cont)) {
                                ((ItemViewHolder) holder).route_txt5.setText(ri6_5.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt5.setVisibility(View.GONE);
                            }
                            // Image of slot 5 from entry 4.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_5.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri6_5.recimg, ((ItemViewHolder) holder).route_img5);
                            } else {
                                ((ItemViewHolder) holder).route_img5.setVisibility(View.GONE);
                            }
                            //item6
                            Rcd_Item ri6_6 = rcd_items.get(5);
                            // Caption of slot 6 from entry 5, the last slot the holder exposes.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_6.route_cont)) {
                                ((ItemViewHolder) holder).route_txt6.setText(ri6_6.route_cont);
                            } else {
                                ((ItemViewHolder) holder).route_txt6.setVisibility(View.GONE);
                            }
                            // Image of slot 6 from entry 5, hidden when its URL is empty.
                            if (!AppsCommonUtil.stringIsEmpty(ri6_6.recimg)) {
                                ImageHelper.showImg(1, defaultOptions, ri6_6.recimg, ((ItemViewHolder) holder).route_img6);
                            } else {
                                ((ItemViewHolder) holder).route_img6.setVisibility(View.GONE);
                            }
                            // Last case; no default branch exists, so other sizes fall through the
                            // switch without changing any slot.
                            break;
                    }
                }
            }
        }
    }
    /**
     * Chooses the holder class from the view type and whether a header view has been set.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Both conditions are needed: a header type with no header view falls through to the row
        // layout, so position 0 still gets a valid holder.
        if (mView != null && viewType == TYPE_HEADER) {
            // Wraps the one header view instance given to addHeaderView; a second header holder
            // would need that same view.
            holder = new HeadViewHolder(mView);
        } else {
            // Inflates without a parent, which drops the root layout parameters from the XML, so
            // the next line sets them by hand.
            View view = mInflater.inflate(R.layout.routecontent_item_layout, null);
            // Makes each row span the list's full width and grow to its content height; without
            // it, the row would use the default parameters the RecyclerView assigns.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemViewHolder(view);
        }
        return holder;
    }


    /**
     * Must be called before the RecyclerView creates the holder for position 0; once a plain row
     * holder sits there, the header appears only if that holder is created again.
     */
    public void addHeaderView(View view) {
        mView = view;
    }

    /**
     * Holds direct references to every slot view, looked up once per inflated row so binding does
     * no findViewById calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Containers for the six slots; binding only makes them visible, so a slot's starting
         * visibility comes from the row layout.
         */
        RelativeLayout layout_item1, layout_item2, layout_item3, layout_item4, layout_item5, layout_item6;
        /**
         * Column title view, hidden when the entry's column name is empty.
         */
        TextView column;
        ImageView route_img1, route_img2, route_img3, route_img4, route_img5, route_img6;
        TextView route_txt1, route_txt2, route_txt3, route_txt4, route_txt5, route_txt6;

        public ItemViewHolder(View view) {
            super(view);
            // The casts assume routecontent_item_layout declares these ids with these widget
            // types; a missing id leaves the field null, and a different type throws
            // ClassCastException here.
            layout_item1 = (RelativeLayout) view.findViewById(R.id.layout_item1);
            layout_item2 = (RelativeLayout) view.findViewById(R.id.layout_item2);
            layout_item3 = (RelativeLayout) view.findViewById(R.id.layout_item3);
            layout_item4 = (RelativeLayout) view.findViewById(R.id.layout_item4);
            layout_item5 = (RelativeLayout) view.findViewById(R.id.layout_item5);
            layout_item6 = (RelativeLayout) view.findViewById(R.id.layout_item6);
            // The title view, shared by all slot counts.
            column = (TextView) view.findViewById(R.id.column);

            // Each slot's image and text are looked up in pairs, slot 1 through slot 6, matching
            // the order the switch in onBindViewHolder fills them.
            route_img1 = (ImageView) view.findViewById(R.id.route_img1);
            route_txt1 = (TextView) view.findViewById(R.id.route_txt1);
            route_img2 = (ImageView) view.findViewById(R.id.route_img2);
            route_txt2 = (TextView) view.findViewById(R.id.route_txt2);
            route_img3 = (ImageView) view.findViewById(R.id.route_img3);
            route_txt3 = (TextView) view.findViewById(R.id.route_txt3);
            route_img4 = (ImageView) view.findViewById(R.id.route_img4);
            route_txt4 = (TextView) view.findViewById(R.id.route_txt4);
            route_img5 = (ImageView) view.findViewById(R.id.route_img5);
            route_txt5 = (TextView) view.findViewById(R.id.route_txt5);
            route_img6 = (ImageView) view.findViewById(R.id.route_img6);
            route_txt6 = (TextView) view.findViewById(R.id.route_txt6);
        }
    }

    //headview
    class HeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * Adds no fields, because the header view is shown exactly as supplied and is never bound.
         */
        public HeadViewHolder(View view) {
            super(view);
        }
    }
}
