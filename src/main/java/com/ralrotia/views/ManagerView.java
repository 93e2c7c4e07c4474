/*
 * Builds an account-management panel with a main menu and four sub-screens (gift list, wallet,
 * profile edit and password change), all inside one inflated layout and switched by toggling
 * visibility. onFinishInflate creates the RequestManager and then calls initView, which binds
 * widgets by resource name and wires every handler, so requests are only issued after both have
 * run. The gift list loads in pages of 10; the fields page, loading and hasMore are shared between
 * the scroll listener and the request callback to control when the next page is fetched. Server
 * replies are JSON objects whose state value 1 marks success, and other replies show their msg as
 * a toast.
 */
package com.ralrotia.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrotia.bean.MyGiftBean;
import com.ralrotia.bean.MyGiftList;
import com.ralrotia.bean.UserInfo;
import com.ralrotia.core.IConfig;
import com.ralrotia.core.INewUrl;
import com.ralrotia.core.RequestCallBack;
import com.ralrotia.core.RequestManager;
import com.ralrotia.core.BelvaZoManager;
import com.ralrotia.utils.AccountTools;
import com.ralrotia.utils.AppUtils;
import com.ralrotia.utils.AsyncImageLoader;
import com.ralrotia.utils.Util;
import com.ralrotia.utils.ViewController;
import com.ralrotia.utils.ViewMaker;
import com.belvazo.msdk.utils.ZipString;
import com.ralrotia.widget.AbstractView;
import com.ralrotia.widget.ViewpageListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Panel hosted by a LoginDialog; moving between screens hides one child view and shows another, so
 * every back handler must restore managerLayout itself.
 */
public class ManagerView extends AbstractView {
	private View managerLayout;  //管理页面View
	private ImageView avatar;
	private TextView userName;
	private View giftLine;      //礼包布局
	private View walletLine;      //钱包布局
	private View modifyPersonLine;    //修改资料布局
	private View pwLine;        //修改密码布局

	private View modifyPWLayout;      //修改密码页面View
	private Button modifyPWback;        //修改密码Back
	private EditText oldPW,newsPW;
	private EditText newsPWConfirm;
	private Button modifySub; //修改密码提交
	
	private View modifyLayout;      //修改个人信息页面View
	private Button modifyBack;        //修改个人信息Back
	private EditText newNick;
	private CheckedTextView isMan;
	private CheckedTextView isWoman;
	private CheckedTextView isSecret;
	private EditText newBirthday;
	private EditText newMobile;
	private Button modifyPersonSub; //个人信息提交
	
	private View listViewLayout;      //listview页面View
	private TextView listViewTitle;  //listview标题
	private Button listViewBack;        //listview的Back
	private ViewpageListView listView;   //成员变量--listView

	/**
	 * netload holds the loading and reload views; which of the two is visible shows whether a gift
	 * fetch is running or has failed.
	 */
	public ViewGroup netload;
	private ViewGroup loadingView;
	private ViewGroup reload;
	/**
	 * Only the value 0 is ever assigned, and list item clicks act only when it is 0.
	 */
	private int loadType = 0; //加载类型 0 礼包
	/**
	 * page is 1-based and is advanced by the scroll listener before each follow-up fetch; loading
	 * blocks overlapping fetches; hasMore turns false once a page returns fewer than 10 items.
	 */
	private int page = 1;
	private boolean loading;
	private boolean hasMore = true;	
	/**
	 * Backing list for myAdapter; it is replaced whenever page 1 arrives, and the adapter is
	 * recreated with it.
	 */
	private List<MyGiftBean> myGiftlist;  //成员变量 -- 列表
	private MyGiftAdapter myAdapter;  //成员变量 -- 适配器
	/**
	 * Holds only the most recently parsed page and is reused across requests.
	 */
	private MyGiftList giftList= new MyGiftList();
	
	private View walletView; //钱包页面View
    private Button walletBack; //钱包页面Back
    private TextView money; //钱包余额
    private TextView walletTips; //钱包提示
    private TextView point; //钱包积分
    private Button walletSub;  //”点卡充值“
    private Button walletGift; //”兑换礼品“

	private Button backToGame; //返回游戏

	private LoginDialog dialog;
	private RequestManager requestManager;

	/**
	 * Only ever reset to false, when the gift screen opens.
	 */
	private boolean hasalert;

	private BelvaZoManager manager = null;
	
	private Context context;
	
	private AsyncImageLoader imageLoader;
	
	/**
	 * Widgets are not bound here; that happens in onFinishInflate. The dialog is dismissed by the
	 * back-to-game button and the manager starts payments.
	 */
	public ManagerView(Activity context,LoginDialog dialog,BelvaZoManager manager) {
		super(context);
		this.context = context;
		imageLoader = new AsyncImageLoader(context);
		this.dialog = dialog;
		this.manager = manager;
	}

	//获取我的礼包数据
	private void getMyGiftData(boolean isFirstLoad) {
		// 礼包
		if (isFirstLoad) {
			// A first load restarts paging at page 1 and shows only the loading state; follow-up
			// loads keep the current rows visible while the next page arrives.
			hasMore = true;
			page = 1;
			netload.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			reload.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
		// Asks for 10 gifts per page; this 10 and the 10 in the hasMore test must stay equal so
		// that a full page reads as 'more may follow'.
		requestManager.getMyGiftsRequest(page, 10, new RequestCallBack() {

			@Override
			public void onRequestSuccess(String msg) {
				// Cleared first so the scroll listener can request the next page once this one is
				// handled.
				loading=false;
				try {
					// Parses the response's data array into MyGiftBean objects with Gson; a
					// missing data key or malformed JSON throws and is routed to onRequestError.
					giftList.setList(new Gson().fromJson(new JSONObject(msg).getJSONArray("data").toString(),
							new TypeToken<List<MyGiftBean>>() {}.getType()));
					// Page 1 starts a fresh list and adapter, so retrying or reopening the gift
					// screen drops earlier rows instead of appending to them.
					if (page == 1 || myGiftlist == null) {
						myGiftlist = new ArrayList<MyGiftBean>();
						myAdapter = new MyGiftAdapter(getActivity(), myGiftlist);
						listView.setAdapter(myAdapter);
					}
					myGiftlist.addAll(giftList.getList());
					myAdapter.notifyDataSetChanged();
					// Example: a page of 10 items keeps hasMore true and the next scroll fetches
					// page 2; a page of 7 sets it false and paging stops.
					hasMore = giftList.getList().size() >= 10;
					netload.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					// A parse or UI failure on any page shows the retry view and hides the whole
					// list.
					onRequestError(e.toString());
				}
			}

			@Override
			public void onRequestError(String msg) {
				//加载错误
				loading = false;
				// The reload view's click handler restarts from page 1.
				netload.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				reload.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				
			}
		},false);

	}
   
	//获取钱包信息
	private void getUserWallet(){
		listViewTitle.setText("我的钱包");
		// The wallet screen is shown only after a reply with state 1; otherwise the main menu
		// stays visible and a toast explains why.
		requestManager.getMyWalletInfoRequest(new RequestCallBack() {
			
			@Override
			public void onRequestSuccess(String msg) {
				try {
					JSONObject jo = new JSONObject(msg);
					// getInt throws when state is missing, and the catch turns that into the
					// generic network-error toast.
					int state = jo.getInt("state");
					if(state==1){
						JSONObject jsonObject = jo.getJSONObject("data");
						// Points come from the data field up and the balance from ub, with the 点
						// and 元 unit suffixes appended.
						point.setText(jsonObject.getString("up")+"点");
						money.setText(jsonObject.getString("ub")+"元");
						managerLayout.setVisibility(View.GONE);
						walletView.setVisibility(View.VISIBLE);
					}
					else{
						ViewController.showToast(getActivity(), jo.getString("msg"));
					}
				} catch (Exception e) {
					ViewController.showToast(getActivity(), "网络异常，请稍候再试。");
				}
				
			}
			
			@Override
			public void onRequestError(String msg) {
				ViewController.showToast(getActivity(), msg);
			}
		}, true);
	}
	
	/**
	 * Binds widgets by resource name through Util.getIdByName and wires all click and scroll
	 * handlers; it needs the layout already inflated and requestManager already created.
	 */
	private void initView() {
		managerLayout = findViewById(Util.getIdByName("managerLayout", "id",
				getActivity().getPackageName(), getActivity()));
		avatar = (ImageView) findViewById(Util.getIdByName("avatar", "id",
				getActivity().getPackageName(), getActivity()));
		userName = (TextView) findViewById(Util.getIdByName("userName", "id",
				getActivity().getPackageName(), getActivity()));	
		giftLine = findViewById(Util.getIdByName("giftLine", "id", getActivity().getPackageName(),getActivity()));
		walletLine = findViewById(Util.getIdByName("walletLine", "id", getActivity().getPackageName(),getActivity()));
		modifyPersonLine = findViewById(Util.getIdByName("modifyPersonLine", "id", getActivity().getPackageName(),getActivity()));
		pwLine = findViewById(Util.getIdByName("pwLine", "id", getActivity().getPackageName(),getActivity()));

		listViewLayout = findViewById(Util.getIdByName("listViewLayout", "id", getActivity().getPackageName(),getActivity()));
		listViewTitle = (TextView) findViewById(Util.getIdByName("listViewTitle", "id", getActivity().getPackageName(),getActivity()));
		netload = (ViewGroup) findViewById(Util.getIdByName("netload", "id", getActivity().getPackageName(),getActivity()));
		loadingView = (ViewGroup) findViewById(Util.getIdByName("loading", "id", getActivity().getPackageName(),getActivity()));
		reload = (ViewGroup) findViewById(Util.getIdByName("reload", "id", getActivity().getPackageName(),getActivity()));
		// Retrying always refetches from page 1.
		reload.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				getMyGiftData(true);
				
			}
		});
		listViewBack = (Button) findViewById(Util.getIdByName("listViewBack", "id", getActivity().getPackageName(),getActivity()));
		listView = (ViewpageListView) findViewById(Util.getIdByName("listView", "id", getActivity().getPackageName(),getActivity()));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// onScroll can fire many times, including during layout; loading is set before
				// page is incremented so that repeat events wait for the callback. Example: after
				// a full page 1, the first event sets page to 2 and requests it.
				if(hasMore && !loading){
					loading=true;					
					page++;
					getMyGiftData(false);
				}
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int idx,
					long arg3) {
				if (loadType==0) {
					// 我的礼包
					if (myGiftlist==null) {
						return;
					}
					// idx is used directly as the index into myGiftlist.
					final MyGiftBean bean=myGiftlist.get(idx);
					// Each click inflates a fresh detail layout and shows it in a Dialog using the
					// kefu_dialog style, with its action button hidden.
					View root=getActivity().getLayoutInflater()
							.inflate(Util.getIdByName("sy37_kefu_gift_detail", "layout", getActivity().getPackageName(), getActivity()),null);
					TextView title=(TextView) root.findViewById(Util.getIdByName("title", "id", getActivity().getPackageName(),getActivity()));
					ImageView icon=(ImageView)root.findViewById(Util.getIdByName("icon", "id", getActivity().getPackageName(),getActivity()));
					ImageView close=(ImageView)root.findViewById(Util.getIdByName("close", "id", getActivity().getPackageName(),getActivity()));
					TextView content=(TextView)root.findViewById(Util.getIdByName("content", "id", getActivity().getPackageName(),getActivity()));
					Button button=(Button)root.findViewById(Util.getIdByName("button", "id", getActivity().getPackageName(),getActivity()));
					title.setText(bean.getName());
					content.setText(bean.getDesc());
					button.setVisibility(View.GONE);
					
					// A non-null return is set as the image right away; if the loader calls back
					// instead, the icon is set as a background drawable.
					Bitmap b = imageLoader.loadDrawable(bean.getIcon(), icon, new AsyncImageLoader.ImageCallback() {
						
						@Override
						public void imageLoaded(Bitmap bitmap, ImageView imageView, String imageUrl) {
							imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));	
						}
					});
					
					if (b!=null) {
						// Works on a copy so the close handler recycles only this copy and not the
						// bitmap the loader returned.
						b = b.copy(Bitmap.Config.ARGB_8888, false);
						icon.setImageBitmap(b);
					}
					
					final Bitmap bitmap=b;
					final Dialog alertDialog=new Dialog(getActivity(), Util.getIdByName("kefu_dialog", "style", getActivity().getPackageName(), getActivity()));
					alertDialog.setContentView(root);
					alertDialog.show();
					
					close.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Recycles the copy only if one was made and is not already recycled,
							// then closes the dialog.
							if (bitmap!=null&&bitmap.isRecycled()==false) {
								bitmap.recycle();
							}
							alertDialog.dismiss();
						}
					});
					
				}
				}
		});
		
		//修改密码页面
		modifyPWLayout = findViewById(Util.getIdByName("modifyPWLayout", "id", getActivity().getPackageName(), getActivity()));
		modifyPWback = (Button)findViewById(Util.getIdByName("modifyPWback","id",getActivity().getPackageName(),getActivity()));
		oldPW = (EditText)findViewById(Util.getIdByName("oldPW","id",getActivity().getPackageName(),getActivity()));
		newsPW = (EditText)findViewById(Util.getIdByName("newsPW","id",getActivity().getPackageName(),getActivity()));
		newsPWConfirm = (EditText)findViewById(Util.getIdByName("newsPWConform","id",getActivity().getPackageName(),getActivity()));
		modifySub = (Button)findViewById(Util.getIdByName("modifySub","id",getActivity().getPackageName(),getActivity()));


		giftLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each menu entry checks for an empty token and asks the user to log in before
				// opening its screen.
				if(Util.getToken(getActivity()).equals("")){
					ViewController.showToast(getActivity(), "请先登录");
					return;
				}
				// Resets the screen to its loading state before the first fetch so rows from an
				// earlier visit stay hidden.
				loadType = 0;
				listViewTitle.setText("我的礼包");
				managerLayout.setVisibility(View.GONE);
				listViewLayout.setVisibility(View.VISIBLE);

				netload.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.VISIBLE);
				reload.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				hasalert = false;
				getMyGiftData(true);
			}
		});

		walletView=findViewById(Util.getIdByName("walletView","id",getActivity().getPackageName(),getActivity()));
		walletBack=(Button)findViewById(Util.getIdByName("walletBack","id",getActivity().getPackageName(),getActivity()));
		money=(TextView)findViewById(Util.getIdByName("money","id",getActivity().getPackageName(),getActivity()));
		walletTips=(TextView)findViewById(Util.getIdByName("walletTips","id",getActivity().getPackageName(),getActivity()));
		point=(TextView)findViewById(Util.getIdByName("point","id",getActivity().getPackageName(),getActivity()));
		walletSub=(Button)findViewById(Util.getIdByName("walletSub","id",getActivity().getPackageName(),getActivity()));
        walletGift=(Button)findViewById(Util.getIdByName("walletGift","id",getActivity().getPackageName(),getActivity()));
		// The tips text is fixed from IConfig and set once at bind time.
		walletTips.setText(IConfig.tips_wallet);
		walletLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Util.getToken(getActivity()).equals("")){
					ViewController.showToast(getActivity(), "请先登录");
					return;
				}
				getUserWallet();
			}
		});

		walletBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the shown amounts before returning to the menu so the next visit starts
				// blank.
				money.setText("");
				point.setText("");
				managerLayout.setVisibility(View.VISIBLE);
				walletView.setVisibility(View.GONE);
            }
		});

		walletSub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the payment flow through manager.outPay only when the token is non-null
				// and non-empty; otherwise asks the user to log in again.
				if (Util.getToken(context)!=null && !"".equals(Util.getToken(context))) {
					manager.outPay(context, "", "", "","", "", "", "", 0, 0.0F, 10, "", 0, 0, null);
				}else {
					ViewController.showToast(context, "您的身份认证token已过期，请重新登录");
				}
			}
		});

		walletGift.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the shop page given by INewUrl.SHOP.
				AppUtils.toSdkUrl(context, INewUrl.SHOP);
			}
		});

		listViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				managerLayout.setVisibility(View.VISIBLE);
				listViewLayout.setVisibility(View.GONE);
			}
		});

		//修改个人信息页面
		modifyLayout = findViewById(Util.getIdByName("modifyLayout", "id", getActivity().getPackageName(), getActivity()));
		modifyBack = (Button)findViewById(Util.getIdByName("modifyBack","id",getActivity().getPackageName(),getActivity()));
		newNick = (EditText)findViewById(Util.getIdByName("newNick","id",getActivity().getPackageName(),getActivity()));
		isMan = (CheckedTextView)findViewById(Util.getIdByName("isMan","id",getActivity().getPackageName(),getActivity()));
		isWoman = (CheckedTextView)findViewById(Util.getIdByName("isWoman","id",getActivity().getPackageName(),getActivity()));
		isSecret = (CheckedTextView)findViewById(Util.getIdByName("isSecret","id",getActivity().getPackageName(),getActivity()));
		// Hidden at bind time, so the user can pick only man or woman, though a loaded profile
		// with sex 2 still checks it.
		isSecret.setVisibility(View.GONE);
		newBirthday = (EditText)findViewById(Util.getIdByName("newBirthday","id",getActivity().getPackageName(),getActivity()));
		newMobile = (EditText)findViewById(Util.getIdByName("newMobile","id",getActivity().getPackageName(),getActivity()));
		modifyPersonSub = (Button)findViewById(Util.getIdByName("modifyPersonSub","id",getActivity().getPackageName(),getActivity()));
		// The three options act as a radio group: each click checks its own option and clears the
		// other two.
		isMan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isMan.setChecked(true);
				isWoman.setChecked(false);
				isSecret.setChecked(false);
			}
		});
		isWoman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isWoman.setChecked(true);
				isMan.setChecked(false);
				isSecret.setChecked(false);
			}
		});
		isSecret.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isSecret.setChecked(true);
				isMan.setChecked(false);
				isWoman.setChecked(false);
			}
		});
		modifyPersonLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Util.getToken(getActivity()).equals("")){
					ViewController.showToast(getActivity(), "请先登录");
					return;
				}
				managerLayout.setVisibility(View.GONE);
				modifyLayout.setVisibility(View.VISIBLE);

			}
		});
		modifyBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				managerLayout.setVisibility(View.VISIBLE);
				modifyLayout.setVisibility(View.GONE);
			}
		});
		findViewById(Util.getIdByName("birdayLayout","id",getActivity().getPackageName(),getActivity())).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The birthday field is filled from a date dialog opened by tapping its
				// surrounding row.
				ViewMaker.showDateSetDialog(getActivity(), newBirthday);

			}
		});
		modifyPersonSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String nick = newNick.getText().toString();
				// Maps the checks to a sex code: woman 1, secret 2, otherwise 0, so man is sent
				// when nothing is checked. This is the same mapping getUserData reads back.
				String sex = isWoman.isChecked() ? "1" : (isSecret.isChecked() ? "2" : "0");
				final String birthday = newBirthday.getText().toString().trim();
				String mobile = newMobile.getText().toString();
				// The mobile number is optional, and only a non-empty value must pass
				// Util.isMobileNO; nick and birthday are sent unchecked.
				if(!TextUtils.isEmpty(mobile)&&!Util.isMobileNO(mobile)){
					ViewController.showToast(getActivity(), "请输入正确的手机号码");
					return;
				}

				requestManager.modifyUserinfoRequest(sex, nick, birthday, mobile, new RequestCallBack() {

					@Override
					public void onRequestSuccess(String msg) {
						try {
							JSONObject jo = new JSONObject(msg);
							int state = jo.getInt("state");
							if(state==1){
								// The birthday is stored locally only when one was entered and the
								// server accepted the change.
								if (!birthday.equals("")){
								ViewMaker.inputBrithday(context, birthday);
								}
								ViewController.showToast(getActivity(),"修改成功");
								managerLayout.setVisibility(View.VISIBLE);
								modifyLayout.setVisibility(View.GONE);
							}
							else{
								ViewController.showToast(getActivity(), jo.getString("msg"));
							}
						} catch (Exception e) {
							ViewController.showToast(getActivity(), "网络异常，请稍候再试。");
						}
					}

					@Override
					public void onRequestError(String msg) {
						ViewController.showToast(getActivity(), msg);
					}
				}, true);


			}
		});



		//修改密码页面
		pwLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Util.getToken(getActivity()).equals("")){
					ViewController.showToast(getActivity(), "请先登录");
					return;
				}
				managerLayout.setVisibility(View.GONE);
				modifyPWLayout.setVisibility(View.VISIBLE);

			}
		});
		modifyPWback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				managerLayout.setVisibility(View.VISIBLE);
				modifyPWLayout.setVisibility(View.GONE);
			}
		});

		modifySub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String oldPassword = oldPW.getText().toString();
				final String newPassword = newsPW.getText().toString();
				String confirmPassword = newsPWConfirm.getText().toString();
				// Both the old and new passwords must be non-empty and the new one must match its
				// confirmation before any request is sent.
				if(oldPassword.equals("")||newPassword.equals("")){
					ViewController.showToast(getActivity(),"请输入正确的密码");
					return;
				}
				if(!newPassword.equals(confirmPassword)){
					ViewController.showToast(getActivity(),"新密码输入不一致");
					return;
				}
				requestManager.updatePassWordRequest(oldPassword, newPassword, new RequestCallBack() {
					
					@Override
					public void onRequestSuccess(String msg) {
						try {
							JSONObject jo = new JSONObject(msg);
							int state = jo.getInt("state");
							if(state==1){
								// Stores the new password in ZipString form, then rebuilds the
								// saved account from the stored name and password so the next
								// login uses them.
								Util.setPassword(getActivity(), ZipString.json2ZipString(newPassword));
								UserInfo info=new UserInfo();
								info.setUname(Util.getUsername(getActivity()));
								info.setUpwd(Util.getPassword(getActivity()));
								AccountTools.setAccountToFile(getActivity(), info);
								modifyPWLayout.setVisibility(View.GONE);
								managerLayout.setVisibility(View.VISIBLE);
								LoginView.loginName.setText(Util.getUsername(getActivity()));
								// Refills the login field by turning the stored form back with
								// zipString2Json, so this call and json2ZipString above must stay
								// paired.
								LoginView.loginPW.setText(ZipString.zipString2Json(Util.getPassword(getActivity())));
								// Clears the inputs so reopening this screen does not show the old
								// entries.
								oldPW.setText("");
								newsPW.setText("");
								newsPWConfirm.setText("");
								LoginView.loginName.setGravity(Gravity.CENTER_VERTICAL);
								LoginView.loginPW.setGravity(Gravity.CENTER_VERTICAL);
								ViewController.showToast(getActivity(),"密码修改成功");
							}
							else{
								ViewController.showToast(getActivity(), jo.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							ViewController.showToast(getActivity(), "修改密码失败，请重试。");
						
						}
						
					}
					
					@Override
					public void onRequestError(String msg) {
						ViewController.showToast(getActivity(), msg);
					}
				}, true);


			}
		});
		
		
		View backGameLayout = findViewById(Util.getIdByName("backGameLayout", "id", getActivity().getPackageName(),getActivity()));
		//判断，是否为游戏内悬浮窗，显示返回游戏按钮以及个人信息展示
		if (BelvaZoManager.isFromFloat) {
			getUserData();
			backGameLayout.setVisibility(View.VISIBLE);
			backToGame = (Button) findViewById(Util.getIdByName("backToGame", "id", getActivity().getPackageName(),getActivity()));
			backToGame.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else {
			backGameLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected View getParent() {
		// Inflates the panel layout, found by resource name.
		return inflate(Util.getIdByName("sy37_kefu_account_manager_view", "layout", getActivity().getPackageName(), getActivity()));
	}

	/**
	 * Fetches the profile through AccountView.getUserInfo; its Handler gets what -1 on failure, or
	 * what 1 with a UserInfo in obj.
	 */
	public void getUserData() {
		AccountView.getUserInfo(getActivity(), new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					ViewController.showToast(getActivity(), "网络异常，请稍候再试。");
					break;

				case 1:
					try {
						final UserInfo info = (UserInfo) msg.obj;
						// Takes the shown username from local storage, caches the nick, and
						// prefills the edit form; sex codes 0, 1 and 2 check man, woman and
						// secret, and any other code leaves the boxes as they were.
						userName.setText(Util.getUsername(getActivity()));
						Util.setUsernick(getActivity(), info.getNick());
						newNick.setText(info.getNick());
						if (info.getSex().equals("0")) {
							isMan.setChecked(true);
							isWoman.setChecked(false);
							isSecret.setChecked(false);
						}
						if (info.getSex().equals("1")) {
							isWoman.setChecked(true);
							isMan.setChecked(false);
							isSecret.setChecked(false);
						}
						if (info.getSex().equals("2")) {
							isSecret.setChecked(true);
							isMan.setChecked(false);
							isWoman.setChecked(false);
						}

						newBirthday.setText(info.getBirth());
						newMobile.setText(info.getPhone());
					} catch (Exception e) {
						// A failure while filling the form, such as a null sex value, is reported
						// with the network-error toast.
						e.printStackTrace();
						ViewController.showToast(getActivity(), "网络异常，请稍候再试。");
					}
				default:
					break;
				}
			}
		});
	}
	@Override
	protected void onFinishInflate() {
		// 请求
		requestManager = new RequestManager(getActivity());
		// Runs after requestManager exists, since the requests issued by the handlers wired in
		// initView go through it.
		initView();
	}

	@Override
	public void onViewIn() {
		super.onViewIn();
	}

	/**
	 * Rows are read from myGiftlist, the same list passed to super, so rows appended before
	 * notifyDataSetChanged appear on refresh.
	 */
	class MyGiftAdapter extends ArrayAdapter<MyGiftBean> {
		Activity activity;
		public MyGiftAdapter(Activity context, List<MyGiftBean> objects) {
			super(context, 0, objects);
			this.activity=context;
		}
		
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder=null;
			// New rows are inflated and their child views cached in a ViewHolder stored as the
			// tag; recycled rows reuse that holder.
			if(arg1 == null){
				arg1 = activity.getLayoutInflater().inflate(
						Util.getIdByName("sy37_adapter_mygift", "layout", activity.getPackageName(), activity), null);
				holder = new ViewHolder();
				holder.title = (TextView)arg1.findViewById(Util.getIdByName("title", "id", activity.getPackageName(), activity)); 
				holder.content = (TextView)arg1.findViewById(Util.getIdByName("content", "id", activity.getPackageName(), activity));  
				holder.time = (TextView)arg1.findViewById(Util.getIdByName("time", "id", activity.getPackageName(), activity));
				holder.icon = (ImageView)arg1.findViewById(Util.getIdByName("icon", "id", activity.getPackageName(), activity)); 
				holder.copy = (Button)arg1.findViewById(Util.getIdByName("btn_copy", "id", activity.getPackageName(), activity)); 
				arg1.setTag(holder);
			}else{
				holder = (ViewHolder) arg1.getTag();
			}
			final MyGiftBean data = myGiftlist.get(arg0);
			holder.title.setText(data.getName());  
			holder.content.setText(data.getCard());  
			holder.time.setText(data.getTime());

			// Unlike the detail dialog, this uses the returned bitmap as is, without copying it.
			Bitmap b = imageLoader.loadDrawable(data.getIcon(), holder.icon, new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoaded(Bitmap bitmap, ImageView imageView, String imageUrl) {
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));					
				}
			});
			if (b!=null) {
				holder.icon.setImageBitmap(b);
			}
			
			// A new listener is set on each bind, so a recycled row copies the card of the item it
			// now shows.
			holder.copy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Util.copyString2System(context, data.getCard(), "卡号已成功复制到剪切板");
					
				}
			});
			
			return arg1;
		}
		
		class ViewHolder{
			public ImageView icon;
			public TextView title;
			public TextView time;
			public TextView content;
			public Button copy;
			
			
		}
		
	}

}
