/*
 * Runs the username registration screen and reports the outcome. Each keystroke in any of the
 * three fields re-runs checkInput, so the finish button is enabled only when all three are
 * non-empty. A finish click goes through doRegister: first the agreement box, then empty fields,
 * then the format rules, then whether the two passwords match. Only then does it show the loading
 * dialog and pass registerHandler to ApiRequests.checkAccount. That handler reads msg.what to open
 * the phone-binding step or show an error hint. The back button and the back key both go through
 * back(), which returns to LoginDialog.
 */
package com.lorretra.xysdk.view;

import app.callback.TipsListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.ui.view.AgreementDialog;
import com.lorretra.xysdk.ui.view.SDKEditView;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.ViewScaleUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class UserRegisterDialog extends Activity {
	/**
	 * Patterns and matchers are rebuilt on every doRegister pass; they are kept as fields but only
	 * read within that call.
	 */
	private Pattern passwordPattern; 
	private Pattern userNamePattern;
	private Pattern letterPattern;
	private Matcher userNameMatcher;
	private Matcher passwordMatcher;
	private Matcher firstCharMatcher;
	private View contentView;
	private RelativeLayout userNameContainer;
	private RelativeLayout setPasswordContainer;
	private RelativeLayout ensurePasswordContainer;
    private SDKEditView userNameInput;
	private SDKEditView setPasswordInput;
	private SDKEditView ensurePasswordInput;
	private CheckBox agreeCheckBox;
	private TextView backButton;
	private TextView protocolLink;
	private TextView finishButton;
	private HintDialog loadingDialog;
	private HintDialog hintDialog;
	private HintDialog extraHintDialog;
	/**
	 * Value of the "parent" intent extra, or null when the caller set none; it prefixes the
	 * statistics tag in back().
	 */
	private String parentSource;
	
	/**
	 * Enables the finish button only when each field holds at least one character, e.g. "abcde",
	 * "" and "x" leave it disabled.
	 */
	private void checkInput(){
		if(setPasswordInput.length()>0
				&&ensurePasswordInput.length()>0
				&&userNameInput.length()>0){
			finishButton.setEnabled(true);
		}else{
			finishButton.setEnabled(false);
		}
	}
	/**
	 * The statistics tag is built by concatenation, so a null parentSource yields
	 * "null-register-username". Finishing after startActivity keeps this screen off the back
	 * stack.
	 */
	private void back() {
		StatisticsReporter.clickStatistics(UserRegisterDialog.this, parentSource + "-register-username", "98", "");
		Intent intent = new Intent(UserRegisterDialog.this,
				LoginDialog.class);
		intent.putExtra("parent", "register-username");
		startActivity(intent);
		finish();
	}
     
     private void doRegister() {
		StatisticsReporter.clickStatistics(UserRegisterDialog.this, "register-username", "99", "");
		if (agreeCheckBox.isChecked()) {

			final String userName = userNameInput.getText().toString();
			final String password = setPasswordInput.getText().toString();
			final String password2 = ensurePasswordInput.getText()
					.toString();

			// This empty check must come before the format checks, since the substring call below
			// needs at least one character in userName.
			if (userName.equals("") || password.equals("")
					|| password2.equals("")) {
			    hintDialog = new HintDialog(UserRegisterDialog.this,
						"XYSDKHintDialog");
				hintDialog.showDialogTimeout(3,
						"用户名密码输入不完整", 1500, new TipsListener() {
							@Override
							public void onTipsFinished() {
							}
						});
				return;
			} 
			
			if (agreeCheckBox.isChecked()) {
	        	// userName is non-empty here, so head is always exactly its first character.
	        	String head = userName.substring(0, 1); 
	        	// Accepted characters are letters, digits, underscore, slash and dot: 6 to 18 of
	        	// them for a password and 5 to 15 for a username. For example "ab12" fails the
	        	// username rule because it has only 4 characters.
	        	passwordPattern = Pattern.compile("^[a-zA-Z0-9_/.]{6,18}$"); 
	        	userNamePattern = Pattern.compile("^[a-zA-Z0-9_/.]{5,15}$");
	        	letterPattern = Pattern.compile("^[a-zA-Z]$");
	        	passwordMatcher = passwordPattern.matcher(password); 
	        	userNameMatcher = userNamePattern.matcher(userName);
	        	firstCharMatcher = letterPattern.matcher(head);
	        	
	        	// later checks take precedence: password rule, then account rule, then first char
	        	String hint = "";
				// Every rule is tested and each failure overwrites hint, so only one message is
				// shown. For example, username "1abcd" with password "abc" fails the
				// first-character rule, passes the length rule, then fails the password rule, so
				// the password message is shown.
				if(!firstCharMatcher.matches()){
					hint = "账号首字符必须是字母";
				}
				if(!userNameMatcher.matches()){
					hint =  "账号必须由5~15位字母、数字组成";
				}
				if(!passwordMatcher.matches()){
					hint = "密码必须由6~18位字母、数字组成";
				}
	        	
				// A failed rule stops here, before the password comparison and before any request
				// is sent.
				if(hint!=""){
					hintDialog = new HintDialog(UserRegisterDialog.this,
							"XYSDKHintDialog");
					hintDialog.showDialogTimeout(3,
							hint, 1500, new TipsListener() {
								@Override
								public void onTipsFinished() {
								}
							});
					return;
				}
				          			       			 

				// The comparison is an exact, case-sensitive String.equals.
				if (!password.equals(password2)) {
					 hintDialog = new HintDialog(UserRegisterDialog.this,
								"XYSDKHintDialog");
						hintDialog.showDialogTimeout(3,
								"两次密码输入有误", 1500, new TipsListener() {
									@Override
									public void onTipsFinished() {
									}
								});
					return;
				}
				
				// registerHandler dismisses this dialog first, whatever result code arrives.
				loadingDialog.showDialog(1, 4, "正在提交中"); 
				// registerHandler is passed in so that its handleMessage can react to the outcome
				// through msg.what.
				ApiRequests.checkAccount(registerHandler, "check_account",  
						userName, 0); 
				

				}
		
		} else if (!agreeCheckBox.isChecked()) {
				// When the box is unticked, onAgree ticks it and calls doRegister again. That
				// second pass takes the checked branch and runs the full validation.
				AgreementDialog agreementDialog = new AgreementDialog(
						UserRegisterDialog.this, "同意并注册",
						new AgreementDialog.AgreementListener() {
							@Override
							public void onAgree() {
								agreeCheckBox.setChecked(true);
								doRegister();
							}
						});
				agreementDialog.show();
			} 
		
	}
    
    
    /**
     * Code 0 leads to the phone-binding step. Code -2 shows the name-taken hint, 404 the
     * network-failure hint, and any other code the unknown-error hint.
     */
    private Handler registerHandler = new Handler() {
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			switch (msg.what) {
			case 0:
				StatisticsReporter.clickStatistics(
						UserRegisterDialog.this,
						"register-username", "11", "");

				// The username and password are read from the fields when the message arrives. The
				// confirmation field is used for the password, and it matched the first password
				// when doRegister checked it.
				IntentLauncher.showBindPhoneDialog(UserRegisterDialog.this,
						"Register", "register-username", "",
						userNameInput.getText().toString(),
						ensurePasswordInput.getText().toString());
				finish();
				break;
			// 注册失败 处理
			default:
				String message = "";
				switch (msg.what) {
				case -2:
					message = "用户名已存在";
					break;
				case 404:
					message = "网络连接失败";
					break;
				default:
					message = "未知错误";
				}

				hintDialog = new HintDialog(UserRegisterDialog.this,
						"XYSDKHintDialog");
				hintDialog.showDialogTimeout(3, message, 1500,
						new TipsListener() {
							@Override
							public void onTipsFinished() {
							}
						});

				break;

			}
		}
	};
    
    
    /**
     * Must run after initView, because every listener here is attached to a view that initView
     * looks up.
     */
    private void initData() {        
   	 userNameInput.addTextChangedListener(inputWatcher);
	 setPasswordInput.addTextChangedListener(inputWatcher);
	 ensurePasswordInput.addTextChangedListener(inputWatcher);
	        
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		// Each container's hovered state follows its input's focus, so the frame around the
		// focused field can be styled differently.
		userNameInput
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						userNameContainer.setHovered(hasFocus);
					}
				});
		
		setPasswordInput
		.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setPasswordContainer.setHovered(hasFocus);
			}
		});
		
		ensurePasswordInput
		.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ensurePasswordContainer.setHovered(hasFocus);
			}
		});

		protocolLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentLauncher.openXYProtocolWeb(UserRegisterDialog.this, "register-username");
			}
		});

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRegister();
			}
		});
}
         
         
    

	/**
	 * Resource ids are resolved by name at runtime through ResourceUtils rather than through
	 * generated constants. loadingDialog is created here, so it exists before any doRegister call
	 * uses it.
	 */
	private void initView() {   	 
  	 		 loadingDialog = new HintDialog(UserRegisterDialog.this, "XYSDKHintDialog");

  		    Context context = this.getApplicationContext();
  			
  			setContentView(ResourceUtils.getIdByName(context, "layout", "xy_dialog_user_register")); 

  			contentView = findViewById(ResourceUtils.getIdByName(context, "id", "content_view"));
  			backButton = (TextView) findViewById(ResourceUtils.getIdByName(context, "id", "btn_back"));
  			userNameContainer = (RelativeLayout) findViewById(ResourceUtils.getIdByName(context, "id", "container_user_name"));  
  			userNameInput =  (SDKEditView) findViewById(ResourceUtils.getIdByName(context, "id", "et_user_name"));
  			
  			setPasswordContainer = (RelativeLayout) findViewById(ResourceUtils.getIdByName(context, "id", "container_set_password"));
  			setPasswordInput =  (SDKEditView) findViewById(ResourceUtils.getIdByName(context, "id", "et_set_password"));
  			
  			ensurePasswordContainer = (RelativeLayout) findViewById(ResourceUtils.getIdByName(context, "id", "container_ensure_password"));
  			ensurePasswordInput =  (SDKEditView) findViewById(ResourceUtils.getIdByName(context, "id", "et_ensure_password"));
  			agreeCheckBox = (CheckBox) findViewById(ResourceUtils.getIdByName(context, "id", "chk_agree"));
  			protocolLink = (TextView) findViewById(ResourceUtils.getIdByName(context, "id", "tv_protocol"));
  			finishButton = (TextView) findViewById(ResourceUtils.getIdByName(context, "id", "btn_finish"));
  	        
  			// On phones the whole content view is rescaled to fit the screen.
  			if (PlatformUtils.platformIsPhone()) {
  			    ViewScaleUtils.adjustViewScaleToFitScreen(contentView);
  			}

  	    }
   
    
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside the dialog-styled window does not close it; leaving goes only through
        // back().
        setFinishOnTouchOutside(false);
        
        // Read before initView and initData so that back() and the detail statistics call both see
        // it.
        parentSource = this.getIntent().getStringExtra("parent");
        StatisticsReporter.detailStatistics(UserRegisterDialog.this,
        		"register-username", parentSource);

        initView();
        initData();
    }

	/**
	 * Only onTextChanged acts; the other two callbacks are deliberately empty.
	 */
	TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			checkInput();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			}
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	} ;
	

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The hint dialogs are created only on demand, so each may still be null when the activity
		// is destroyed.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		if(hintDialog!=null){
			hintDialog.dismiss();
		}
		if(extraHintDialog!=null){
			extraHintDialog.dismiss();
		}
		
	}
	 
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 makes a held key trigger back() once, and returning
		// true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
}
