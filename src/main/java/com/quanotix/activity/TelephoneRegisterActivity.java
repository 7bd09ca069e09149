/*
 * Runs a phone-number registration screen. findViews looks up the widgets and wires the register
 * button, the agreement text and the password toggle. setListener wires the two verification-code
 * controls, and init creates the Volley queue that onDestroy stops. Tapping register checks the
 * username, the password pair, the mobile number and the SMS code in that order, stops with a
 * toast at the first failure, and otherwise queues a request built by DataHandler. The reply
 * listener shows the server message and, when the error field is -1, returns the username and
 * password to the caller and closes; image-code replies arrive through hand, which stores randomID
 * and loads the picture.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.ahch.R;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.CheckUtil;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity -- 电话注册
 * */
public class TelephoneRegisterActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView register_email_et;// 邮箱
    private TextView register_username_et;// 用户
    private TextView register_pwd_et;// 密码
    private TextView register_pwd_et_sure;// 密码 确认
    private TextView register_recommend_et;// 推荐人
    private CheckBox register_lock_ck;
    private TextView register_register_bt;
    private TextView reader_tv;
    /**
     * Created in init and stopped in onDestroy; every register request goes through this queue.
     */
    private RequestQueue requen;
    
    private ImageView getVerifyCode;//刷新图形验证码
    private EditText phoneNumberTV;//手机号
    private EditText verifyCodeTV;//图形验证码
    private Button getVerifyBtnCode;
    //请求数字标志字段--用于获取图形验证码
    String randomID = "";
    //验证码
    ImageView codeImage;
    //图形验证码内容
    String verifyCodeStr;
    //电话号码内容
    String phoneNumberStr;
    //手机验证码
    private EditText verifyCodeBtnTV;
    String verifyCodeBtnStr;
	@Override
    protected void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate; findViews resolves every widget with
        // findViewById against it, so it must be in place before that lookup runs.
        setContentView(R.layout.activity_register_telephone);
        super.onCreate(bundle);
        TitleManager.showTitle(this,null,R.string.tv_register,true,0,R.string.tv_back,0);
    }
    /** 初始化数据 **/
    @Override
    protected void init() {
        super.init();
        // Must exist before any register tap, because onClick adds requests to it without a null
        // check.
        requen= Volley.newRequestQueue(this);
    }
    /** 绑定监听事件 **/
    @Override
    protected void setListener() {
        super.setListener();
        // Both views are assigned in findViews, so this must run after that method or these calls
        // throw a NullPointerException.
        getVerifyCode.setOnClickListener(this);
        getVerifyBtnCode.setOnClickListener(this);
    }
    /** 初始化View **/
    @Override
    protected void findViews() {
        register_email_et = (TextView) findViewById(R.id.register_email_et);
        register_username_et = (TextView) findViewById(R.id.register_username_et);
        register_pwd_et = (TextView) findViewById(R.id.register_pwd_et);
        register_pwd_et_sure = (TextView) findViewById(R.id.register_pwd_et_sure);
        register_recommend_et = (TextView) findViewById(R.id.register_recommend_et);
        register_lock_ck = (CheckBox) findViewById(R.id.register_lock_ck);
        reader_tv = (TextView) findViewById(R.id.reader_tv);
        // Html.fromHtml colours the app name and protocol title inside the agreement sentence;
        // tapping the text opens the protocol screen through onClick.
        reader_tv.setText(Html
                .fromHtml("点击“完成”即视为同意<font color=\"#18b15f\">"
                        + getString(R.string.app_name)
                        + getString(R.string.tv_protocol) + "</font>"));
        reader_tv.setOnClickListener(this);
        // Cast to Button but stored in a TextView field, which works because Button extends
        // TextView.
        register_register_bt = (Button) findViewById(R.id.register_register_bt);
        register_register_bt.setOnClickListener(this);
        register_lock_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Checked means masked: TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
                        // hides the characters, and unchecked switches to the visible-password
                        // variation. Only the first password field changes; the confirmation field
                        // keeps the input type from the layout.
                        if (buttonView.isChecked()) {
                            register_pwd_et
                                    .setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            register_pwd_et
                                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                    }
                });
        
        // setListener reads getVerifyCode and getVerifyBtnCode, so these lookups have to stay in
        // findViews.
        getVerifyCode = (ImageView) findViewById(R.id.getcode);
        phoneNumberTV = (EditText) findViewById(R.id.register_phone_et);
        verifyCodeTV = (EditText) findViewById(R.id.register_code_et);
        getVerifyBtnCode = (Button) findViewById(R.id.getcodeBtn);
        verifyCodeBtnTV = (EditText) findViewById(R.id.register_code_et_btn);
        codeImage = (ImageView) findViewById(R.id.codeImage);
        
    }
    /** 监听事件回调 **/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_register_bt:
            String email = register_email_et.getText().toString();
            String regEx =
                    "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
            Pattern pat = Pattern.compile(regEx);
            Matcher match = pat.matcher(email);
            match.find();

            /**用户名判断**/
            String username = register_username_et.getText().toString();
            // Only an empty username is rejected; a name made of spaces still goes to the server.
            if(username.length() == 0){
                Toast.makeText(this,
                        getResources().getString(R.string.tv_username_error),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            
            String pwd = register_pwd_et.getText().toString();
            String pwdSure = register_pwd_et_sure.getText().toString();
            // A false result from CheckUtil.checkPwd stops the submit; both entries are passed
            // exactly as typed.
            boolean check = CheckUtil.checkPwd(pwd, pwdSure, this);
            if (!check)
                return;
            //校验电话号码
            phoneNumberStr = phoneNumberTV.getText().toString();
            // isEmpty is tested first, so an empty field gets this toast without reaching
            // isMobileNO.
            if(StringUtils.isEmpty(phoneNumberStr) || !StringManager.isMobileNO(phoneNumberStr)){
                ToastManager.showShort(TelephoneRegisterActivity.this,"请填写正确的手机号码");
                return;
            }
            //校验手机验证码
            verifyCodeBtnStr = verifyCodeBtnTV.getText().toString();
            // Only emptiness is checked here; whether the code is right is decided by the server
            // reply.
            if(StringUtils.isEmpty(verifyCodeBtnStr)){
                ToastManager.showShort(TelephoneRegisterActivity.this,"手机验证码错误");
                return;
            }
            // DataHandler.getParameters seeds the map for request code "166". The password is
            // 3DES-encrypted by DataHandler before it is added, while the other values go in as
            // typed.
            Map<String, String> parameters =DataHandler.getParameters("166");
            parameters.put("userName",username);
            parameters.put("password", DataHandler.encrypt3DES(pwd));
            parameters.put("mobile",phoneNumberStr);
            parameters.put("smsCode",verifyCodeBtnStr);
            // The recommender is sent only when the field has text; an empty field leaves
            // recommendName out of the request entirely.
            if(register_recommend_et.getText().length() > 0)
                parameters.put("recommendName", register_recommend_et.getText().toString());
            // getBuildUrl turns the whole map into the request URL and the body is null; success
            // goes to reqLisen and failures go to the listener from DataHandler.getEor.
            JsonObjectRequest jsonObj = new JsonObjectRequest(DataHandler.getBuildUrl(parameters),
                    null, reqLisen, DataHandler.getEor(this));
            requen.add(jsonObj);
            break;
        case R.id.reader_tv:
            Map<String, Object> p = new HashMap<String, Object>();
            p.put("title", getString(R.string.tv_protocol));
            // Extras handed to ProtocolActivity through UIManager.switcher: the protocol title and
            // an opt value of "8".
            p.put("opt", "8");
            UIManager.switcher(this,ProtocolActivity.class,p);
            break;
        //刷新图形验证码
        case R.id.getcode:
            // The rotation starts at once as feedback; the new image arrives later through hand.
            performAnim(getVerifyCode);
            ComAsk.getImgVerifyCode(TelephoneRegisterActivity.this, hand);
            break;
        //获取手机验证码
        case R.id.getcodeBtn:
            phoneNumberStr = phoneNumberTV.getText().toString();
            if(!StringManager.isMobileNO(phoneNumberStr)){
                // Focus goes back to the number field so the user can correct it before tapping
                // again.
                phoneNumberTV.requestFocus();
                ToastManager.showShort(TelephoneRegisterActivity.this,"请输入有效的11位手机号码");
                return;
            }
            
            // Only the number goes with this request; no image code or randomID is sent.
            ComAsk.getVerifyCode(phoneNumberStr, TelephoneRegisterActivity.this, getVerifyBtnCode);
            break;
        default:
            break;
        }
    }

    /**
     * Built on the thread that constructs the activity, so its messages are handled there and may
     * touch views directly. Only what=200 is handled, and its obj must be a JSONObject carrying
     * randomID and imgUrl.
     */
    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 200:
                JSONObject json = (JSONObject) msg.obj;
                L.v(json.toString());
                // The two keys are read in separate try blocks, so a missing randomID still lets
                // the image load and the reverse. A failure only prints the stack trace, and
                // randomID keeps its previous value.
                try {
                    randomID = json.getString("randomID");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    // PersonUtils.getImgPath turns the imgUrl value into the path that
                    // ImageManager loads into codeImage.
                    ImageManager.getInstance().displayImage(PersonUtils.getImgPath(json.getString("imgUrl")),
                            codeImage, ImageManager.getViewsHeadOptions());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
            }
        };
    };
    
    
    private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            L.v(response.toString());
            Toast.makeText(TelephoneRegisterActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT)
                    .show();
            // -1 from JSONManager.getError is the success case; any other value leaves the screen
            // open with only the toast shown.
            if (JSONManager.getError(response) == -1) {
                // The extras go on the intent that started this activity and come back to the
                // caller as the RESULT_OK data. The password is the plain text from the field, not
                // the encrypted form sent to the server.
                Intent it = getIntent();
                it.putExtra("name", register_username_et.getText().toString());
                it.putExtra("pwd", register_pwd_et.getText().toString());
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        }
    };
    
    protected void performAnim(View btn) {
        Animation operatingAnim = AnimationUtils.loadAnimation(this,
                R.anim.rotate360);
        // setFillAfter keeps the view at the animation's end angle instead of snapping back when
        // it finishes.
        operatingAnim.setFillAfter(true);
        btn.startAnimation(operatingAnim);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the screen.
		requen.stop();
	}
}
