/*
 * Shows the image files of one directory as a grid of selectable cells, plus an optional camera
 * cell marked by the item "TAKEPHOTO". In multi-select mode a tap on a photo adds or removes its
 * full path in the shared static list and posts the new count on the EventBus. In single-select
 * mode a tap hands one path back to the screen named by the request code, and a camera tap hands
 * back only the "TAKEPHOTO" flag. Both modes close the picker through
 * SelectPhotosActivity.instance, so that static field must point at the live picker before any
 * cell is clicked.
 */
package com.quarevel.myphotos;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mailing.leyouyuan.Activity.CooperationEditInfoActivity;
import mailing.leyouyuan.Activity.EditRouteActivity;
import mailing.leyouyuan.Activity.EditTravelActivity;
import mailing.leyouyuan.Activity.GuessToWhereActivity;
import mailing.leyouyuan.Activity.IdentityAuthActivity;
import mailing.leyouyuan.Activity.MyPhotoActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.NewGroupActivity;
import mailing.leyouyuan.Activity.NewRouteActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteCommentEditActivity;
import mailing.leyouyuan.Activity.UpdateGroupInfoActivity;
import mailing.leyouyuan.Activity.session.UserCenterActivity;
import mailing.leyouyuan.objects.EventAction;

public class MyAdapter extends CommonAdapter<String>
{
    private String mDirPath;
	/**
	 * Short code of the requesting screen, compared with equals(); a code that matches no branch
	 * makes single-select and camera taps do nothing.
	 */
	private String rWho;//判断是谁调用选择图片
	/**
	 * Shared by every adapter instance, so selections made in one directory remain when another
	 * directory is shown; each entry is a full path, dirPath + "/" + item.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	private boolean multselect =true;
	/**
	 * The constructor value replaces the default of multselect, and every click branch reads it.
	 */
	public MyAdapter(SelectPhotosActivity context, boolean selectmode, String requestWho,List<String> mDatas, int itemLayoutId, String dirPath) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.multselect = selectmode;
		this.rWho = requestWho;
	}

	@Override
	public void convert(final ViewHolder helper, final String item,int pos){
		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);
		

		// Placeholder and unselected tick come first so a slow image load never shows the previous
		// cell's picture.
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
		
		if(item.equals("TAKEPHOTO")){
			mImageView.setTag("TAKEPHOTO");
		}
		
		// The && short-circuits, so getTag() is only read on the camera item, whose tag was just
		// set above; other items never read a possibly null tag.
		if(item.equals("TAKEPHOTO") && mImageView.getTag().equals("TAKEPHOTO")){
			mSelect.setVisibility(View.GONE);
			helper.setImageResource(R.id.id_item_image, R.drawable.icon_13_b);
		}else{
			if(multselect){
				mSelect.setVisibility(View.VISIBLE);
			}else{
				mSelect.setVisibility(View.GONE);
			}
			// Full path is the directory plus the file name, e.g. "/sdcard/DCIM" and "a.jpg" give
			// "/sdcard/DCIM/a.jpg", the same string that is stored in and looked up in
			// mSelectedImage.
			helper.setImageByUrl(R.id.id_item_image, mDirPath+"/"+item);
		}		

		// Cleared here and reapplied at the end of this method only when the path is already
		// selected.
		mImageView.setColorFilter(null);
		//设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			//选择，则将图片变暗，反之，则反之
			@Override
			public void onClick(View v)
			{
				// The click handler captures item and the two views, so it acts on the item bound
				// at this call, not on whatever the holder shows later.
				if(!item.equals("TAKEPHOTO")){				
					// 已经选择过该图片
					if (mSelectedImage.contains(mDirPath + "/" + item)&&(multselect))
					{
						// Removal matches by String.equals, so only the exact path string built
						// above is removed.
						mSelectedImage.remove(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);
						// Listeners receive the list size after the change, e.g. three selected
						// and one tapped again gives 2.
						EventBus.getDefault().post(new EventAction("PICCOUNT",mSelectedImage.size()));
					}else if(multselect){// 未选择该图片
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.pictures_selected);
						// The ARGB value has alpha 0x77 over black, darkening the picture to mark
						// it as chosen.
						mImageView.setColorFilter(Color.parseColor("#77000000"));
						EventBus.getDefault().post(new EventAction("PICCOUNT",mSelectedImage.size()));
					}else if(rWho.equals("UCA")){
						// This code opens the target screen as a new activity with the path,
						// instead of returning a result, and then closes the picker.
						Intent intent = new Intent(mContext, UserCenterActivity.class);  
				        intent.putExtra("PICPATH", mDirPath + "/" + item); 
				        Log.d("xwj","***选择的图片地址："+mDirPath + "/" + item);
				        mContext.startActivity(intent);
				        SelectPhotosActivity.instance.finish();
				        
					}else if(rWho.equals("ERA")){
						// This code alone wraps the single path in a list under "PhotoList" rather
						// than a "PICPATH" string.
						ArrayList<String> array_pic = new ArrayList<String>();
						array_pic.add(mDirPath + "/" + item);
						Intent intent = new Intent(mContext, EditRouteActivity.class);  
				        intent.putStringArrayListExtra("PhotoList", array_pic); 
				        // The result goes back to whichever activity started the picker for a
				        // result; the caller tells the cases apart by result code: 5 here, then 6,
				        // 7, 8, 9, 10, 11 and 14 in the branches below.
				        SelectPhotosActivity.instance.setResult(5, intent);
				        SelectPhotosActivity.instance.finish();
				        
					}else if(rWho.equals("RCEA")){
						Intent intent = new Intent(mContext, RouteCommentEditActivity.class);  
				        intent.putExtra("PICPATH", mDirPath + "/" + item); 
				        SelectPhotosActivity.instance.setResult(6, intent);
				        SelectPhotosActivity.instance.finish();
				        
					}else if(rWho.equals("MRDA")){
						Intent intent = new Intent(mContext, MyRouteDetailActivity.class);  
				        intent.putExtra("PICPATH", mDirPath + "/" + item); 
				        SelectPhotosActivity.instance.setResult(7, intent);
				        SelectPhotosActivity.instance.finish();
				        
					}else if(rWho.equals("IAA")){
						Intent intent = new Intent(mContext, IdentityAuthActivity.class);  
				        intent.putExtra("PICPATH", mDirPath + "/" + item); 
				        SelectPhotosActivity.instance.setResult(8, intent);
				        SelectPhotosActivity.instance.finish();
				        
					}else if(rWho.equals("GTWA")){
						Intent intent = new Intent(mContext, GuessToWhereActivity.class);  
				        intent.putExtra("PICPATH", mDirPath + "/" + item); 
				        SelectPhotosActivity.instance.setResult(9, intent);
				        SelectPhotosActivity.instance.finish();
				        
					}else if(rWho.equals("CEA")){
						Intent intent = new Intent(mContext, GuessToWhereActivity.class);  
				        intent.putExtra("PICPATH", mDirPath + "/" + item); 
				        SelectPhotosActivity.instance.setResult(10, intent);
				        SelectPhotosActivity.instance.finish();
				        
					}else if(rWho.equals("NRA")){
						Intent intent = new Intent(mContext, NewRouteActivity.class);  
				        intent.putExtra("PICPATH", mDirPath + "/" + item); 
				        SelectPhotosActivity.instance.setResult(11, intent);
				        SelectPhotosActivity.instance.finish();
				        
					}else if(rWho.equals("NGA")){
						Intent intent = new Intent(mContext, NewGroupActivity.class);  
				        intent.putExtra("PICPATH", mDirPath + "/" + item); 
				        Log.d("xwj","***选择的图片地址："+mDirPath + "/" + item);
				        // Like "UCA", this code starts the target screen directly rather than
				        // setting a result.
				        mContext.startActivity(intent);
				        SelectPhotosActivity.instance.finish();
				        
					}else if(rWho.equals("UGIA")){
						Intent intent = new Intent(mContext, UpdateGroupInfoActivity.class);  
				        intent.putExtra("PICPATH", mDirPath + "/" + item); 
				        Log.d("xwj","***选择的图片地址："+mDirPath + "/" + item);
				        SelectPhotosActivity.instance.setResult(14, intent);
				        SelectPhotosActivity.instance.finish();
				        
					}
				}else{//选择相机（拍照）
					if(item.equals("TAKEPHOTO")){
						Log.d("xwj","请求页面："+rWho);
						// Camera requests carry no path, only the extra FCODE="TAKEPHOTO", so the
						// caller must start the camera itself on receiving it.
						if(rWho.equals("UCA")){
							Intent intent = new Intent(mContext, UserCenterActivity.class);  
					        intent.putExtra("FCODE", "TAKEPHOTO"); 
					        // Result code 666 is used for this code's camera request, while its
					        // photo pick starts an activity instead.
					        SelectPhotosActivity.instance.setResult(666, intent);
					        SelectPhotosActivity.instance.finish();
					        
						}else if(rWho.equals("MPA")){
							Intent intent = new Intent(mContext, MyPhotoActivity.class);  
					        intent.putExtra("FCODE", "TAKEPHOTO"); 
					        // This branch starts the target screen without finishing the picker,
					        // so the picker stays on the back stack beneath it.
					        mContext.startActivity(intent);
					        
						}else if(rWho.equals("ETA")){
							Intent intent = new Intent(mContext, EditTravelActivity.class);  
							intent.putExtra("FCODE", "TAKEPHOTO"); 
							// Result code 3 is used only here; the picker has no photo-pick branch
							// for this code.
							SelectPhotosActivity.instance.setResult(3, intent);
							SelectPhotosActivity.instance.finish();
							
						}else if(rWho.equals("ERA")){
							Intent intent = new Intent(mContext, EditRouteActivity.class);  
							intent.putExtra("FCODE", "TAKEPHOTO"); 
							SelectPhotosActivity.instance.setResult(5, intent);
							SelectPhotosActivity.instance.finish();
							
						}else if(rWho.equals("RCEA")){
							Intent intent = new Intent(mContext, RouteCommentEditActivity.class);  
							intent.putExtra("FCODE", "TAKEPHOTO"); 
							SelectPhotosActivity.instance.setResult(6, intent);
							SelectPhotosActivity.instance.finish();
							
						}else if(rWho.equals("MRDA")){
							Intent intent = new Intent(mContext, MyRouteDetailActivity.class);  
							intent.putExtra("FCODE", "TAKEPHOTO"); 
							SelectPhotosActivity.instance.setResult(7, intent);
							SelectPhotosActivity.instance.finish();
							
						}else if(rWho.equals("IAA")){
							Intent intent = new Intent(mContext, IdentityAuthActivity.class);  
							intent.putExtra("FCODE", "TAKEPHOTO"); 
							SelectPhotosActivity.instance.setResult(8, intent);
							SelectPhotosActivity.instance.finish();
							
						}else if(rWho.equals("GTWA")){
							Intent intent = new Intent(mContext, IdentityAuthActivity.class);  
							intent.putExtra("FCODE", "TAKEPHOTO"); 
							SelectPhotosActivity.instance.setResult(9, intent);
							SelectPhotosActivity.instance.finish();
							
						}else if(rWho.equals("CEA")){
							Intent intent = new Intent(mContext, CooperationEditInfoActivity.class);  
							intent.putExtra("FCODE", "TAKEPHOTO"); 
							SelectPhotosActivity.instance.setResult(10, intent);
							SelectPhotosActivity.instance.finish();
							
						}else if(rWho.equals("NRA")){
							Intent intent = new Intent(mContext, CooperationEditInfoActivity.class);  
							intent.putExtra("FCODE", "TAKEPHOTO"); 
							SelectPhotosActivity.instance.setResult(11, intent);
							SelectPhotosActivity.instance.finish();
							
						}else if(rWho.equals("NGA")){
							Intent intent = new Intent(mContext, NewGroupActivity.class);  
							intent.putExtra("FCODE", "TAKEPHOTO"); 
							// Camera request from this code returns result code 13, while its
							// photo pick starts the activity directly.
							SelectPhotosActivity.instance.setResult(13, intent);
							SelectPhotosActivity.instance.finish();
							
						}else if(rWho.equals("UGIA")){
							Intent intent = new Intent(mContext, NewGroupActivity.class);  
							intent.putExtra("FCODE", "TAKEPHOTO"); 
							SelectPhotosActivity.instance.setResult(14, intent);
							SelectPhotosActivity.instance.finish();
							
						}
					}
				}
			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item))
		{
			// Runs after the reset above so a recycled cell whose path is in mSelectedImage gets
			// the tick and dimming back.
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}
