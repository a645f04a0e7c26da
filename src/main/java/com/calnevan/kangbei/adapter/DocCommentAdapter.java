/*
 * Feeds a list of doctor comments to a list view, one row per DocComment, with every row disabled
 * so taps do nothing. Each call to getView inflates a new doc_comment_row and fills four text
 * fields from the comment at that position. The adapter keeps the caller's list object, not a
 * copy, so the row count follows whatever that list holds when the view asks.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.DocComment;

import java.util.List;

public class DocCommentAdapter extends BaseAdapter{
	
	private Context context; // 运行上下文
	private List<DocComment> docCommentList; // 显示数据列表
	LayoutInflater inflater; // 界面布局装载器
	 /**
	  * 医生评论列表适配器
	  * @param conetxt
	  * @param docCommentList
	  */
	public DocCommentAdapter(Context conetxt,List<DocComment> docCommentList) {
		this.inflater = LayoutInflater.from(conetxt);
		this.context = conetxt;
		this.docCommentList = docCommentList;
	}

	@Override
	public int getCount() {
		return docCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return docCommentList.size();
	}
	/**
	 * 让该Item不能被选中
	 */
	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes rows ignore taps and skip the selection
		// highlight.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每次都重新装载行布局，不复用 convertView
		View view = inflater.inflate(R.layout.doc_comment_row,null);
		DocComment docComment = docCommentList.get(position);
		((TextView)view.findViewById(R.id.MemberCode)).setText(docComment.MemberCode);
		docComment.Content.split(",");
		((TextView)view.findViewById(R.id.content)).setText(docComment.Content.replace(",", "\n"));
		((TextView)view.findViewById(R.id.remark)).setText(docComment.Remarks);
		((TextView)view.findViewById(R.id.comTypeCodeName)).setText(docComment.CommentTypeName);
		return view;
	}
	

}
