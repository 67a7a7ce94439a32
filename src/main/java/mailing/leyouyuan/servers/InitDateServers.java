/*
 * Fetches the user's server data once and stores it locally, but only when a start finds the
 * attention table empty. The fetch runs as a chain: each request runs on the thread pool, and its
 * reply comes back to the handler under a numeric code. The handler saves that reply through a DAO
 * and then queues the next request, so attentions (1) lead to likes (2), friends (3) and groups
 * (4). The user id, session id and chat id are read on start and shared by every request runnable.
 * After onDestroy shuts the pool down, the handler drops any late reply.
 */
package mailing.leyouyuan.servers;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import huanxin.apihelper.DefaultHXSDKModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.objects.Attention;
import mailing.leyouyuan.objects.AttentionParse;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.objects.HxUser;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化时获取服务器数据
 */
public class InitDateServers extends Service{
	private boolean islogin=false;
	private AttentionDao adao;

	private MyGroupDao mgd;
	private MyRouteDao mrd;

	private AppsSessionCenter appsettion;	
	private DefaultHXSDKModel hxsdkmodel;
	/**
	 * Only SortByTime reorders this list, and onDestroy clears it and sets it to null.
	 */
	private ArrayList<Nag> array_nag;
	/**
	 * Set in onStartCommand before the first runnable is queued; each later request reads these
	 * fields when it runs.
	 */
	private String userid;
	private String sessionid;
	private String userhxid;

	private ArrayList<HxUser> usersinfo;

	//==线程池==
	private ExecutorService fixThreadExecutor;	
	private HttpHandHelp2 httphelper2=null;
	private HttpHandHelp httphelper=null;
	private HttpHandHelp3 httphelper3=null;
	/**
	 * Case 4 replaces both with the parser's created and joinable lists, then empties them after
	 * saving.
	 */
	protected ArrayList<GroupParse.GroupInfos> mygrouplist=new ArrayList<GroupParse.GroupInfos>();
	protected ArrayList<GroupParse.GroupInfos> joingrouplist=new ArrayList<GroupParse.GroupInfos>();
	@Override
	public void onCreate() {
		appsettion=AppsSessionCenter.getinstance(this);
		adao = new AttentionDao(this);
		mgd = new MyGroupDao(this);
		mrd=new MyRouteDao(this);
		array_nag= new ArrayList<Nag>();
		httphelper2=HttpHandHelp2.getInstance(this);
		httphelper3=HttpHandHelp3.getInstance_2(this);
		httphelper=HttpHandHelp.getInstance(this);
		// There are five worker threads, but each later fetch is queued by the handler only after
		// the previous reply.
		fixThreadExecutor = Executors.newFixedThreadPool(5);
		hxsdkmodel=new DefaultHXSDKModel(this);
		Log.d("xwj", "onCreat初始化");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("xwj", "初始化数据服务开启");
		// Credentials are read again on every start, so a new chain uses the current session.
		userid =AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		userhxid=hxsdkmodel.getHXId();	
		// The chain starts only when checkAttentionTable returns 0; any other value means this
		// start does nothing more.
		if(adao.checkAttentionTable()==0){
			fixThreadExecutor.execute(new GetAllAttentionThread());
			Log.d("xwj", "获取所有关注对象");
		}
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}


	/**
	 * Sorts array_nag in place by its cdate text, using the pattern yyyy-MM-dd HH:mm:ss.
	 */
	private void SortByTime() {
		Collections.sort(array_nag, new Comparator<Nag>() {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

			private  Date getCdate(Nag m) {
				Date date = null;
				if (m != null) {
					try {
						// A null item or an unparsable date yields null instead of throwing.
						date = sdf.parse(m.cdate);
					} catch (ParseException e) {
					}
				}
				return date;
			}

			@Override
			public int compare(Nag o1, Nag o2) {
				Date d1 = getCdate(o1);
				Date d2 = getCdate(o2);
				// Null dates sort ahead of all parsed dates.
				if (d1 == null && d2 == null) {
					return 0;
				} else if (d1 == null) {
					return -1;
				} else if (d2 == null) {
					return 1;
				}
				// d2 is compared with d1, so the order is newest first, and a later cdate gives a
				// negative result and moves forward.
				return d2.compareTo(d1);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();	
		// Replies can still arrive after this; the isShutdown check in the handler drops them.
		adao.closeDataBase();
		if (null != usersinfo) {
			usersinfo.clear();
			usersinfo = null;
		}
		if (null != array_nag) {
			array_nag.clear();
			array_nag = null;
		}

		if (null != mygrouplist) {
			mygrouplist.clear();
			mygrouplist = null;
		}
		if (null != joingrouplist) {
			joingrouplist.clear();
			joingrouplist = null;
		}

		// shutdown lets queued tasks finish but accepts no new ones.
		if (!fixThreadExecutor.isShutdown())
			fixThreadExecutor.shutdown();
	}


	private class GetAllAttentionThread implements Runnable {
		public void run() {
			httphelper2.getAllAttention(null, 1, mHand, userid, sessionid, null);
		}
	}
	private class GetAllLikeThread implements Runnable {
		public void run() {
			httphelper2.getAllLike(null, 2, mHand, userid, sessionid, null);
		}
	}

	/**
	 * Runs on the thread that created the service, so every DAO write below happens there.
	 */
	private Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Without this check, a reply after onDestroy would call execute on a shut-down pool,
			// which throws RejectedExecutionException.
			if (fixThreadExecutor.isShutdown()) {
				return;
			}
			switch (msg.what) {
			case 1:
				JSONObject jobj = (JSONObject) msg.obj;
				AttentionParse atparse1 = new AttentionParse(jobj);
				ArrayList<Attention> array_at = atparse1.getAttentionDate();
				// 处理取得的关注数据
				if (array_at.size() > 0) {
					adao.saveAttentionOfUser(array_at);
				} else {
					// An empty reply deletes all stored attentions, so the table matches the
					// server.
					adao.deleteAllAttention();
				}
				// 开启获取被赞的数据线程
				fixThreadExecutor.execute(new GetAllLikeThread());
				break;
			case 2:
				JSONObject jobj2 = (JSONObject) msg.obj;
				AttentionParse atparse2 = new AttentionParse(jobj2);
				ArrayList<Attention> array_at2 = atparse2.getAllLikeDate();
				// Unlike case 1, an empty like list leaves stored data unchanged.
				if (array_at2.size() > 0) {
					adao.saveAttentionOfObject(array_at2);
				}
				Log.d("xwj", "获取所有好友数据");
				fixThreadExecutor.execute(new MyFriendsThread(3));
				break;

			case 3:
				// A new list is built for each reply, so nothing is kept from an earlier one.
				usersinfo = new ArrayList<HxUser>();
				JSONObject jobj3 = (JSONObject) msg.obj;
				MyUserDao mud=new MyUserDao(InitDateServers.this);
				JSONArray jarray;
				try {
					jarray = jobj3.getJSONArray("hxUserList");
					for (int i = 0; i < jarray.length(); i++) {
						// 好友列表
						HxUser user0 = new HxUser(jarray
								.getJSONObject(i), "1");
						usersinfo.add(user0);			
					}
					Log.d("xwj", "初始化服务获取我的好友"+usersinfo.size());
					// Contacts are deleted in both branches, so the stored list is replaced by the
					// server list, or emptied if the list has no entries.
					if(usersinfo.size()>0){
						mud.deleteAllContact();
						mud.saveContactList(usersinfo);				
					}else{		
						mud.deleteAllContact();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The group fetch is queued even after a JSONException. That exception is thrown
				// before any delete, so the stored contacts stay as they were.
				fixThreadExecutor.execute(new GetMyallGroupThread(4));
				break;
			case 4:
				try {
					JSONObject jobj0 = (JSONObject) msg.obj;
					JSONArray  jarray4 = jobj0.getJSONArray("hxGroupList");
					// An empty group array saves nothing and leaves the stored groups as they are.
					if(jarray4.length()>0){
						GroupParse gparse = new GroupParse(jarray4,userhxid);
						mygrouplist=gparse.getCreatedGroup();
						joingrouplist=gparse.getJoinableGroup();
						// Created and joinable groups are merged so that a single save stores
						// both.
						ArrayList<GroupParse.GroupInfos> mygrouplist2= new ArrayList<GroupParse.GroupInfos>();
						mygrouplist2.addAll(mygrouplist);
						mygrouplist2.addAll(joingrouplist);
						mgd.saveMyGroupList(mygrouplist2);	
						
						// This empties the parser's lists, which the fields now refer to.
						mygrouplist.clear();
						joingrouplist.clear();
						mygrouplist2.clear();
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Last step of the chain; no further request is queued.
				break;

			}

		}
	};

	/**
	 * Passes its what code (3 here) and mHand to the helper, so the reply reaches the matching
	 * handler case.
	 */
	private class MyFriendsThread implements Runnable {
		int whataction;

		public MyFriendsThread(int whataction) {
			this.whataction = whataction;
		}

		public void run() {
			httphelper.getMyFriendsFromServer(this.whataction, null,
					"https://app.tripserver.example/laoma_inf/module/user/getHxUser.do",
					mHand, null, userhxid);
		}
	}
	/**
	 * Created with code 4, which the handler treats as the final group reply.
	 */
	private class GetMyallGroupThread implements Runnable {
		int whataction;

		public GetMyallGroupThread(int whataction) {
			this.whataction = whataction;
		}

		public void run() {
			httphelper.getMyGroups(this.whataction, null,
					"https://app.tripserver.example/laoma_inf/module/user/getMyGroup.do", mHand,
					null, userhxid);
		}
	}
	private class GetMyAllRoute implements Runnable {
		int whatcode;

		public GetMyAllRoute(int whatcode) {
			this.whatcode = whatcode;
		}

		public void run() {
			httphelper3.getAllMyRoute(InitDateServers.this, whatcode, "https://app.tripserver.example/laoma_inf/module/journey/getMyJourney.do",
					mHand, userid, sessionid, null);
		}
	}

}
