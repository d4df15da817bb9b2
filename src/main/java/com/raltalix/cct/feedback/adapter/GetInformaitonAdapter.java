/*
 * Binds news entries into list rows that show an icon, title, publish time and a plain-text
 * summary. convert picks one of five icons by cycling on the adapter position and fills the text
 * views from each item. The HTML content passes through delHTMLTag, which removes script and style
 * blocks, then the remaining tags, then all whitespace and finally literal non-breaking-space
 * entities.
 */
package com.raltalix.cct.feedback.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalix.cct.R;
import com.raltalix.cct.base.customView.RectangleView;

import raltalix.beans.callbackbeans.hades.QueryTccNewsCBBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资讯adapter
 */
public class GetInformaitonAdapter extends BaseQuickAdapter<QueryTccNewsCBBean.PageBean.ListBean, BaseViewHolder> {


    /**
     * The layout must contain information_icon, information_title, information_introduction and
     * information_create_time, which convert looks up by id.
     */
    public GetInformaitonAdapter(int layoutResId, @Nullable List<QueryTccNewsCBBean.PageBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryTccNewsCBBean.PageBean.ListBean item) {

        RectangleView icon = helper.getView(R.id.information_icon);
        TextView title = helper.getView(R.id.information_title);
        TextView desc = helper.getView(R.id.information_introduction);
        TextView time = helper.getView(R.id.information_create_time);

        // Icons repeat every five rows: position 7 gives 7 % 5 = 2 and so news_icon3. A position
        // of -1 gives -1 in Java, which matches no case, so the row keeps whatever icon it had
        // before.
        switch (helper.getAdapterPosition() % 5) {
            case 0:
                icon.setImageResource(R.drawable.news_icon1);
                break;
            case 1:
                icon.setImageResource(R.drawable.news_icon2);
                break;
            case 2:
                icon.setImageResource(R.drawable.news_icon3);
                break;
            case 3:
                icon.setImageResource(R.drawable.news_icon4);
                break;
            case 4:
                icon.setImageResource(R.drawable.news_icon5);
                break;
        }

        title.setText(item.getTitle());
        time.setText(item.getPublishTime());
        // content must not be null, because delHTMLTag passes it straight to Pattern.matcher.
        desc.setText(delHTMLTag(item.getContent()));

    }

    // 定义script的正则表达式
    private static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>";

    // 定义style的正则表达式
    private static final String REGEX_STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>";

    // 定义HTML标签的正则表达式
    private static final String REGEX_HTML = "<[^>]+>";

    // 定义空格回车换行符
    private static final String REGEX_SPACE = "\\s*|\t|\r|\n";

    /**
     * @param htmlStr
     * @return 删除Html标签
     */

    public static String delHTMLTag(String htmlStr) {
        // 过滤script标签
        Pattern p_script = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);
        // Script and style blocks are removed together with their bodies before the generic tag
        // pass; if the tag pass ran first, only the tags would go and the script or CSS text would
        // stay in the summary.
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll("");

        // 过滤style标签
        Pattern p_style = Pattern.compile(REGEX_STYLE, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll("");

        // 过滤html标签
        Pattern p_html = Pattern.compile(REGEX_HTML, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        // Anything between < and > is removed, so a stray < followed later by > also erases the
        // text between them.
        htmlStr = m_html.replaceAll("");

        // 过滤空格回车标签
        Pattern p_space = Pattern.compile(REGEX_SPACE, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(htmlStr);
        // REGEX_SPACE removes every whitespace run, including spaces between words: "<p>Hello
        // <b>world</b></p>" becomes "Hello world" after the tag pass and "Helloworld" here.
        htmlStr = m_space.replaceAll("");

        // Only the literal lowercase "&nbsp;" is removed. Other entities stay as written.
        return htmlStr.replaceAll("&nbsp;", ""); // 返回文本字符串
    }
}
