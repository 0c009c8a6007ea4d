/*
 * Renders a list of comments as stacked text rows. Each row shows the commenter's name, optionally
 * the replied-to name, then the comment text, and the names are clickable. setDatas stores the
 * list, the total count and the display type, and notifyDataSetChanged rebuilds every row from
 * scratch. The type chooses between a row that reports taps and long presses to item listeners and
 * a row that only reacts to name taps. When the total count exceeds the rows shown, a footer with
 * the total is appended, and tapping it calls the all-comment listener.
 */
package cn.evmerix.feiyu.view.commentView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.data.data.bean.community.CommentLevelBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.feiyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表view
 */
public class CommentListView extends LinearLayout {

    private Context context;
    /**
     * This field is public and setDatas replaces it wholesale. The rows reflect its contents only
     * after notifyDataSetChanged.
     */
    public List<CommentLevelBean> mDatas = new ArrayList<>();

    /**
     * Colour for the clickable name spans. contentNanme is passed to CircleMovementMethod as both
     * of its colour arguments.
     */
    private int nameColor;
    private int contentNanme;
    private LayoutInflater layoutInflater;


    /**
     * 最新评论类型
     */
    public static final int NEW_TYPE = 1;
    /**
     * 评论类型
     */
    public static final int COMMUNITY_TYPE = 2;
    /**
     * Holds NEW_TYPE or COMMUNITY_TYPE. Any other value makes notifyDataSetChanged throw on a
     * non-empty list.
     */
    public int mType;

    public interface OnItemClickListener {//定义单机Item的回调函数
        void onItemClick(int position);
    }

    public interface OnAllCommentClickListener {
        void onAllCommentClickListener();
    }

    /**
     * Total number of comments available. It is compared with the list size to decide whether the
     * footer is shown.
     */
    private int mTotalElements;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnNameTextClickListener {
        void onTextClick(String name, String id);
    }

    public void setOnNameTextClickListener(OnNameTextClickListener onNameTextClickListener) {
        mOnNameTextClickListener = onNameTextClickListener;
    }

    private OnNameTextClickListener mOnNameTextClickListener;

    public interface OnItemLongClickListener {//长按
        void onItemLongClick(int position);
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnAllCommentClickListener(OnAllCommentClickListener onAllCommentClickListener) {
        mOnAllCommentClickListener = onAllCommentClickListener;
    }

    private OnAllCommentClickListener mOnAllCommentClickListener;

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(attrs);
    }


    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(attrs);
    }

    /**
     * This constructor skips initAttrs, so both colours stay 0 and the context field stays null.
     */
    public CommentListView(Context context) {
        super(context);
    }

    public void setDatas(List<CommentLevelBean> mDataList, int totalElements, int type) {
        // A null list becomes empty. The rebuild then clears all rows and adds nothing, not even
        // the footer.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mType = type;
        mDatas = mDataList;
        mTotalElements = totalElements;
        notifyDataSetChanged();
    }

    public List<CommentLevelBean> getDatas() {
        return mDatas;
    }

    protected void initAttrs(AttributeSet attrs) {
        Resources.Theme theme = getContext().getTheme();
        // Indexes 0 and 1 are read by position from the PraiseListView styleable, so its attribute
        // order decides which is the name colour and which is the content colour. recycle in
        // finally releases the array even if a lookup throws.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            nameColor = a.getColor(0, ContextCompat.getColor(context, R.color.black1));
            contentNanme = a.getColor(1, ContextCompat.getColor(context, R.color.black3));
        } finally {
            a.recycle();
        }
    }

    public void notifyDataSetChanged() {
        this.removeAllViews();
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        // view is declared outside the loop and starts null, so an unmatched type on the first row
        // reaches the throw below.
        View view = null;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < mDatas.size(); i++) {
            switch (mType) {
                case NEW_TYPE:
                    view = getNewView(i);
                    break;
                case COMMUNITY_TYPE:
                    view = getCommunityView(i);
                    break;
            }

            if (view != null) {
                addView(view, params);
            } else {
                throw new NullPointerException("listview item layout is null, please check getCommunityView()...");
            }
        }
        System.out.println("view-->" + getChildCount());

        // The footer appears only when more comments exist than are shown. With 3 rows and a total
        // of 10 it reads 共10条回复 >; with a total of 3 nothing is added.
        if (mTotalElements > mDatas.size()) {
            View allView = getAllView(mTotalElements);
            addView(allView, params);
        }

    }

    private View getAllView(final int size) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        // This view is inflated without a parent, so the root layout attributes in
        // item_comment_all are not turned into params. addView supplies the match-parent width
        // instead.
        View view = layoutInflater.inflate(R.layout.item_comment_all, null, false);
        final TextView allCommentTv = (TextView) view.findViewById(R.id.allComment);
        allCommentTv.setText("共" + size + "条回复 >");
        allCommentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAllCommentClickListener != null) {
                    mOnAllCommentClickListener.onAllCommentClickListener();
                }
            }
        });
        return view;
    }

    private View getCommunityView(final int position) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_comment, this, false);
        final TextView commentTv = (TextView) view.findViewById(R.id.commentTv);
        final CircleMovementMethod circleMovementMethod = new CircleMovementMethod(contentNanme, contentNanme);
        CommentLevelBean bean = mDatas.get(position);
        String displayName = "";
        String userId = "";
        if (bean != null) {
            UserBean user = bean.getUser();
            String repliedName = null;
            String repliedUserId = null;
            if (user != null) {
                // A repliedUserId of 0 marks a direct comment. Otherwise, the replied user's name
                // is added only when that user object is present.
                if (bean.getRepliedUserId() == 0) {
                    //直接评论
                    displayName = user.getDisplayName();
                    userId = String.valueOf(user.id);
                } else {
                    //回复评论

                    displayName = user.getDisplayName();
                    userId = String.valueOf(user.id);

                    UserBean repliedUser = bean.getRepliedUser();
                    if (repliedUser != null) {
                        repliedUserId = String.valueOf(repliedUser.id);
                        repliedName = repliedUser.getDisplayName();
                    }
                }
            }

            // Builds the name, then an optional " 回复 " and the replied name, then ": " and the
            // content, with each name as its own clickable span. A missing user leaves an empty
            // name span, and empty content adds nothing after the colon.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(setClickableSpan(displayName, userId));
            if (!TextUtils.isEmpty(repliedName)) {
                stringBuilder.append(" 回复 ");
                stringBuilder.append(setClickableSpan(repliedName, repliedUserId));
            }
            stringBuilder.append(": ");
            stringBuilder.append(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
            System.out.println("builder-->" + stringBuilder.toString());

            commentTv.setText(stringBuilder);
            // The movement method handles taps on the name spans. Its isPassToTv result is what
            // the click handlers below check to tell a plain text tap from a name tap.
            commentTv.setMovementMethod(circleMovementMethod);
        }
        commentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {//如果点击的是文本，则传递到点击事件
                // Only taps that the movement method passes on to the TextView count as item
                // clicks.
                if (circleMovementMethod.isPassToTv()) {
                    if (onItemClickListener != null) {//如果绑定了item点击监听
                        onItemClickListener.onItemClick(position);
                    }
                }
            }
        });

        //长按事件
        commentTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press. Returning false, when the press is not
                // passed on, lets the default handling run.
                if (circleMovementMethod.isPassToTv()) {//如果点击的是文本，则传递到点击事件
                    if (onItemLongClickListener != null) {
                        //如果绑定了item点击监听
                        onItemLongClickListener.onItemLongClick(position);
                    }

                    // Resets the row background to the transparent colour after a handled long
                    // press.
                    commentTv.setBackgroundColor(getResources().getColor(R.color.transparent));
                    return true;
                }
                return false;
            }
        });
        return view;
    }


    /**
     * Builds the same text as getCommunityView but attaches no item click or long-click listener,
     * so only the name spans respond to taps.
     */
    private View getNewView(final int position) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        // Unlike getCommunityView, this view is inflated with a null parent, so the root's layout
        // attributes yield no params here. The params passed to addView are used instead.
        View view = layoutInflater.inflate(R.layout.item_comment, null, false);
        final TextView commentTv = (TextView) view.findViewById(R.id.commentTv);
        final CircleMovementMethod circleMovementMethod = new CircleMovementMethod(contentNanme, contentNanme);
        CommentLevelBean newCommentBean = mDatas.get(position);
        if (newCommentBean != null) {
            String displayName = "";
            String userId = "";
            String repliedUserId = null;
            String repliedName = null;
            UserBean user = newCommentBean.getUser();
            if (user != null) {
                displayName = newCommentBean.getUser().getDisplayName();
                userId = String.valueOf(newCommentBean.getUser().id);
            }

            if (newCommentBean.getUser() == null) {
            } else {
                displayName = newCommentBean.getUser().getDisplayName();
                userId = String.valueOf(newCommentBean.getUser().id);
                UserBean repliedUser = newCommentBean.getRepliedUser();
                // A reply is shown only when the id is non-zero and the replied user object also
                // exists.
                if (newCommentBean.getRepliedUserId() != 0 && repliedUser != null) {
                    repliedUserId = String.valueOf(repliedUser.id);
                    repliedName = repliedUser.getDisplayName();
                }
            }


            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(setClickableSpan(displayName, userId));
            if (!TextUtils.isEmpty(repliedName)) {
                stringBuilder.append(" 回复 ");
                stringBuilder.append(setClickableSpan(repliedName, repliedUserId));
            }
            stringBuilder.append(": ");
            stringBuilder.append(TextUtils.isEmpty(newCommentBean.getContent()) ? "" : newCommentBean.getContent());

            commentTv.setText(stringBuilder);
            commentTv.setMovementMethod(circleMovementMethod);
        }
        return view;


    }


    @NonNull
    private SpannableString setClickableSpan(final String textStr, final String id) {
        SpannableString spannableString = new SpannableString(textStr);
        spannableString.setSpan(new SpannableClickable(nameColor) {
            @Override
            public void onClick(View widget) {
                if (mOnNameTextClickListener != null) {
                    mOnNameTextClickListener.onTextClick(textStr, id);
                }
            }
        }, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
