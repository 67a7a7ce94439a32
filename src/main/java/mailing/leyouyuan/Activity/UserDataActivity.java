/*
 * Shows the profile returned by MyDetailInfo.getMyInfo together with a horizontal strip of that
 * user's photos. onCreate inflates the layout, injects the annotated views through xUtils and
 * attaches click listeners. onResume reloads the profile and the photo list each time the screen
 * comes back, then setDate copies the values into the views. Avatar, nickname and sex come from
 * the profile when AppsSessionCenter reports platform "0", and otherwise from the session's
 * third-party values. Clicks open the large avatar, toggle the detail panel, open
 * PersonDynamicActivity, or pass the profile to UserCenterActivity.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import mailing.leyouyuan.Activity.session.UserCenterActivity;
import mailing.leyouyuan.adapters.MyPhotoAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.objects.Photo;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class UserDataActivity extends Activity {


    /**
     * Every field annotated with ViewInject stays null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.fixbtn_nra)
    private Button fixbtn_nra;
    @ViewInject(R.id.head_image_view)
    private ImageView head_image_view;
    @ViewInject(R.id.unick_uda)
    private TextView unick_uda;
    @ViewInject(R.id.sex_uda)
    private ImageView  sex_uda;
    @ViewInject(R.id.age_uda)
    private TextView age_uda;
    @ViewInject(R.id.username_txt)
    private TextView username_txt;
    @ViewInject(R.id.level)
    private TextView level;
    @ViewInject(R.id.fansnum)
    private TextView fansnum;
    @ViewInject(R.id.lookupnum)
    private TextView lookupnum;
    @ViewInject(R.id.ralyout_status)
    private RelativeLayout ralyout_status;
    @ViewInject(R.id.s_statu_fm)
    private TextView s_statu_fm;
    @ViewInject(R.id.from_city)
    private TextView from_city;
    @ViewInject(R.id.sign_txt)
    private TextView sign_txt;
    @ViewInject(R.id.rlayout_s4)
    private RelativeLayout rlayout_s4;
    @ViewInject(R.id.job_tv)
    private TextView job_tv;
    @ViewInject(R.id.wedding_tv)
    private TextView wedding_tv;
    @ViewInject(R.id.address_tv)
    private TextView address_tv;
    @ViewInject(R.id.carseat_tv)
    private TextView carseat_tv;
    @ViewInject(R.id.hobby_tv)
    private TextView hobby_tv;
    @ViewInject(R.id.techang_tv)
    private TextView techang_tv;
    @ViewInject(R.id.ralyout_detail)
    private RelativeLayout ralyout_detail;
    @ViewInject(R.id.imgflag_uda)
    private ImageView imgflag_uda;
    @ViewInject(R.id.ralyout_deatailbtn)
    private RelativeLayout ralyout_deatailbtn;
    @ViewInject(R.id.realname_tv)
    private TextView realname_tv;
    @ViewInject(R.id.driverage_tv)
    private TextView driverage_tv;
    @ViewInject(R.id.status_tv1)
    private TextView status_tv1;
    @ViewInject(R.id.diverrank_tv)
    private TextView diverrank_tv;
    @ViewInject(R.id.photo_rlview)
    private RecyclerView photo_rlview;

    /**
     * Starts false, so the first tap on the detail button expands ralyout_detail, and each later
     * tap flips it.
     */
    private  boolean showdetail=false;


    private MyDetailInfo myinfo;
    /**
     * Reloaded on every onResume and may be null when no profile is stored. The click handlers
     * check it before use, except the fix button, which passes it on as is.
     */
    private UserInfo uinfo;

    /**
     * Holds the photos in reversed order, so the position reported by the strip indexes this
     * reversed list.
     */
    private ArrayList<Photo> array_photos;

    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userdata_layout);
        // Must run before the listeners below are attached, because the view fields are only
        // filled here.
        ViewUtils.inject(this);
        myinfo=new MyDetailInfo(this);

        // A separate listener instance is created for each view, but all of them dispatch on the
        // view id inside MyOnClickListener.
        ralyout_deatailbtn.setOnClickListener(new MyOnClickListener());
        rlayout_s4.setOnClickListener(new MyOnClickListener());
        fixbtn_nra.setOnClickListener(new MyOnClickListener());
        head_image_view.setOnClickListener(new MyOnClickListener());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so Umeng can record the visit to this
        // screen.
        MobclickAgent.onResume(this);

        uinfo = myinfo.getMyInfo();

        Log.d("xwj", "用户信息："+ (uinfo != null ? uinfo.birthday_u : null));

        // When no profile is found, the views keep whatever text they showed before.
        if (uinfo != null) {
                setDate(uinfo);

        }

        array_photos= ImageHelper.getMyPhotos(myinfo);
        // Reversing in place changes the displayed order: a stored list a, b, c appears as c, b,
        // a.
        Collections.reverse(array_photos);
        photo_rlview.setHasFixedSize(true);
        // A new layout manager is built and attached on every resume.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,  false);
        photo_rlview.setLayoutManager(mLayoutManager);

        // An empty list hides the strip. No new adapter is set in that case, so any adapter
        // attached on an earlier resume stays in place.
        if (array_photos.size()>0) {
            photo_rlview.setVisibility(View.VISIBLE);
            MyPhotoAdapter adapter_pt = new MyPhotoAdapter(array_photos);
            adapter_pt.setOnRecyclerViewListener(new MyOnItemClickListener());
            photo_rlview.setAdapter(adapter_pt);
        }else{
            photo_rlview.setVisibility(View.GONE);
        }



    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Sends the tapped position together with the whole reversed list, so PicsLookActivity can
     * open at that photo.
     */
    private class MyOnItemClickListener implements MyPhotoAdapter.OnRecyclerViewListener {
        @Override
        public void onItemClick(int position) {

            Intent intent = new Intent(UserDataActivity.this, PicsLookActivity.class);
            intent.putExtra("POS", position);
            intent.putExtra("MyPHOTOS", array_photos);
            startActivity(intent);
        }
    }

    /**
     * Copies the profile into the header, status row and detail panel. Most fields are written
     * only when they hold a value, so absent fields keep their previous text.
     */
    private void setDate(UserInfo u) {


        // Images are cached on disk but not in memory, and RGB_565 stores two bytes per pixel
        // instead of four.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).build();

        if (AppsSessionCenter.getCurrentPlat().equals("0")){
            // Reads uinfo rather than the parameter u; onResume passes uinfo, so both refer to the
            // same object.
            if (!AppsCommonUtil.stringIsEmpty(uinfo.userhead)){
                ImageHelper.showUserHeadimg(uinfo.userhead,defaultOptions,head_image_view);
            }else{
                head_image_view.setImageResource(R.drawable.default_avatar);
            }

            // The nickname falls back in order: unic_u, then uname_u, then hxuid.
            if (!AppsCommonUtil.stringIsEmpty(u.unic_u)) {
                unick_uda.setText(u.unic_u);
            } else {
                if (!AppsCommonUtil.stringIsEmpty(u.uname_u)) {
                    unick_uda.setText(u.uname_u);
                } else {
                    unick_uda.setText(u.hxuid);
                }
            }

            // "0" selects the nan image, and any other number or an empty value selects nv. A
            // non-numeric value makes Integer.valueOf throw NumberFormatException.
            if (u.sex_u.length()>0) {
               if (Integer.valueOf(u.sex_u) == 0 ) {
                    sex_uda.setImageResource(R.drawable.nan);
                } else {
                    sex_uda.setImageResource(R.drawable.nv);
                }
            } else {
                sex_uda.setImageResource(R.drawable.nv);
            }
        }else {
            ImageHelper.showUserHeadimg(AppsSessionCenter.getThreeUserImg(),head_image_view);

            String unic_3= AppsSessionCenter.getThreeUserNic();
            // An empty third-party nickname clears the field instead of keeping old text.
            if (unic_3.length()>0){
                unick_uda.setText(unic_3);
            }else{
                unick_uda.setText("");
            }
            String usersex_3= AppsSessionCenter.getThreeUserSex();
            // Any value other than the literal, including null, selects nv, because equals is
            // called on the literal.
            if ("男".equals(usersex_3)){
                sex_uda.setImageResource(R.drawable.nan);
            }else {
                sex_uda.setImageResource(R.drawable.nv);
            }

        }


        if (!AppsCommonUtil.stringIsEmpty(u.birthday_u)) {
            // Only the first four characters are handed to DateTimeUtil.getAge as the year, so the
            // rest of the birthday is ignored. A missing birthday shows an age of "0".
            int age = DateTimeUtil.getAge(u.birthday_u.substring(0, 4));
            age_uda.setText(age + "");
        } else {
            age_uda.setText("0");
        }


        if (!AppsCommonUtil.stringIsEmpty(u.uname_u)) {
            username_txt.setText(u.uname_u);
        }

        // A ranklevel of 3, for example, is shown as "LV3".
        level.setText("LV" + u.ranklevel);
        fansnum.setText ("粉丝" + u.fansenum);
        lookupnum.setText ("关注" + u.lookup_num);

        // Values 2 and 3 set the status text, and any other value hides the status row. This
        // method never makes the row visible again, so a later reload with 2 or 3 still finds it
        // hidden.
        switch (uinfo.islaoma) {
            case 2:
                if (!AppsCommonUtil.stringIsEmpty(uinfo.phone_u)) {
                    s_statu_fm.setText("认证");
                } else {
                    s_statu_fm.setText("认证");
                }
                break;
            case 3:
                if (!AppsCommonUtil.stringIsEmpty(uinfo.phone_u)) {
                    s_statu_fm.setText("认证");
                } else {
                    s_statu_fm.setText("认证");
                }
                break;
            default:
                ralyout_status.setVisibility(View.GONE);
                break;

        }

        Log.d("xwj", "来自："+ u.fcity);

        // The city is written only when it is non-empty, while sign_txt and job_tv below are
        // guarded only against null, so an empty string does clear them.
        if (!AppsCommonUtil.stringIsEmpty(u.fcity)) {
            from_city.setText(u.fcity);
        }

        if (u.usign != null) {
            sign_txt.setText(u.usign);
        }



        if (u.job_u != null) {
            job_tv.setText(u.job_u);
        }

        if (u.marry_u != null) {
            // Every field from here down to the driver rank is filled only when marry_u is
            // non-null; if it is null, none of them are set. A non-empty value must parse as an
            // integer or Integer.valueOf throws NumberFormatException. Values other than 1, 2 or 3
            // leave the marriage text unchanged.
            int marray_temp = u.marry_u.length() > 0 ? Integer.valueOf(u.marry_u) : 0;

            if (marray_temp == 1) {
                wedding_tv.setText("已婚");
            } else if (marray_temp == 2) {
                wedding_tv.setText("未婚");
            } else if (marray_temp == 3) {
                wedding_tv.setText("保密");
            }
            // Shows the same fcity value as from_city, but here an empty string is also written.
            if (u.fcity != null) {
                address_tv.setText(u.fcity);
            }

            if (u.carseat != null) {
                carseat_tv.setText(u.carseat);
            }

            if (u.interest_u != null) {
                hobby_tv.setText(u.interest_u);
            }

            if (u.techang_u!= null) {
                techang_tv.setText(u.techang_u);
            }

            if (!AppsCommonUtil.stringIsEmpty(u.realname)){
                realname_tv.setText(u.realname);
            }else{
                realname_tv.setText("");
            }
            // A driverage of "5" is shown as "5年".
            if (!AppsCommonUtil.stringIsEmpty(u.driverage)) {
                driverage_tv.setText(u.driverage+"年");
            }
            if (!AppsCommonUtil.stringIsEmpty(u.driverrank)) {
                diverrank_tv.setText(u.driverrank);
            }

        }


    }

    /**
     * One handler serves all four clickable views and chooses its action by view id.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.head_image_view://头像
                    // Opens the profile's userhead even on a third-party platform, where the
                    // displayed avatar came from AppsSessionCenter instead.
                    if (uinfo != null && !AppsCommonUtil.stringIsEmpty(uinfo.userhead)) {
                        Intent intent = new Intent(UserDataActivity.this,ShowBigPicActivity.class);
                        intent.putExtra("picPath", uinfo.userhead);
                        startActivityForResult(intent, 0);
                    }else{
                        AppsToast.toast(UserDataActivity.this,Toast.LENGTH_SHORT,"TA木有图像哦！");
                    }
                    break;
                case R.id.ralyout_deatailbtn:
                    // Hides or shows the detail panel and swaps the arrow image to match the new
                    // state.
                    if (showdetail){
                        ralyout_detail.setVisibility(View.GONE);
                        imgflag_uda.setBackgroundResource(R.drawable.arrow_down_g);
                        showdetail=false;
                    }else{
                        ralyout_detail.setVisibility(View.VISIBLE);
                        imgflag_uda.setBackgroundResource(R.drawable.arrow_up_g);
                        showdetail=true;
                    }


                    break;

                case R.id.rlayout_s4:
                    // With no profile loaded, the tap does nothing.
                    if (uinfo == null) {
                        break;
                    }
                    Intent intent=new Intent(UserDataActivity.this,PersonDynamicActivity.class);
                    // Appending "" turns account_id into a string extra.
                    intent.putExtra("UserId",uinfo.account_id+"");
                    intent.putExtra("UserName",uinfo.uname_u);
                    intent.putExtra("UserNick",uinfo.unic_u);
                    intent.putExtra("HxUid",uinfo.hxuid);
                    intent.putExtra("SEX",uinfo.sex_u);
                    intent.putExtra("UserHead",uinfo.userhead);
                    intent.putExtra("SIGN",uinfo.usign);
                    startActivity(intent);
                    break;
                case R.id.fixbtn_nra:
                    // Reuses the intent variable declared in the previous case, which is legal
                    // because every case shares the one switch block.
                    intent=new Intent(UserDataActivity.this,UserCenterActivity.class);
                    intent.putExtra("USERINFO", uinfo);
                    startActivity(intent);
                    break;


            }

        }

    }

    /**
     * Public with a single View parameter, the signature an android:onClick layout attribute
     * needs. It closes this screen.
     */
    public void back (View view){
               finish();
    }
}
