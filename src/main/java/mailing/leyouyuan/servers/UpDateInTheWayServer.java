/*
 * Keeps a route's on-the-way travel records in step with the server, either by uploading local
 * records or by downloading them into the local store. onStartCommand picks a mode from the intent
 * extras, fills array_tmp and starts one ImageUpLoadTool upload per record, each reporting back to
 * the shared handler. Upload replies arrive as message 4 or 5; each one writes the server ids and
 * URLs into the local row and raises upcount. When upcount reaches the batch size, a completion
 * EventAction is posted through the single-thread executor. Downloads arrive as message 8, are
 * saved row by row, and post "DATAOVER".
 */
package mailing.leyouyuan.servers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.InTheWayRecordDao;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.TravelParse;
import mailing.leyouyuan.objects.Travels;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.ImageUpLoadTool;

import org.json.JSONException;
import org.json.JSONObject;

//上传途中记录数据
public class UpDateInTheWayServer extends Service {

	private ImageUpLoadTool iutool;
	private InTheWayRecordDao itwrD;
	private Context mcon;
	private String userid;
	private String routeid;
	private String r_id;
	/**
	 * A single worker thread, so queued event posts and the download request run strictly in
	 * submission order.
	 */
	private ExecutorService singleThreadExecutor;

	private TravelParse tparse;

	private ArrayList<Travels> travelsdata_temp=null;
	/**
	 * Records in the current upload batch; its size is the reply count at which the batch counts
	 * as finished.
	 */
	private  ArrayList<Travels> array_tmp = null;
	private  Travels w_travel0=null;
	/**
	 * Counts upload replies (what 4 or 5) since the last start command, which resets it to 0.
	 */
	private  int upcount = 0;
	/**
	 * Persists across start commands, so a start that sets no new mode keeps the previous one.
	 */
	private  int actioncode = -1;//0-自动同步上传 1-单个上传 2-初始化返回数据
	
	
	private HttpHandHelp3 httphelper=null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mcon = this;	
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		
		httphelper =HttpHandHelp3.getInstance_2(UpDateInTheWayServer.this);
		itwrD = new InTheWayRecordDao(this);
		
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the service, so
	 * replies and the DAO writes they cause run on that thread.
	 */
	private  Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		
			// Counted before parsing, so a reply whose JSON fails to parse still moves the batch
			// toward completion.
			if (msg.what == 4 || msg.what == 5) {
				upcount++;
			}
			Travels tr0 = null;
			switch (msg.what) {

			case 1:
				AppsToast.showToast(mcon, "\u521d\u59cb\u5316\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT);
				break;
			case 4:// 上传更新				
				final int r_id_tmp4 = msg.arg1;
				tr0 = itwrD.getRecordDateById(r_id_tmp4);
				
				try {
					JSONObject jobj = new JSONObject((String) msg.obj);
					// Image records take the returned picture URLs and clear addedimgpath, since
					// those pending images are now on the server.
					if (tr0.record_type == 1) {
						String filepaths_net= jobj.getString("pUrl");
						String imgpaths_s_net = jobj.getString("psUrl");						
						int recid_1 = jobj.getInt("recId");						
						
						tr0.recid = recid_1;
						tr0.filepaths = filepaths_net;
						tr0.imgpaths_s = imgpaths_s_net;
						tr0.addedimgpath = "";
						tr0.isuploaded = 1;
					} else if (tr0.record_type == 0) {
						int recid_1 = jobj.getInt("recId");
						tr0.recid = recid_1;						
						// The text is moved into weather and text_txt is blanked, which matches
						// the upload below that sends weather as the text for type 0.
						tr0.weather = tr0.text_txt;
						tr0.text_txt = "";
						tr0.isuploaded = 1;
					}else{
						int recid_1 = jobj.getInt("recId");
						String voicepath_net = jobj.getString("vUrl");
						tr0.recid = recid_1;	
						tr0.voicepath = voicepath_net;
						tr0.isuploaded = 1;
						
					}
					itwrD.upDateRecord(tr0);
					Log.d("xwj", "4\u6570\u636e\u540c\u6b65\u8fd4\u56de\u66f4\u65b0\uff1a"+tr0._id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				// For example, with three records queued, the third reply triggers completion:
				// "PUB" if this was a single PUB upload, otherwise "OVER".
				if(upcount==array_tmp.size()){//同步完成
					Log.d("xwj", "\u5df2\u540c\u6b65\u5b8c\u6210\uff01");
					singleThreadExecutor.execute(new MySearverThear(actioncode == 1 ? 1 : 0));
				}				
				break;
				
			case 5:// 上传更新					
				final int r_id_tmp = msg.arg1;
				tr0 = itwrD.getRecordDateById(r_id_tmp);	
				
				try {
					JSONObject jobj = new JSONObject((String) msg.obj);
					// A "Fail" reply posts "OVER" and the break leaves the switch, so the row is
					// not updated and no completion check is made for this reply.
					if(jobj.getString("respmsg").equals("Fail")){
						//单个数据同步时返回已同步数据
						AppsToast.showToast(mcon, "\u6570\u636e\u5df2\u540c\u6b65", Toast.LENGTH_SHORT);
						EventBus.getDefault().post(new EventAction(111, "OVER"));
						break;
					}
					
					if (tr0.record_type == 1) {//场景上传	
						String filepaths_net= jobj.getString("pUrl");
						String imgpaths_s_net = jobj.getString("psUrl");						
						int recid_1 = jobj.getInt("recId");				
						tr0.recid = recid_1;
						tr0.filepaths = filepaths_net;
						tr0.imgpaths_s = imgpaths_s_net;
						tr0.isuploaded = 1;
						//添加场景完成后，更新本地图片路径
						if(!AppsCommonUtil.stringIsEmpty(tr0.addedimgpath)){
							tr0.filepath_local = tr0.filepath_local + ","+tr0.addedimgpath;
							tr0.addedimgpath = "";
						}
						
					}else {//语音上传
						int recid_1 = jobj.getInt("recId");
						String voicepath_net = jobj.getString("vUrl");
						tr0.recid = recid_1;
						tr0.voicepath = voicepath_net;
						tr0.isuploaded = 1;
						
					}
					itwrD.upDateRecord(tr0);
					Log.d("xwj", "5\u6570\u636e\u540c\u6b65\u8fd4\u56de\u66f4\u65b0\uff1a"+tr0._id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
								
				if(upcount==array_tmp.size()){
					Log.d("xwj", "\u5df2\u540c\u6b65\u5b8c\u6210\uff01");
					singleThreadExecutor.execute(new MySearverThear(actioncode == 1 ? 1 : 0));
				}	
				break;
			case 6:// 上传同步失败
				AppsToast.showToast(mcon, "\u4e0a\u4f20\u540c\u6b65\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u624b\u52a8\u4e0a\u4f20\uff01", Toast.LENGTH_SHORT); 
				break;
			case 8: //获取途中记录数据
				// Unlike messages 4 and 5, this message carries an already parsed JSONObject
				// rather than a string.
				tparse = new TravelParse((JSONObject)msg.obj);
				travelsdata_temp = tparse.getOnTheWayRecordList();
				Log.d("xwj", "\u6570\u636e\u4e2a\u6570\uff1a"+travelsdata_temp.size());
				if(travelsdata_temp.size() > 0){
					for(Travels tr_tosave : travelsdata_temp){
						itwrD.saveTravelRecord(tr_tosave);						
					}
				}
				EventBus.getDefault().post(new EventAction(111, "DATAOVER"));
				break;

			default:
				break;
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {	
			
			// The logged-in member id wins; the UserId extra is used only when the session has
			// none.
			if((AppsSessionCenter.getCurrentMemberId() != null) ){
				userid = AppsSessionCenter.getCurrentMemberId();
			}else{
				userid = intent.getStringExtra("UserId");
			}
					
			routeid = intent.getStringExtra("RouteId");
			
			Log.d("xwj", "\u6570\u636e\u540c\u6b65\u670d\u52a1\u542f\u52a8\uff1a"+routeid + "***"+ userid);

			upcount = 0;
			if (intent.hasExtra("WHATACTION")) {
				array_tmp = new ArrayList<Travels>();
				String waction = intent.getStringExtra("WHATACTION");
				// Any WHATACTION value other than PUB or INITDATA leaves an empty batch and the
				// previous actioncode.
				if(waction.equals("PUB")){
					actioncode = 1;//上传单个
					Travels travel_temp = intent.getParcelableExtra("TRAVEL");
					array_tmp.add(travel_temp);
				}else if(waction.equals("INITDATA")){
					Log.d("xwj", "action\u662f2");
					actioncode = 2;//初始化数据
				}
				
			}else if (intent.hasExtra("R_id")) {
				r_id = intent.getStringExtra("R_id");
				// A non-numeric R_id makes Integer.valueOf throw NumberFormatException.
				w_travel0 = itwrD.getRecordDateById(Integer.valueOf(r_id));
				actioncode = 0;//自动同步上传
				array_tmp = new ArrayList<Travels>();
				array_tmp.add(w_travel0);
			} else {
				actioncode = 0;//自动同步上传
				array_tmp = itwrD.getNeedUpdateRecordDate(routeid);				
			}
			
			Log.d("xwj", "\u6570\u636e\u540c\u6b65\u6570\uff1a"+array_tmp.size());
			
			// An empty batch posts "NOUPDATE"; this also happens for INITDATA, so that event is
			// queued ahead of the download.
			if (array_tmp.size() > 0) {
				if(actioncode == 0 || actioncode == 1){
					for (int i = 0; i < array_tmp.size(); i++) {
						Travels tr = array_tmp.get(i);
						switch (tr.record_type) {
						case 1:
							String needaddimgpaths = tr.filepath_local;
							// Choice of images to send: for a record already on the server (recid
							// > 0) with added images, only the added ones; for a new record (recid
							// -1) with none added, all local ones; otherwise local and added
							// joined by a comma. For example, recid 12 with addedimgpath "c.jpg"
							// sends just "c.jpg".
							if(!AppsCommonUtil.stringIsEmpty(tr.addedimgpath) && tr.recid > 0){
								needaddimgpaths = tr.addedimgpath;
							}else if(AppsCommonUtil.stringIsEmpty(tr.addedimgpath) && tr.recid == -1){
								needaddimgpaths = tr.filepath_local;
							}else{
								needaddimgpaths = (tr.filepath_local+","+tr.addedimgpath);
							}
							
							iutool = new ImageUpLoadTool(1, tr._id,
									mcon, mHander, null, userid, routeid,
									String.valueOf(tr.recid),
									tr.record_type, "0", tr.ispublic,
									tr.intravel, tr.scity, tr.place, tr.lont+","+ tr.lat, tr.text_txt, tr.recordtime,
									needaddimgpaths);
							
							break;
						case 3:
							iutool = new ImageUpLoadTool(1, tr._id,
									mcon, mHander, null, userid, routeid,
									String.valueOf(tr.recid),
									tr.record_type, "0", tr.ispublic,
									tr.intravel, tr.scity, tr.place, tr.lont+","+ tr.lat, tr.text_txt, tr.recordtime,
									tr.voicepath_local);
							
							break;
						case 4:
							iutool = new ImageUpLoadTool(1, tr._id,
									mcon, mHander, null, userid, routeid,
									String.valueOf(tr.recid),
									tr.record_type, "0",tr.ispublic,
									tr.intravel, tr.scity, tr.place,tr.lont+","+ tr.lat, tr.text_txt, tr.recordtime,
									null);
							
							break;

						case 0:
							// Weather records send 0 for ispublic and intravel, no place, and
							// weather as the text.
							iutool = new ImageUpLoadTool(1, tr._id,
									mcon, mHander, null, userid, routeid,
									String.valueOf(tr.recid),
									tr.record_type, "0", 0,0,
									tr.scity, null, tr.lont+","+ tr.lat, tr.weather, tr.recordtime,
									null);//record_type=0,天气传给后台为weather
							
							break;

						default:
							break;
						}					
						
						// Exceptions are caught per record, so one failed upload does not stop the
						// rest of the batch.
						try {
							if(iutool!=null){
								iutool.uploadOnTheWay();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				
				}
			}else {
				singleThreadExecutor.execute(new MySearverThear(2));
			}
			
			//初始化数据
			if(actioncode==2){
				Log.d("xwj", "\u6267\u884c\u521d\u59cb\u5316\u6570\u636e");
				singleThreadExecutor.execute(new getOnTheWayRecordThread(8, 0));
				
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the DAO's database, which the handler also writes to.
		if(itwrD!=null){
			itwrD.closeDateBase();
		}
		if(array_tmp!=null){
			array_tmp.clear();
			array_tmp = null;
		}
		if(w_travel0!=null){
			w_travel0 = null;
		}
		
		// shutdown lets queued tasks run to the end but refuses new ones.
		if(!singleThreadExecutor.isShutdown()){//如果线程池没有被关闭
			singleThreadExecutor.shutdown();
		}
		stopSelf();
	}

	/**
	 * Turns a result code into an EventAction with id 111: 0 posts "OVER", 1 posts "PUB", 2 posts
	 * "NOUPDATE", and any other code posts nothing.
	 */
	public class MySearverThear implements Runnable {
		int waction_t;

		public MySearverThear(int waction_t) {
			this.waction_t = waction_t;
		}
		
		@Override
		public void run() {
			switch (waction_t) {
			case 0:
				EventBus.getDefault().post(new EventAction(111, "OVER"));
				break;//同步完成	
				
			case 1:
				EventBus.getDefault().post(new EventAction(111, "PUB"));
				break;//单记录上传完成
				
			case 2:
				EventBus.getDefault().post(new EventAction(111, "NOUPDATE"));
				break;//无待同步数据	
				
			default:				
				break;
			}
		}
	}
	
	//获取途中记录
		private class getOnTheWayRecordThread implements Runnable {
			/**
			 * whataction is the message code the handler receives with the result (8 here); nstart
			 * is the paging offset.
			 */
			int whataction,nstart;

			public getOnTheWayRecordThread(int whataction,int nstart) {
				this.whataction = whataction;
				this.nstart = nstart;
			}

			@Override
			public void run() {
				// Requests up to 3000 records starting at nstart for the current user and route,
				// with the reply going to mHander.
				httphelper.getOnTheWayRecords(UpDateInTheWayServer.this, whataction, mHander, userid, routeid, String.valueOf(nstart), "3000", null);
				
			}
		}
}
