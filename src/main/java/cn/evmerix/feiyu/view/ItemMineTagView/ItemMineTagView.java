/*
 * Shows at most three tags as styled text chips that it builds at runtime inside a container.
 * Construction inflates view_item_mine_tag into this layout, binds the container and three fixed
 * tag views through ButterKnife, and then collects those three views into a list. setTags keeps
 * the given list for getTags, clears the container and appends one new TextView for each of the
 * first three tags.
 */
package cn.evmerix.feiyu.view.ItemMineTagView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evmerix.base.util.CommonUtil;
import cn.evmerix.data.data.bean.tag.TagBean;
import cn.evmerix.feiyu.R;

import java.util.ArrayList;
import java.util.List;

public class ItemMineTagView extends RelativeLayout {
    @BindView(R.id.tag_container)
    LinearLayout mLinearLayout;
    @BindView(R.id.tag1)
    TextView mTag1;
    @BindView(R.id.tag2)
    TextView mTag2;
    @BindView(R.id.tag3)
    TextView mTag3;

    private List<TagBean> mTags;
    private List<TextView> mTagsView;

    private Context mContext;


    public ItemMineTagView(Context context) {
        this(context, null);
    }

    public ItemMineTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemMineTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init must run before initTagView, because the three tag fields stay null until
        // ButterKnife.bind fills them and the list would otherwise hold nulls.
        init();
        initTagView();
    }

    private void initTagView() {
        mTagsView = new ArrayList<>();
        mTagsView.add(mTag1);
        mTagsView.add(mTag2);
        mTagsView.add(mTag3);
    }


    public void init() {
        // Passing this as the parent with attachToRoot false still builds RelativeLayout params
        // from the layout's root attributes, and addView below attaches the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_mine_tag, this, false);
        addView(view);
        ButterKnife.bind(this, view);
    }

    public void setTags(List<TagBean> tags) {
        mTags = tags;
        // A null list throws NullPointerException at tags.size(). Only the first three entries are
        // shown: with five tags, indexes 0 to 2 produce chips and 3 and 4 are skipped, yet getTags
        // still returns all five.
        mLinearLayout.removeAllViews();
        for (int index = 0; index < tags.size(); index++) {
            if (index<3){
                generateTextView(tags.get(index).name);
            }
        }
    }

    private void generateTextView(String text) {
        TextView textView = new TextView(mContext);
        // Padding is 24dp on the left and 12dp on the right, converted to pixels for this screen.
        // Height is fixed at 30dp, and the size 14 is in sp, the unit setTextSize(float) uses.
        textView.setPadding((int)CommonUtil.convertDpToPixel(24,mContext),0,(int)CommonUtil.convertDpToPixel(12,mContext),0);
        textView.setTextColor(ContextCompat.getColor(mContext,R.color.main_red_1));
        textView.setTextSize(14);
        textView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_tag_shape));
        textView.setGravity(Gravity.CENTER);
        textView.setHeight((int) CommonUtil.convertDpToPixel(30,mContext));
        textView.setText(text);
        mLinearLayout.addView(textView);
    }

    private void setText(String text, TextView textView) {
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }

    public List<TagBean> getTags(){
        return mTags;
    }

}
