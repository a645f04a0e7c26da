/*
 * Draws a 400×400 payment QR code for the seller. The code's text is built from intent extras and
 * the stored member code, which is also shown as the title.
 */
package com.calnevan.kangbei.activity.seller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 商户收款二维码
 */
public class SellerCollectMoney extends Activity {
	TextView tvTitle;
	ImageView ivQRCode;
	Bitmap mBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_cmoney);
		initView();
	}
	private  void initView(){
		findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvTitle = (TextView)findViewById(R.id.tv_main_title);
		ivQRCode = (ImageView)findViewById(R.id.iv_QRcode);
		if (SharedPreferencesUtil.getString(this,"MemberCode")!=null){
			// The title doubles as the source of the code's last segment below; without a stored
			// member code, it keeps the layout's text.
			tvTitle.setText(SharedPreferencesUtil.getString(this,"MemberCode"));
		}
		if (getIntent().getStringExtra("QRcodeStr")!=null) {
			// Encoded as QRcodeStr + "=" + OrderPrice + "/" + title. For example, "abc", "25" and
			// "M01" give "abc=25/M01". A missing OrderPrice becomes the text "null", and the null
			// last argument adds no centre logo.
			mBitmap = CodeUtils.createImage(getIntent().getStringExtra("QRcodeStr") + "=" + getIntent().getStringExtra("OrderPrice") + "/" + tvTitle.getText().toString(), 400, 400, null);
			ivQRCode.setImageBitmap(mBitmap);
		}else{
			// Without QRcodeStr, no image is drawn and only a toast appears.
			ToastUtil.showToast("二维码失效、请重新生成二维码");
		}
	}
}
