/*
 * Feeds a RecyclerView one header row followed by one row per RouteContItem. Each of those rows
 * shows a column title and up to six image-and-text slots. Position 0 is reserved for the header
 * view given to addHeaderView, so every later position is shifted down by one when the list is
 * indexed. onCreateViewHolder builds either a header holder or an inflated item layout.
 * onBindViewHolder then switches on as many slots as the column has entries, sets each entry's
 * text and loads its image URL through Picasso, hiding the view whenever a field is empty. The
 * caller shares the item list by reference through the constructor and getList.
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
 * Works with the generic RecyclerView.ViewHolder base so that header and item holders can share
 * one adapter; because of that, binding must check the holder's type and cast to ItemViewHolder
 * before it touches any slot view.
 */
public class MerchantContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context used to create the inflater and to start every Picasso load in onBindViewHolder.
     */
    private Context mcon;
    private LayoutInflater mInflater;
    /**
     * Column data: the item at list index k is drawn at adapter position k + 1, because position 0
     * is taken by the header.
     */
    private ArrayList<RouteContItem> items;
    /**
     * Header view set through addHeaderView; it stays null until that method runs, and
     * onCreateViewHolder only wraps it when it is non-null.
     */
    private View mView;
    /**
     * Universal Image Loader display settings built once in the constructor; the binding code
     * below loads images through Picasso and does not read this field.
     */
    private DisplayImageOptions defaultOptions;
    private boolean enableclick=false;

    private final int TYPE_HEADER = 0;  //加载头部类型
    private final int TYPE_CHILD = 1;   //加载子Item类型

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to it show up
     * on the next bind or after a notify call.
     */
    public MerchantContentAdapter(Context context, ArrayList<RouteContItem> clist, boolean enableclickflag) {
        this.mcon=context;
        this.items=clist;
        mInflater=LayoutInflater.from(mcon);
        // Caches decoded bitmaps in memory only, skips the disk cache, stretches images to the
        // exact view size, clears the view before each load and fades images in over 300 ms;
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
        // memory.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(false)
                .build();
    }


    /**
     * Returns the same list object the adapter reads from, so a caller that edits it must notify
     * the adapter to have the rows redrawn.
     */
    public ArrayList<RouteContItem> getList(){
        return items;
    }

    /**
     * Adds one row for the header, so 3 columns give a count of 4, and an empty list still yields
     * the single header row.
     */
    @Override
    public int getItemCount() {
        return items.size()+1;
    }

    /**
     * Only position 0 is the header; every other position is a child row, so the header type can
     * never appear twice.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TYPE_HEADER;
        }
        return TYPE_CHILD;
    }

    /**
     * Header rows return right away; for item rows the method picks the RouteContItem at position
     * - 1, sets or hides its column title, and fills slots from its rcd_items according to how
     * many entries there are.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Decides by the holder's stored view type rather than by position, which matches what
        // getItemViewType gave onCreateViewHolder.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_HEADER) {
            return;
        }
        // If no header view was set, position 0 still gets an inflated item layout, but the
        // header-type check above returns first, so that holder is never filled.
        if(holder instanceof ItemViewHolder){
            // Tells RecyclerView not to put this holder back into its recycled pool, so views
            // hidden with GONE for this column are not carried over into another column's row.
            holder.setIsRecyclable(false);
            // Subtracts one for the header: adapter position 1 reads items.get(0), and position 4
            // reads items.get(3).
            RouteContItem rci = items.get(position - 1);
            // The column's entries; each entry fills one slot, pairing its route_cont text with
            // route_txtN and its recimg URL with route_imgN.
            ArrayList<Rcd_Item> rcd_items = rci.rcd_items;
            // Debug output of the total column count, this column's entry count and its list
            // index; with 3 columns at position 2 it logs 3, the entry count and 1.
            Log.d("xwj","adapter所有栏目："+items.size()+"***"+rcd_items.size()+"****"+(position-1));
            // A column with an empty name hides its title view instead of leaving it blank.
            if(!AppsCommonUtil.stringIsEmpty(rci.columnname)){
                ((ItemViewHolder)holder).column.setText(rci.columnname);
            }else {
                ((ItemViewHolder)holder).column.setVisibility(View.GONE);
            }
            // The switch keys on rcd_items.size() and not on i, so each pass chooses the same
            // branch and fills slots 1 to n from entries 0 to n-1.
            for(int i=0;i<rcd_items.size();i++){
                // Sizes 1 to 6 map onto the six slot layouts; an empty list never enters the loop,
                // and a size above six matches no case, so in both cases no slot is switched to
                // VISIBLE here.
                switch (rcd_items.size()){
                    case 1:
                        // One entry: only layout_item1 is made visible, and entry 0 supplies its
                        // text and image.
                        Rcd_Item ri=rcd_items.get(0); 
                        //显示item1
                        ((ItemViewHolder)holder).layout_item1.setVisibility(View.VISIBLE);
                        // An entry with empty text hides its TextView, so the slot shows only its
                        // image.
                        if(!AppsCommonUtil.stringIsEmpty(ri.route_cont)){
                            ((ItemViewHolder)holder).route_txt1.setText(ri.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt1.setVisibility(View.GONE);
                        }
                        // An entry with no image URL hides its ImageView; otherwise Picasso is
                        // asked to load the URL.
                        if(!AppsCommonUtil.stringIsEmpty(ri.recimg)){
                            // Picasso shows default_bg2 while the request is pending and also when
                            // the load fails, so the slot never appears empty during or after
                            // loading.
                            Picasso.with(mcon).load(ri.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img1);
                        }else{
                            ((ItemViewHolder)holder).route_img1.setVisibility(View.GONE);
                        }
                        break;
                    // Two entries: slots 1 and 2 are shown, and entries 0 and 1 fill them in
                    // order.
                    case 2:
                        ((ItemViewHolder)holder).layout_item1.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item2.setVisibility(View.VISIBLE);
                        Rcd_Item ri2=rcd_items.get(0);
                        if(!AppsCommonUtil.stringIsEmpty(ri2.route_cont)){
                            ((ItemViewHolder)holder).route_txt1.setText(ri2.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt1.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri2.recimg)){
                            Picasso.with(mcon).load(ri2.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img1);
                        }else{
                            ((ItemViewHolder)holder).route_img1.setVisibility(View.GONE);
                        }

                        // The second entry always goes to the second slot's views, route_txt2 and
                        // route_img2, keeping the list order on screen.
                        Rcd_Item ri2_1=rcd_items.get(1); 
                        if(!AppsCommonUtil.stringIsEmpty(ri2_1.route_cont)){
                            ((ItemViewHolder)holder).route_txt2.setText(ri2_1.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt2.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri2_1.recimg)){
                            Picasso.with(mcon).load(ri2_1.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img2);
                        }else{
                            ((ItemViewHolder)holder).route_img2.setVisibility(View.GONE);
                        }
                        break;
                    // Three entries switch on slots 1 to 3; entry k is bound to slot k + 1, so
                    // entry 2 goes to route_txt3 and route_img3.
                    case 3:
                        ((ItemViewHolder)holder).layout_item1.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item2.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item3.setVisibility(View.VISIBLE);

                        Rcd_Item ri3=rcd_items.get(0);
                        if(!AppsCommonUtil.stringIsEmpty(ri3.route_cont)){
                            ((ItemViewHolder)holder).route_txt1.setText(ri3.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt1.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri3.recimg)){
                            Picasso.with(mcon).load(ri3.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img1);
                        }else{
                            ((ItemViewHolder)holder).route_img1.setVisibility(View.GONE);
                        }

                        Rcd_Item ri3_1=rcd_items.get(1); 
                        if(!AppsCommonUtil.stringIsEmpty(ri3_1.route_cont)){
                            ((ItemViewHolder)holder).route_txt2.setText(ri3_1.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt2.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri3_1.recimg)){
                            Picasso.with(mcon).load(ri3_1.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img2);
                        }else{
                            ((ItemViewHolder)holder).route_img2.setVisibility(View.GONE);
                        }

                        Rcd_Item ri3_2=rcd_items.get(2);
                        if(!AppsCommonUtil.stringIsEmpty(ri3_2.route_cont)){
                            ((ItemViewHolder)holder).route_txt3.setText(ri3_2.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt3.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri3_2.recimg)){
                            Picasso.with(mcon).load(ri3_2.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img3);
                        }else{
                            ((ItemViewHolder)holder).route_img3.setVisibility(View.GONE);
                        }
                        break;
                    // Four entries switch on slots 1 to 4, and each entry follows the same rule:
                    // empty text hides its text view and an empty URL hides its image view.
                    case 4:
                        ((ItemViewHolder)holder).layout_item1.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item2.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item3.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item4.setVisibility(View.VISIBLE);

                        Rcd_Item ri4=rcd_items.get(0);
                        if(!AppsCommonUtil.stringIsEmpty(ri4.route_cont)){
                            ((ItemViewHolder)holder).route_txt1.setText(ri4.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt1.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri4.recimg)){
                            Picasso.with(mcon).load(ri4.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img1);
                        }else{
                            ((ItemViewHolder)holder).route_img1.setVisibility(View.GONE);
                        }

                        Rcd_Item ri4_1=rcd_items.get(1); 
                        if(!AppsCommonUtil.stringIsEmpty(ri4_1.route_cont)){
                            ((ItemViewHolder)holder).route_txt2.setText(ri4_1.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt2.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri4_1.recimg)){
                            Picasso.with(mcon).load(ri4_1.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img2);
                        }else{
                            ((ItemViewHolder)holder).route_img2.setVisibility(View.GONE);
                        }

                        Rcd_Item ri4_2=rcd_items.get(2); 
                        if(!AppsCommonUtil.stringIsEmpty(ri4_2.route_cont)){
                            ((ItemViewHolder)holder).route_txt3.setText(ri4_2.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt3.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri4_2.recimg)){
                            Picasso.with(mcon).load(ri4_2.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img3);
                        }else{
                            ((ItemViewHolder)holder).route_img3.setVisibility(View.GONE);
                        }

                        Rcd_Item ri4_3=rcd_items.get(3); 
                        if(!AppsCommonUtil.stringIsEmpty(ri4_3.route_cont)){
                            ((ItemViewHolder)holder).route_txt4.setText(ri4_3.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt4.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri4_3.recimg)){
                            Picasso.with(mcon).load(ri4_3.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img4);
                        }else{
                            ((ItemViewHolder)holder).route_img4.setVisibility(View.GONE);
                        }
                        break;
                    // Five entries switch on slots 1 to 5; entry 4 lands in route_txt5 and
                    // route_img5.
                    case 5:
                        ((ItemViewHolder)holder).layout_item1.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item2.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item3.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item4.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item5.setVisibility(View.VISIBLE);

                        Rcd_Item ri5=rcd_items.get(0);
                        if(!AppsCommonUtil.stringIsEmpty(ri5.route_cont)){
                            ((ItemViewHolder)holder).route_txt1.setText(ri5.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt1.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri5.recimg)){
                            Picasso.with(mcon).load(ri5.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img1);
                        }else{
                            ((ItemViewHolder)holder).route_img1.setVisibility(View.GONE);
                        }

                        Rcd_Item ri5_1=rcd_items.get(1); 
                        if(!AppsCommonUtil.stringIsEmpty(ri5_1.route_cont)){
                            ((ItemViewHolder)holder).route_txt2.setText(ri5_1.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt2.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri5_1.recimg)){
                            Picasso.with(mcon).load(ri5_1.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img2);
                        }else{
                            ((ItemViewHolder)holder).route_img2.setVisibility(View.GONE);
                        }

                        Rcd_Item ri5_2=rcd_items.get(2); 
                        if(!AppsCommonUtil.stringIsEmpty(ri5_2.route_cont)){
                            ((ItemViewHolder)holder).route_txt3.setText(ri5_2.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt3.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri5_2.recimg)){
                            Picasso.with(mcon).load(ri5_2.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img3);
                        }else{
                            ((ItemViewHolder)holder).route_img3.setVisibility(View.GONE);
                        }

                        Rcd_Item ri5_3=rcd_items.get(3); 
                        if(!AppsCommonUtil.stringIsEmpty(ri5_3.route_cont)){
                            ((ItemViewHolder)holder).route_txt4.setText(ri5_3.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt4.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri5_3.recimg)){
                            Picasso.with(mcon).load(ri5_3.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img4);
                        }else{
                            ((ItemViewHolder)holder).route_img4.setVisibility(View.GONE);
                        }

                        Rcd_Item ri5_4=rcd_items.get(4); 
                        if(!AppsCommonUtil.stringIsEmpty(ri5_4.route_cont)){
                            ((ItemViewHolder)holder).route_txt5.setText(ri5_4.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt5.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri5_4.recimg)){
                            Picasso.with(mcon).load(ri5_4.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img5);
                        }else{
                            ((ItemViewHolder)holder).route_img5.setVisibility(View.GONE);
                        }
                        break;
                    // Six entries is the largest case and fills every slot the holder has, entry 5
                    // going to route_txt6 and route_img6.
                    case 6:
                        ((ItemViewHolder)holder).layout_item1.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item2.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item3.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item4.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item5.setVisibility(View.VISIBLE);
                        ((ItemViewHolder)holder).layout_item6.setVisibility(View.VISIBLE);

                        Rcd_Item ri6=rcd_items.get(0);
                        if(!AppsCommonUtil.stringIsEmpty(ri6.route_cont)){
                            ((ItemViewHolder)holder).route_txt1.setText(ri6.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt1.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri6.recimg)){
                            Picasso.with(mcon).load(ri6.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img1);
                        }else{
                            ((ItemViewHolder)holder).route_img1.setVisibility(View.GONE);
                        }

                        Rcd_Item ri6_1=rcd_items.get(1); 
                        if(!AppsCommonUtil.stringIsEmpty(ri6_1.route_cont)){
                            ((ItemViewHolder)holder).route_txt2.setText(ri6_1.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt2.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri6_1.recimg)){
                            Picasso.with(mcon).load(ri6_1.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img2);
                        }else{
                            ((ItemViewHolder)holder).route_img2.setVisibility(View.GONE);
                        }

                        Rcd_Item ri6_2=rcd_items.get(2); 
                        if(!AppsCommonUtil.stringIsEmpty(ri6_2.route_cont)){
                            ((ItemViewHolder)holder).route_txt3.setText(ri6_2.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt3.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri6_2.recimg)){
                            Picasso.with(mcon).load(ri6_2.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img3);
                        }else{
                            ((ItemViewHolder)holder).route_img3.setVisibility(View.GONE);
                        }

                        Rcd_Item ri6_3=rcd_items.get(3); 
                        if(!AppsCommonUtil.stringIsEmpty(ri6_3.route_cont)){
                            ((ItemViewHolder)holder).route_txt4.setText(ri6_3.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt4.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri6_3.recimg)){
                            Picasso.with(mcon).load(ri6_3.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img4);
                        }else{
                            ((ItemViewHolder)holder).route_img4.setVisibility(View.GONE);
                        }

                        Rcd_Item ri6_4=rcd_items.get(4); 
                        if(!AppsCommonUtil.stringIsEmpty(ri6_4.route_cont)){
                            ((ItemViewHolder)holder).route_txt5.setText(ri6_4.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt5.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri6_4.recimg)){
                            Picasso.with(mcon).load(ri6_4.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img5);
                        }else{
                            ((ItemViewHolder)holder).route_img5.setVisibility(View.GONE);
                        }

                        Rcd_Item ri6_5=rcd_items.get(5); 
                        if(!AppsCommonUtil.stringIsEmpty(ri6_5.route_cont)){
                            ((ItemViewHolder)holder).route_txt6.setText(ri6_5.route_cont);
                        }else {
                            ((ItemViewHolder)holder).route_txt6.setVisibility(View.GONE);
                        }
                        if(!AppsCommonUtil.stringIsEmpty(ri6_5.recimg)){
                            Picasso.with(mcon).load(ri6_5.recimg).error(R.drawable.default_bg2).placeholder(R.drawable.default_bg2).into(((ItemViewHolder)holder).route_img6);
                        }else{
                            ((ItemViewHolder)holder).route_img6.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }


    /**
     * Reuses the single header view for the header type once one has been set; otherwise it
     * inflates a fresh item layout for each holder the RecyclerView asks for.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Both conditions must hold: without a header view even the header type falls through to
        // an inflated item layout.
        if(mView != null && viewType == TYPE_HEADER){
            holder = new HeadViewHolder(mView);
        }else{
            // Inflating with a null parent leaves out the layout params of the layout's root,
            // which is why they are set by hand on the next line.
            View view = mInflater.inflate(R.layout.routecontent_item_layout,null);
            // Makes the row fill the list's width and size its height to its content, so it does
            // not fall back to default wrap-content params.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ItemViewHolder(view);
        }

        return holder;
    }

    /**
     * Has to be called before the RecyclerView creates the holder for position 0; a view set later
     * is only used when a new header holder is created.
     */
    public void addHeaderView(View view){
        this.mView = view;

    }



    /**
     * Wraps the caller's header view as is; there is nothing to bind for it, since
     * onBindViewHolder returns early for this type.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }



    /**
     * Holds the column title and six slots, where slot N groups layout_itemN, route_imgN and
     * route_txtN, and looks up all of them once per holder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Slot containers; onBindViewHolder only ever sets them to VISIBLE, so the layout XML
         * decides whether unused slots start out shown.
         */
        RelativeLayout layout_item1,layout_item2,layout_item3,layout_item4,layout_item5,layout_item6;
        ImageView route_img1,route_img2,route_img3,route_img4,route_img5,route_img6;
        TextView route_txt1,route_txt2,route_txt3,route_txt4,route_txt5,route_txt6,column;
        /**
         * The ids are looked up in routecontent_item_layout, which this adapter inflates for every
         * item holder.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            layout_item1=(RelativeLayout)itemView.findViewById(R.id.layout_item1);
            layout_item2=(RelativeLayout)itemView.findViewById(R.id.layout_item2);
            layout_item3=(RelativeLayout)itemView.findViewById(R.id.layout_item3);
            layout_item4=(RelativeLayout)itemView.findViewById(R.id.layout_item4);
            layout_item5=(RelativeLayout)itemView.findViewById(R.id.layout_item5);
            layout_item6=(RelativeLayout)itemView.findViewById(R.id.layout_item6);
            column=(TextView) itemView.findViewById(R.id.column);
            route_img1=(ImageView)itemView.findViewById(R.id.route_img1);
            route_txt1=(TextView)itemView.findViewById(R.id.route_txt1);
            route_img2=(ImageView)itemView.findViewById(R.id.route_img2);
            route_txt2 = (TextView) itemView.findViewById(R.id.route_txt2);
            route_img3=(ImageView)itemView.findViewById(R.id.route_img3);
            route_txt3=(TextView)itemView.findViewById(R.id.route_txt3);
            route_img4=(ImageView)itemView.findViewById(R.id.route_img4);
            route_txt4 = (TextView) itemView.findViewById(R.id.route_txt4);
            route_img5=(ImageView)itemView.findViewById(R.id.route_img5);
            route_txt5=(TextView)itemView.findViewById(R.id.route_txt5);
            route_img6=(ImageView)itemView.findViewById(R.id.route_img6);
            route_txt6 = (TextView) itemView.findViewById(R.id.route_txt6);
        }
    }



}
