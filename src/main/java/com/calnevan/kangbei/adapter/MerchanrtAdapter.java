/*
 * Feeds a RecyclerView with merchant rows, topped by one advertising header and closed by an
 * add_more row. getItemViewType maps each position to a header, footer or merchant type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The header reads
 * three pairs of image and link lists that are static, so every instance of the adapter shares
 * them, and a setter call on one instance changes what all of them show on their next header bind.
 * The tip index must be set before the footer holder is created, and the banner lists before the
 * header is bound.
 */
package com.calnevan.kangbei.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.calnevan.kangbei.R;
import com.calnevan.kangbei.activity.ev.EmptyViewHolder;
import com.calnevan.kangbei.activity.home.WebViewActivity;
import com.calnevan.kangbei.activity.search.SellerDetailActivity;
import com.calnevan.kangbei.activity.seller.HerderHoder;
import com.calnevan.kangbei.model.MerchantBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are the header at position 0, then merchant rows, then one add_more row at the end. With 3
 * merchants the count is 5: 0 is the header, 1 to 3 are merchant rows, 4 is add_more. An empty
 * list gives only the header.
 */
public class MerchanrtAdapter extends RecyclerView.Adapter{
       /**
        * Used for inflating rows, for Glide loads and for starting activities from click handlers.
        */
       private Context context;
       /**
        * Must not be null: getItemCount, getItemViewType and merchant binding all read it.
        */
       private List<MerchantBean> list;
       /**
        * View type codes for the header and the footer; every other position falls through to
        * super.getItemViewType, which returns 0 for merchant rows.
        */
       private final static int   HEADER_VIEW = 4;
       private final static int   EMPTY_VIEW = 5;
       //顶部广告滚动条
       private static ArrayList<String> topBannerImgs = new ArrayList<String>();
       private static ArrayList<String> topBannerUrls = new ArrayList<String>();
       //右部广告栏
       private static ArrayList<String>rightBannerImgs=new ArrayList<String>();
       private static ArrayList<String>rightBannerUrls=new ArrayList<>();
       /**
        * Like the other banner lists, these start empty and are replaced whole by their setter.
        */
       private static ArrayList<String>leftBannerImgs=new ArrayList<>();
       private static ArrayList<String>leftBannerUrls=new ArrayList<>();

       /**
        * Read only in onCreateViewHolder for the add_more row, where a value of 1 swaps in a
        * smaller fixed message.
        */
       private int index;
       /**
        * Swaps the reference only; nothing here notifies the RecyclerView, and getItemCount sees
        * the new size at once.
        */
       public void setList(List<MerchantBean> list) {
              this.list = list;
       }
       /**
        * Affects only add_more holders created after this call, because the message is set at
        * creation, not at bind.
        */
       public void settips(int index){
              this.index=index;
       }

       public MerchanrtAdapter(Context context, List<MerchantBean> list) {
              this.context = context;
              this.list = list;

       }
       /**
        * Stores the given lists themselves in the static fields, so later changes the caller makes
        * to them show on the next header bind of every instance.
        */
       public void setleftBannerImgs(ArrayList<String> imgs, ArrayList<String> urls) {
              leftBannerImgs = imgs;
              leftBannerUrls = urls;
       }
       public void settopBannerImgs(ArrayList<String> imgs, ArrayList<String> urls) {
              topBannerImgs = imgs;
              topBannerUrls = urls;
       }
       public void setrightBannerImgs(ArrayList<String> imgs, ArrayList<String> urls) {
              rightBannerImgs = imgs;
              rightBannerUrls = urls;
       }

       @Override
       public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
              EmptyViewHolder holder1;
              RecyclerView.ViewHolder holder = null;
              // The add_more holder returns early, and its message is chosen here once.
              if (viewType == EMPTY_VIEW) {
                     View view = LayoutInflater.from(context).inflate(R.layout.add_more, parent, false);
                     holder1 = new EmptyViewHolder(view);
                     holder=holder1;
                     if (index==1) {
                            holder1.no_sjop.setTextSize(12);
                            holder1.no_sjop.setText("此地区尚未开发，敬请期待");
                     }
                     return holder1;
              }
              if (viewType == HEADER_VIEW) {
                     View view = LayoutInflater.from(context).inflate(R.layout.fragment_merchantheard, parent, false);
                     holder=new HerderHoder(view);
              } else {
                     View view = LayoutInflater.from(context).inflate(R.layout.item_shops_gv_active, parent, false);
                     holder=new MerchanHolder(view);
              }
              return holder;
       }

       @Override
       public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
              // Marks each holder non-recyclable, so RecyclerView does not take it from its pool
              // to reuse at another position.
              holder.setIsRecyclable(false);
              if (holder instanceof HerderHoder) {
                     // Setup runs top, then left, then right; any exception is caught and dropped,
                     // so one failing step skips the steps after it without failing the bind.
                     try {
                            HerderHoder hoder=(HerderHoder)holder;
                            initTopBanner(hoder);
                            initLeftAd(hoder);
                            setRightAd(hoder);
                     } catch (Exception e) {
                     }
              }  else if (holder instanceof EmptyViewHolder) {
             } else{
                   final MerchanHolder holder1=(MerchanHolder)holder;
                     // Position p reads list element p-1, since the header takes position 0.
                     final MerchantBean merchantBean=list.get(position-1);
                     // Shows no_orderpic while the merchant image loads and if loading fails.
                     Glide.with(context).load(merchantBean.getImgUrl()).placeholder(R.drawable.no_orderpic).error(R.drawable.no_orderpic).into(holder1.mImg);
                     holder1.tv_shops_name.setText(merchantBean.getMerchantName());
                     holder1.tv_distance.setText(merchantBean.getDistance());
                     holder1.tv_location.setText(merchantBean.getLocation());
                     Log.i("cascas","===");
                     // A new listener is set on each bind and captures this row's bean, so a click
                     // opens the seller detail for the shop number the row had when it was bound.
                     holder1.mPokemonGoods.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                   Intent intent = new Intent(context, SellerDetailActivity.class);
                                   intent.putExtra("shopNo", merchantBean.getShopNo());
                                   context.startActivity(intent);
                            }
                     });
              }
       }

       @Override
       public int getItemCount() {
              return list.size()>0?list.size()+2:1;
       }


       @Override
       public int getItemViewType(int position) {
              if (position == 0) {
                     return HEADER_VIEW;
              } else  if(list.size()<position){
                     return EMPTY_VIEW;
              }
              return super.getItemViewType(position);
       }
       //初始化顶部广告滚动条
       private void initTopBanner(HerderHoder hoder) {
              // The pager adapter loops over the top images without end, and the side buffer gets
              // the real image count.
              hoder.mTopViewFlow.setAdapter(new ImagePagerAdapter(context, topBannerImgs, topBannerUrls).setInfiniteLoop(true));
              hoder.mTopViewFlow.setmSideBuffer(topBannerImgs.size()); // 实际图片张数

              hoder.mTopFlowIndicator.setVisibility(View.VISIBLE);
              hoder.mTopViewFlow.setFlowIndicator(hoder.mTopFlowIndicator);
              hoder.mTopViewFlow.setTimeSpan(4500);
              // Starts the looping pager far from index 0; with 3 images the selection is 3000,
              // and with no images it is 0.
              hoder.mTopViewFlow.setSelection(topBannerImgs.size() * 1000); // 设置初始位置
              hoder.mTopViewFlow.startAutoFlowTimer(); // 启动自动播放
       }

       //设置下部左边广告
       private void initLeftAd(HerderHoder hoder) {
              // Same steps as initTopBanner, driven by the left lists, the left pager and its
              // indicator.
              hoder.mLeftViewFlow.setAdapter(new ImagePagerAdapter(context, leftBannerImgs, leftBannerUrls).setInfiniteLoop(true));
              hoder.mLeftViewFlow.setmSideBuffer(leftBannerImgs.size()); // 实际图片张数

              hoder.mLeftFlowIndicator.setVisibility(View.VISIBLE);
              hoder.mLeftViewFlow.setFlowIndicator(hoder.mLeftFlowIndicator);
              hoder.mLeftViewFlow.setTimeSpan(4500);
              hoder.mLeftViewFlow.setSelection(leftBannerImgs.size() * 1000); // 设置初始位置
              hoder.mLeftViewFlow.startAutoFlowTimer(); // 启动自动播放
       }
       //设置右边广告
       private void setRightAd(HerderHoder hoder) {
              // Needs at least two right images, because get(0) and get(1) are read; only the
              // first image has an error fallback.
              Glide.with(context).load(rightBannerImgs.get(0)).error(R.drawable.n_adright).into(hoder.mRightAd1);
              Glide.with(context).load(rightBannerImgs.get(1)).into(hoder.mRightAd2);
              // Both click handlers read the static rightBannerUrls at click time, not at bind
              // time, so a later setrightBannerImgs call changes where they lead.
              hoder.mRightAd1.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                            // With no link URLs a click does nothing; otherwise the first URL
                            // opens in WebViewActivity with a fixed name extra.
                            if (rightBannerUrls.size() == 0) {

                            } else {
                                   Intent intents = new Intent(context, WebViewActivity.class);
                                   intents.putExtra("partyUrl", rightBannerUrls.get(0));//0是第一个照片的地址,1第二个地址
                                   intents.putExtra("partyName", "联盟商城");
                                   context.startActivity(intents);
                            }
                     }
              });
              hoder.mRightAd2.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                            // Works like the first ad but uses the second URL; the intent is built
                            // before the empty check and started only when URLs exist.
                            Intent intents = new Intent(context, WebViewActivity.class);
                            if (rightBannerUrls.size() == 0) {

                            } else {
                                   intents.putExtra("partyUrl", rightBannerUrls.get(1));
                                   intents.putExtra("partyName", "联盟商城");
                                   context.startActivity(intents);
                            }
                     }
              });
       }
}
