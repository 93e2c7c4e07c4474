/*
 * Lists messages, each with a title, a date and a body. It keeps the ids of read messages in a set
 * saved in preferences file "XY_SDK_MSG" under key "hasReadMsg". A message with a link gets a
 * green, underlined, clickable "点击查看" appended to its body. Tapping it records the message as
 * read, saves the set and refreshes the list, then opens either a market app detail page or a web
 * page. isShowRedPoint reports a message as unread until its link has been tapped, and
 * SdkConfig.currentActivity serves as the context for both preferences and launches.
 */
package com.lorretra.xysdk.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.MsgInfoBean;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.PreferenceStore;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MessageListAdapter extends BaseListAdapter<MsgInfoBean.Info> {

    /**
     * Cached in the row view's tag so the three views are looked up only when a row is inflated.
     */
    private static class MessageViewHolder {
        private TextView title;
        private TextView time;
        private TextView body;
    }

    /**
     * Serves as the empty default handed to PreferenceStore when no set has been stored yet.
     */
    private Set<String> hasReadIds = new LinkedHashSet<>();

    public MessageListAdapter(Context context) {
        super(context);
        initAllHasReadValues();
    }

    private void initAllHasReadValues() {
        // Loaded once, at construction; read state saved elsewhere afterwards is not picked up by
        // this adapter.
        hasReadIds = PreferenceStore.getStringSet(SdkConfig.currentActivity, "XY_SDK_MSG", "hasReadMsg", hasReadIds);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MsgInfoBean.Info info = getItem(position);
        MessageViewHolder holder;
        // A null convertView means a new row is inflated; otherwise the holder is taken back from
        // the recycled view.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtils.getLayId(context, "xy_item_msg"), parent, false);
            holder = new MessageViewHolder();
            holder.title = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
            holder.time = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_time"));
            holder.body = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_body"));
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        holder.title.setText(info.getTitle());
        holder.time.setText(info.getDate());
        holder.body.setText(info.getBody());

        //"点击查看"按钮点击事件
        if (!TextUtils.isEmpty(info.getLinkurl())) {
            // The link text goes after the body: a body of "活动开始" becomes "活动开始点击查看", with only
            // the last four characters styled and clickable.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info.getBody());
            SpannableString spannableString = null;
            // The offsets are relative to the separate link string, so the spans cover all of it,
            // from 0 to its length.
            int currentState = 0;
            final int color = holder.body.getContext().getResources().getColor(ResourceUtils.getColorID(holder.body.getContext(),"btn_green"));//文字颜色
            String lookForMoreStr = "点击查看";
            spannableString = new SpannableString(lookForMoreStr);
            spannableString.setSpan(new ForegroundColorSpan(color), currentState, currentState + lookForMoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字颜色
            spannableString.setSpan(new UnderlineSpan(),  currentState, currentState + lookForMoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
            // updateDrawState applies the green color and underline again, because ClickableSpan's
            // default drawing would otherwise use the TextView's link color.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onClickBody(info.getLinkurl(), info.getId());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color); // 字体颜色
                    ds.setUnderlineText(true);// 文字带下划线
                }
            };
            spannableString.setSpan(clickableSpan, currentState, currentState + lookForMoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置点击事件
            spannableStringBuilder.append(spannableString);
            holder.body.setText(spannableStringBuilder);
            holder.body.setMovementMethod(LinkMovementMethod.getInstance());//点击事件必须加
        }else{
            holder.body.setText(info.getBody());
        }
        return convertView;
    }

    /**
     * 点击查看
     * @param linkurl 链接, "app:" 开头打开市场应用详情, "http" 开头打开网页
     * @param id 消息 id, 记录为已读
     */
    private void onClickBody(String linkurl, String id) {
        // The message is marked read before the link is checked, so it counts as read even when
        // nothing can be opened.
        if (!hasReadIds.contains(id)){
            hasReadIds.add(id);
            //保存红点状态
            PreferenceStore.setStringSet(SdkConfig.currentActivity, "XY_SDK_MSG", "hasReadMsg", hasReadIds);
            notifyDataSetChanged();
        }
       if(TextUtils.isEmpty(linkurl)) return;
       if (linkurl.startsWith("app:")){
           // "app:" links open only when the package "com.lorretra.market" is installed;
           // otherwise the tap has no effect beyond marking the message read.
           if (!SdkConfig.isApkInstalled(context , "com.lorretra.market")) return;
           String content = linkurl.substring("app:".length());
           // "app:12345-Game" gives appId "12345" and appName "Game", while "app:12345" keeps
           // appName "官方". "app:-" splits into no parts and returns.
           List<String> parms = Arrays.asList(content.split("-"));
           if (parms.isEmpty()) return;
           String appId = "",appName = "官方";
           appId = parms.get(0);
           if (parms.size() > 1) appName = parms.get(1);
           IntentLauncher.startMarketAppDetails(SdkConfig.currentActivity,appId,appName , "sdkmsg", "1" );
       }else if(linkurl.startsWith("http")){
           IntentLauncher.startDefWebView(SdkConfig.currentActivity,linkurl);
       }
    }

    /**
     * Returns true until the id has been added by a link tap.
     */
    boolean isShowRedPoint(String messageId){
        return !hasReadIds.contains(messageId);
    }
}
