/*
 * Collects a debit card's holder name, card number and bank text, plus the issuing bank from a
 * spinner, and binds the card to the user's purse. The bind button validates the inputs into the
 * fields name, code and bank. bindPurseBankCard then maps the spinner choice to a bank code,
 * builds a BindCardBean with the stored purse code, member code and token, and posts it. On a
 * confirmed bind, the name and bank text are saved to shared preferences and the activity closes.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.model.BindCardBean;
import com.calnevan.kangbei.utils.Logcat;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.StringFormatUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawAccountActivity extends Activity {
    private TextView tv_main_title;
    private LinearLayout btn_main_back;
    private Spinner mSpinner;
    private TextView tv_content;
    private EditText et_name;
    private EditText et_code;
    private EditText et_bank;
    private EditText et_money;
    private Button bt_binding;
    private TextView tv_explain;
    /**
     * name, code and bank are filled by the bind button's handler and read later by
     * bindPurseBankCard and its success callback, so they have to be set before that call.
     */
    private String name;
    private String code;
    private String bank;
    /**
     * Set only by the spinner's onItemSelected, to the label at the chosen position in
     * R.array.bank.
     */
    private String selectedBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        btn_main_back = (LinearLayout) findViewById(R.id.btn_main_back);
        bt_binding = (Button) findViewById(R.id.bt_binding);
        et_name = (EditText) findViewById(R.id.et_name);
        et_code = (EditText) findViewById(R.id.et_code);
        et_bank = (EditText) findViewById(R.id.et_bank);
        et_money = (EditText) findViewById(R.id.et_money);
        mSpinner = (Spinner) this.findViewById(R.id.sp_view);
        // The notice text, the phrase 银行借记卡 within it and the kb_red colour go to
        // StringFormatUtil, and its result is shown in tv_content.
        StringFormatUtil formatUtil = new StringFormatUtil(this,"目前仅支持绑定一个银行借记卡账户，提现成功后，系统将默认绑定此银行借记卡账号，为了账户安全绑定后暂时无法修改，所以请使用你的个人银行卡并仔细核对银行信息确保银行卡信息正确。", "银行借记卡",  R.color.kb_red).fillColor();
        tv_content.setText(formatUtil.getResult());
        tv_main_title.setText("提现账户");
        btn_main_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The label is looked up by position in R.array.bank, so that array's order has to
                // match the spinner's entries.
                String[] bank = getResources().getStringArray(R.array.bank);
                Logcat.i("你点击的是:"+bank[arg2]);
                selectedBank = bank[arg2];
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        bt_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = et_name.getText().toString().trim();
                code = et_code.getText().toString().trim();
                bank = et_bank.getText().toString().trim();
                if (name.isEmpty() || code.isEmpty() || bank.isEmpty()) {
                    ToastUtil.showToast("请输入完整信息");
                    return;
                }
                // Only lengths of exactly 16 or 19 pass; for example, an 18-character number is
                // rejected. The characters themselves are not checked.
                if (code.length() != 16 && code.length() != 19) {
                    ToastUtil.showToast("请输入正确的银行账户");
                    return;
                }
                // Compared with the placeholder label in the bank array, so leaving the spinner on
                // its first prompt entry blocks the request.
                if (selectedBank.equals("请选择发卡银行")) {
                    ToastUtil.showToast("请选择发卡银行");
                    return;
                }
                bindPurseBankCard();
            }
        });
    }

    private void bindPurseBankCard() {
        String pruseCode = SharedPreferencesUtil.getString(this, "PruseCode");
        // token and memberCode default to null when nothing is stored, while the purse code uses
        // the two-argument getString.
        String token = SharedPreferencesUtil.getString(this, "token", null);
        String memberCode = SharedPreferencesUtil.getString(this, "MemberCode", null);
        BindCardBean bean = new BindCardBean();
        // Only three bank labels map to a code. Any other selection shows the choose-bank toast
        // and returns before a request is built.
        if (selectedBank.equals("中国建设银行")){
            bean.setPay09_BankCode("95533");
        }else if (selectedBank.equals("中国工商银行")){
            bean.setPay09_BankCode("95588");
        }else if (selectedBank.equals("中国农业银行")){
            bean.setPay09_BankCode("95599");
        }else {
            ToastUtil.showToast("请选择发卡银行");
            return;
        }
        bean.setPay09_PurseCode(pruseCode);
        bean.setPay09_AccountName(name);
        bean.setPay09_AccountNo(code);
        // The typed bank text is sent as both the branch and the bank name; the spinner choice
        // only decides the bank code.
        bean.setPay09_Branch(bank);
        bean.setPay09_BankName(bank);
        // The member code is sent both as the operator and as the member code.
        bean.setPay09_Oper(memberCode);
        bean.setMemberCode(memberCode);
        bean.setToken(token);
        Gson gson = new Gson();
        String s = gson.toJson(bean);
        HttpClient.postJson(NetWorkConstant.BindPurseBankCard, s, new HttpResponseHandler() {
            @Override
            public void onSuccess(int code, String json) {
                // Every backslash is removed and then the first and last characters, which unwraps
                // the quoted escaped JSON the server returns.
                super.onSuccess(code, json);//把所有的\都去掉
                String strresponse = json.replace("\\", "");
                //去掉首尾各一个字符
                String body = strresponse.substring(1, strresponse.length() - 1);
                try {
                    JSONObject product = new JSONObject(body);
                    String msg = product.getString("msg");
                    // Success needs both msg equal to 成功 and data equal to 绑定成功; any other
                    // combination shows msg and keeps the form open.
                    if (msg.equals("成功") && product.getString("data").equals("绑定成功")) {
                        // The saved bank value is the typed bank text, not the spinner label.
                        SharedPreferencesUtil.putString(WithdrawAccountActivity.this, "AccountName", name);
                        SharedPreferencesUtil.putString(WithdrawAccountActivity.this, "BankName", bank);
                        ToastUtil.showToast(product.getString("data"));
                        finish();
                    } else {
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("绑定银行卡失败");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure only the base handler runs; no message is shown here and
                // the form stays open.
                super.onFailure(request, e);
            }
        });
    }
}
