/*
 * Shows doctors from a DoctorRespBean list in doctor_list_row rows. Each row has a round avatar
 * loaded with Glide, the name, the advantage text, the picture-text service value and a service
 * count. setDoctorBeanArrayList swaps the backing list and calls notifyDataSetChanged, so the list
 * view asks again for the count and the rows. Rows are reused when a convertView is given, but
 * child views are looked up again on every bind.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.View.CircleTransform;
import com.calnevan.kangbei.model.DoctorRespBean;

import java.util.List;

public class DoctorListAdapter extends BaseAdapter {
	private Context context;  // 运行上下文
	private List<DoctorRespBean> doctorBeanArrayList; // 医生数据列表
	private LayoutInflater inflater; // 界面布局装载器
	/**
	 * 医生列表适配器
	 * @param conetxt
	 * @param doctorBeanArrayList
	 */
	public DoctorListAdapter(Context conetxt, List<DoctorRespBean> doctorBeanArrayList) {
		this.inflater = LayoutInflater.from(conetxt);
		this.context = conetxt;
		this.doctorBeanArrayList = doctorBeanArrayList;
	}
	/**
	 * The notify call must follow the swap; otherwise the view keeps the old count and may ask for
	 * positions the new list lacks.
	 */
	public void setDoctorBeanArrayList(List<DoctorRespBean> doctorBeanArrayList) {
		this.doctorBeanArrayList = doctorBeanArrayList;
		this.notifyDataSetChanged();
	}
	public List<DoctorRespBean> getDoctorBeanArrayList() {
		return this.doctorBeanArrayList;
	}
	@Override
	public int getCount() {
		// The list must not be null, since size() is called on it directly.
		return doctorBeanArrayList.size();
	}
	@Override
	public long getItemId(int i) {
		return 0;
	}
	@Override
	public Object getItem(int i) {
		return null;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View v = view;
		// 复用已有视图，减少重复装载
		if (v == null) {
			v = inflater.inflate(R.layout.doctor_list_row,
					null);
		}
		DoctorRespBean bean = doctorBeanArrayList.get(i);
		// Logs each bound bean at error level under the tag "bean".
		Log.e("bean",bean.toString());
		try {
			// 设置头像
			ImageView imageView = (ImageView) v
					.findViewById(R.id.doctor_icon);
			// Glide shows h_portrait while loading and on failure, and CircleTransform is applied
			// to the loaded image.
			Glide.with(context)
					.load(bean.Headpic)
					.placeholder(R.drawable.h_portrait)
					.transform(new CircleTransform(context))
					.error(R.drawable.h_portrait)
					.into(imageView);
			// 医生姓名
			TextView textView = (TextView) v
					.findViewById(R.id.name);
			textView.setText(bean.Name);
			textView =(TextView) v
					.findViewById(R.id.tv_Specialty);
			textView.setText(bean.Advantage);
			textView = (TextView) v
					.findViewById(R.id.advantage);
			textView.setText(bean.Advantage);
			// 图文服务
			textView = (TextView) v
					.findViewById(R.id.textPicService);
			// Appending "" turns the value into its string form. setText then gets text; a numeric
			// argument would be taken as a string resource id.
			textView.setText(bean.TextPicService + "");
			// 服务次数
			textView = (TextView) v
					.findViewById(R.id.serviceCount);
			textView.setText(bean.ServiceCount + "");
		} catch (Exception e) {
		}
		return v;
	}
}
