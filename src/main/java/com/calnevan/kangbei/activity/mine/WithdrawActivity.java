/*
 * Runs the withdrawal screen. On each resume it sends four POST requests: the bound bank card, the
 * purse balance, the withdrawal record total, and whether a pay password is set. Their callbacks
 * fill the views and set the fields state, getBankCardBean, balance and isPassword. The submit
 * click handler reads whatever values those callbacks have set by then and chooses one of three
 * paths: open password setup, open account binding, or check the typed amount and show a six-digit
 * password dialog. A full password calls juagePayPassword, which on a match calls withdraw, which
 * either shows a pending-review dialog or opens the withdrawal detail screen.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.PasswordInputView;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BalanceBean;
import com.calnevan.kangbei.model.GetBankCardBean;
import com.calnevan.kangbei.model.GetPurseBalanceBean;
import com.calnevan.kangbei.model.JuagePayBean;
import com.calnevan.kangbei.model.WithdrawBean;
import com.calnevan.kangbei.model.YanZhengMaResponse;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringUtils;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawActivity extends Activity implements View.OnClickListener {
    private TextView tv_main_title, tv_bankname, tv_bankcard, tv_balance;
    private LinearLayout ll_bind, ll_nobind, btn_main_back;
    private Button bt_binding;
    private EditText et_money;
    /**
     * Set to 1 when the bank card request fails or its reply cannot be parsed, and reset to 0 each
     * time a reply arrives; while it is 1, the submit click stops with a network toast.
     */
    private int state = 0;
    /**
     * Stays null until the first bank card reply is parsed; the submit click treats null as a
     * network problem instead of reading its data.
     */
    private GetBankCardBean getBankCardBean;
    private int www = 0;
    /**
     * Becomes true only when the HasPassword reply has status "1"; until that reply arrives,
     * submitting sends the user to password setup.
     */
    private boolean isPassword = false;
    private RadioGroup rg_layout;
    /**
     * Holds "01" or "02" once a radio button is checked and stays null before that, which the
     * submit checks reject as blank.
     */
    private String Type;
    private TextView tv_sum;
    private TextView tv_notice;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Views must be found before setOnClickListener runs, because it reads et_money and
        // attaches listeners to the found views.
        initView();     //初始化控件
        setOnClickListener();       //设置监听

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here instead of in onCreate means that returning from the binding or
        // password-setup screens shows the updated card and password state.
        initData();     //初始化数据
        isSetPassword();
    }

    private void initView() {
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        bt_binding = (Button) findViewById(R.id.bt_binding);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        ll_bind = (LinearLayout) findViewById(R.id.ll_bind);
        ll_nobind = (LinearLayout) findViewById(R.id.ll_nobind);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_bankname = (TextView) findViewById(R.id.tv_bankname);
        tv_bankcard = (TextView) findViewById(R.id.tv_bankcard);
        et_money = (EditText) findViewById(R.id.et_money);
        rg_layout = (RadioGroup) findViewById(R.id.rg_layout);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_main_title.setText("绑定提现账户");
        rg_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg_layout, int checkedId) {
                // Type is chosen by the checked button's label text, not its id: the label
                // "提现(手续费)" gives "01" and any other label gives "02", so editing the layout text
                // changes what gets sent.
                int Id = rg_layout.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) findViewById(Id);
                if (radioButton.getText().equals("提现(手续费)")) {
                    Type = "01";
                } else {
                    Type = "02";
                }
            }
        });

    }

    /**
     * These only fix the order in which requests are sent; each callback updates its own views and
     * fields independently of the others.
     */
    private void initData() {
        getBankCard();
        getBalance();
        GetWithdrawRecord();
    }

    /**
     * Holds only the integer part of the purse balance as text, starting at "0"; the submit checks
     * compare it with Integer.valueOf.
     */
    private String balance = "0";

    /**
     * Trimmed text of the amount field. It is refreshed on every submit click and later sent as
     * Sum by withdraw, so the amount sent is the one that passed the checks.
     */
    private String money = null;

    private void setOnClickListener() {
        // At setup the field holds only its initial text; the value that matters is read again in
        // onClick.
        money = et_money.getText().toString().trim();
        tv_notice.setOnClickListener(this);
        bt_binding.setOnClickListener(this);
        btn_main_back.setOnClickListener(this);
    }

    /**
     * 查询提现记录并显示金额
     */
    private void GetWithdrawRecord() {
        String PuseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String token = SharedPreferencesUtil.getString(this, "token");
        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(token);
        balanceBean.setMemberCode(MemberCode);

        //将数据装化为JSON
        Gson gson = new Gson();
        // Declared final so the anonymous callback can include the request in its log line.
        final String json = gson.toJson(balanceBean);

        String url = "https://203.0.113.10:8082/MemberCenterSvr.svc/GetWithdrawRecord";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The body arrives as a quoted, escaped JSON string. For example,
                // "{\"data\":\"5\"}" loses its backslashes and then its first and last character,
                // giving {"data":"5"}. Every callback in this class relies on the body being at
                // least two characters long.
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                Logcat.i("提交的参数：" + json + "接口地址：" + "GetWithdrawRecord 返回码：" + statusCode + "返回参数：" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    // The data value is shown unformatted after a yuan sign; a missing key throws
                    // JSONException, so the label keeps its old text.
                    tv_sum.setText("¥" + object.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    /**
     * 获取账户金额
     */
    private void getBalance() {
        String puseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String Token = SharedPreferencesUtil.getString(this, "token");

        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(Token);
        balanceBean.setMemberCode(memberCode);
        balanceBean.setPurseCode(puseCode);
        // Same fixed currency code that withdraw sends, so the balance shown matches the purse the
        // withdrawal draws from.
        balanceBean.setCurrencyCode("01");
        //将数据装化为JSON
        Gson gson = new Gson();
        String json = gson.toJson(balanceBean);


        String url = "https://203.0.113.10:8082/PurseCenterSvr.svc/GetPurseBalance";
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                System.out.println("获取我的钱包余额" + content);

                try {
                    GetPurseBalanceBean getPurseBalanceBean = new GetPurseBalanceBean();
                    getPurseBalanceBean = JSON.parseObject(content, GetPurseBalanceBean.class);
                    // Truncates rather than rounds: 1234.56 becomes "1234.56" and then "1234", and
                    // 1000.0 becomes "1000". If any step throws, for example because data is null,
                    // the empty catch leaves both balance and the label unchanged.
                    balance = String.valueOf(getPurseBalanceBean.getData().getBalance());

                    if (balance.contains(".")) {
                        balance = balance.substring(0, balance.indexOf("."));
                    }
                    tv_balance.setText(balance + "");
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });
    }

    /**
     * 获取银行卡
     */
    private void getBankCard() {
        String puseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode");
        String Token = SharedPreferencesUtil.getString(this, "token");

        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setToken(Token);
        balanceBean.setMemberCode(memberCode);
        balanceBean.setPurseCode(puseCode);
        //将数据装化为JSON
        Gson gson = new Gson();
        final String json = gson.toJson(balanceBean);

        String url = NetWorkConstant.GetBankCard;
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                Logcat.i("提交的参数：" + json + "接口地址：" + NetWorkConstant.GetBankCard + "返回码：" + statusCode + "返回参数：" + content);
                try {
                    // Reset before parsing so that a later good reply clears an earlier failure.
                    state = 0;
                    getBankCardBean = new GetBankCardBean();
                    getBankCardBean = JSON.parseObject(content, GetBankCardBean.class);
                    // Only the first card is shown, and only in this branch do the title and
                    // button switch to withdrawal wording. With an empty list the unbound layout
                    // shows, and a submit click opens WithdrawAccountActivity.
                    if (getBankCardBean.getData().size() > 0) {
                        ll_bind.setVisibility(View.VISIBLE);
                        ll_nobind.setVisibility(View.GONE);
                        GetBankCardBean.DataBean dataBean = new GetBankCardBean.DataBean();
                        dataBean = getBankCardBean.getData().get(0);
                        tv_bankname.setText(dataBean.getPay09_BankName());
                        tv_bankcard.setText(dataBean.getPay09_AccountNo());
                        tv_main_title.setText("提现");
                        bt_binding.setText("提现");
                    } else {
                        ll_bind.setVisibility(View.GONE);
                        ll_nobind.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A null data list or an unparsable body ends here, which blocks submitting
                    // just like a network failure does.
                    state = 1;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
                System.out.println("获取绑定银行卡失败");
                state = 1;
            }
        });

    }

    private int isTure = 0;

    /**
     * 判断支付密码
     */
    private void juagePayPassword(String PayPassword, final Dialog dialog) {
        // The null defaults mean missing preferences are sent as null fields rather than empty
        // strings.
        String token = SharedPreferencesUtil.getString(this, "token", null);
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode", null);
        JuagePayBean juagePayBean = new JuagePayBean();
        juagePayBean.setToken(token);
        juagePayBean.setMemberCode(MemberCode);
        juagePayBean.setPayPassword(PayPassword);
        Gson gson = new Gson();
        final String json = gson.toJson(juagePayBean);
        String url = NetWorkConstant.JuagePayPassword;
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                Logcat.i("接口地址：" + "JuagePayPassword 返回码：" + statusCode + "返回参数：" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    // Both msg and data must equal these exact strings. Only then does withdraw
                    // run, and the password dialog stays open until withdraw's reply dismisses it.
                    // Any other reply closes the dialog as a wrong password.
                    if (object.getString("msg").equals("成功") && object.getString("data").equals("支付密码校验正确")) {
                        withdraw(dialog);
                    } else {
                        ToastUtil.showToast("密码不正确");
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("提现失败");
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // On network failure nothing is dismissed, so the password dialog remains open
                // with its six digits entered.
                super.onFailure(request, e);
            }
        });

    }

    private void withdraw(final Dialog dialog) {
        String PuseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String Token = SharedPreferencesUtil.getString(this, "token", null);
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode", null);

        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setMemberCode(MemberCode);
        balanceBean.setToken(Token);
        balanceBean.setPurseCode(PuseCode);
        balanceBean.setCurrencyCode("01");
        // Type and money are the values that passed the last submit click's checks.
        balanceBean.setType(Type);
        balanceBean.setSum(money);
        //将数据装化为JSON
        Gson gson = new Gson();
        final String json = gson.toJson(balanceBean);

        String url = NetWorkConstant.Withdraw;
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                Logcat.i("提交的参数：" + json + "接口地址：" + NetWorkConstant.Withdraw + "返回码：" + statusCode + "返回参数：" + content);
                try {
                    WithdrawBean withdrawBean = new WithdrawBean();
                    withdrawBean = JSON.parseObject(content, WithdrawBean.class);
                    String msg = withdrawBean.getData().getMessage();
                    // The message is matched exactly. The outer password dialog is dismissed
                    // first, and then a new local dialog with the same name shadows the parameter
                    // for the notice that follows.
                    if (msg.equals("你已经有提现正在审核")) {
                        dialog.dismiss();
                        final Dialog dialog = new Dialog(WithdrawActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_odelete);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog.getWindow().setAttributes(lp);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView textView = (TextView) dialog.findViewById(R.id.textView5);
                        textView.setText("你已经有提现正在审核");
                        Button btn = (Button) dialog.findViewById(R.id.confirm_action);
                        btn.setText("查看详情");
                        // The confirm button is relabelled "查看详情" (view details); it opens the
                        // detail screen and closes this notice.
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(WithdrawActivity.this, WithdrawDetailActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        Button btn1 = (Button) dialog.findViewById(R.id.cancel_action);
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // Any other message is treated as a submitted withdrawal: the detail
                        // screen opens and the password dialog closes.
                        isTure = 0;
                        Intent intent = new Intent(WithdrawActivity.this, WithdrawDetailActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }


                } catch (Exception e) {
                    // A null data object or an unparsable body ends in a failure toast and closes
                    // the password dialog.
                    e.printStackTrace();
                    ToastUtil.showToast("提现失败");
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * 判断是否设置支付密码
     */
    private void isSetPassword() {
        String PuseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        String Token = SharedPreferencesUtil.getString(this, "token", null);
        String MemberCode = SharedPreferencesUtil.getString(this, "MemberCode", null);

        BalanceBean balanceBean = new BalanceBean();
        balanceBean.setMemberCode(MemberCode);
        balanceBean.setToken(Token);
        balanceBean.setPurseCode(PuseCode);
        //将数据装化为JSON
        Gson gson = new Gson();
        final String json = gson.toJson(balanceBean);

        String url = NetWorkConstant.HasPassword;
        HttpClient.postJson(url, json, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                content = content.replace("\\", "");
                content = content.substring(1, content.length() - 1);
                System.out.println("b----------是否支付密码" + content);
                System.out.println("b----------是否支付密码" + statusCode);
                YanZhengMaResponse yanZhengMaResponse = new YanZhengMaResponse();
                yanZhengMaResponse = com.alibaba.fastjson.JSON.parseObject(content, YanZhengMaResponse.class);
                // Only status "1" counts as a password being set; any other status sets the flag
                // to false.
                if (yanZhengMaResponse.getStatus().equals("1")) {
                    isPassword = true;
                } else {
                    isPassword = false;
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                super.onFailure(request, e);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_back:
                onBackPressed();
                break;
            case R.id.bt_binding:
                // Read again here so the checks, the dialog and withdraw all use the amount as
                // typed at this click.
                money = et_money.getText().toString().trim();
                Intent intent = new Intent();
                // The guard order matters: a failed card load blocks first, then a missing pay
                // password redirects, then a card reply that has not yet arrived blocks, all
                // before any amount check.
                if (state == 1) {
                    ToastUtil.showToast("当前无法绑定，请检查网络！");
                    break;
                }
                if (!isPassword) {
                    ToastUtil.showToast("您还未设置支付密码");
                    intent.setClass(WithdrawActivity.this, UpdataPwActivity.class);
                    intent.putExtra("pay", "pay");
                    startActivity(intent);
                    break;
                }
                if (getBankCardBean == null) {
                    ToastUtil.showToast("当前无法绑定，请检查网络！");
                    break;
                }
                // A bound card leads to the amount checks and the password dialog; no card leads
                // to the binding screen.
                if (getBankCardBean.getData().size() > 0) {
                    // The amount checks run only while balance is non-blank, in this order: empty,
                    // above balance, no type, type "02" under 10000, under 100. For example, with
                    // balance "500", typing 300 with "01" passes on to the dialog, while 300 with
                    // "02" stops at the 10000 rule. Non-numeric text makes Integer.valueOf throw
                    // NumberFormatException.
                    if (!StringUtils.isBlank(balance.trim())) {
                        if (money.isEmpty()) {
                            ToastUtil.showToast("请输入提现金额");
                            break;
                        } else if (Integer.valueOf(money) > Integer.valueOf(balance)) {
                            ToastUtil.showToast("输入的金额大于账户余额");
                            break;
                        } else if (StringUtils.isBlank(Type)) {
                            ToastUtil.showToast("请选择提现方式");
                            break;
                        } else if (Integer.valueOf(money) < 10000 && Type.equals("02")) {
                            ToastUtil.showToast("提现金额小于10000元请选择手续费提现");
                            break;
                        } else if (Integer.valueOf(money) < 100) {
                            ToastUtil.showToast("提现金额不能少于100元");
                            break;
                        }
                    }

                    // The dialog is sized to its content with a transparent window background, so
                    // only the layout's own shapes are visible; it shows the amount about to be
                    // withdrawn.
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_pwd);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(lp);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ImageView back = (ImageView) dialog.findViewById(R.id.iv_back);
                    TextView money_num = (TextView) dialog.findViewById(R.id.textView4);
                    money_num.setText("¥" + money);
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final PasswordInputView mPetPwd = (PasswordInputView) dialog.findViewById(R.id.pet_pwd);
                    mPetPwd.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Verification starts each time the text reaches exactly six
                            // characters, so deleting and retyping the last digit sends another
                            // check.
                            if (s.length() == 6) {
                                String ss = mPetPwd.getText().toString().trim();
                                juagePayPassword(ss, dialog);
                            }
                        }
                    });
                    dialog.show();
                    if (isTure == 1) {

                    }
                    break;
                } else {
                    // With no bound card, the button leads to adding a withdrawal account instead
                    // of withdrawing.
                    intent.setClass(WithdrawActivity.this, WithdrawAccountActivity.class);
                    startActivity(intent);

                }
                break;

            case R.id.tv_notice:
                // Shows the notice layout in a borderless dialog sized to its content; the dialog
                // is local and has no listeners attached here.
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.notice);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();



                break;
        }
    }


}
