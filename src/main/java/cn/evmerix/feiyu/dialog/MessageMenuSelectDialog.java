/*
 * Bottom-sheet menu that shows only the actions the caller turns on. Each show* setter stores a
 * flag; convertView reads all the flags once, sets each toggled row to VISIBLE or GONE, and wires
 * each of those row taps to one OnMenuListener method. The delete-recent row uses its own
 * OnDeleteRecentListener instead. Because convertView and setLayoutRes are overridden, the
 * parent's generic listener and layoutId have no effect here. Only the cancel row dismisses the
 * sheet; every other tap leaves dismissal to its listener.
 */
package cn.evmerix.feiyu.dialog;

import android.view.View;
import android.widget.TextView;

import cn.evmerix.base.dialog.BaseNiceBottomDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.feiyu.R;

/**
 * 菜单对话框
 */

public class MessageMenuSelectDialog extends NiceBottomSheetDialog {

    private boolean mIsShowThinkTank;//是否显示加入智库
    private boolean mIsShowFollow;//是否显示关注
    private boolean mIsShowAddFriend;//是否显示加入朋友
    private boolean mIsShowDeleteFriend;//是否显示删除好友
    private boolean mIsShowDeleteThinkTank;//是否显示删除智库
    private boolean mIsShowCancelFollow;//是否显示取消关注
    private boolean mIsShowDeleteRecent;//是否显示删除最近联系人
    private OnMenuListener mOnMenuListener;
    private OnDeleteRecentListener mOnDeleteRecentListener;

    /**
     * All seven toggled rows start hidden, so a caller must enable each row it wants shown.
     */
    public MessageMenuSelectDialog() {
        mIsShowThinkTank = false;
        mIsShowFollow = false;
        mIsShowAddFriend = false;
        mIsShowDeleteFriend = false;
        mIsShowDeleteThinkTank = false;
        mIsShowCancelFollow = false;
        mIsShowDeleteRecent = false;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceBottomDialog dialog) {
        TextView tvDeleteRecent = holder.getView(R.id.tv_delete_recent);
        TextView addThinkTank = holder.getView(R.id.tv_add_think_tank);
        TextView addFollow = holder.getView(R.id.tv_add_follow);
        TextView addFriend = holder.getView(R.id.tv_add_friend);
        // The cancel row's id comes from the base module's resources rather than this app's R, so
        // the layout must contain a view under that id.
        TextView addConent = holder.getView(cn.evmerix.base.R.id.tv_cancel);
        TextView tvRemoveFriend = holder.getView(R.id.tv_delete_friend);
        TextView tvRemoveThinkTank = holder.getView(R.id.tv_delete_think_tank);
        TextView tvCancelFollow = holder.getView(R.id.tv_cancel_follow);

        // Each toggle sets visibility explicitly in both branches, so the result does not depend
        // on the visibility declared in the layout.
        if (mIsShowThinkTank) {
            addThinkTank.setVisibility(View.VISIBLE);
        } else {
            addThinkTank.setVisibility(View.GONE);
        }

        if (mIsShowFollow) {
            addFollow.setVisibility(View.VISIBLE);
        } else {
            addFollow.setVisibility(View.GONE);
        }

        if (mIsShowAddFriend) {
            addFriend.setVisibility(View.VISIBLE);
        } else {
            addFriend.setVisibility(View.GONE);
        }

        if (mIsShowDeleteFriend) {
            tvRemoveFriend.setVisibility(View.VISIBLE);
        } else {
            tvRemoveFriend.setVisibility(View.GONE);
        }

        if (mIsShowCancelFollow) {
            tvCancelFollow.setVisibility(View.VISIBLE);
        } else {
            tvCancelFollow.setVisibility(View.GONE);
        }

        if (mIsShowDeleteThinkTank) {
            tvRemoveThinkTank.setVisibility(View.VISIBLE);
        } else {
            tvRemoveThinkTank.setVisibility(View.GONE);
        }

        if (mIsShowCancelFollow) {
            tvCancelFollow.setVisibility(View.VISIBLE);
        } else {
            tvCancelFollow.setVisibility(View.GONE);
        }

        if (mIsShowDeleteRecent) {
            tvDeleteRecent.setVisibility(View.VISIBLE);
        } else {
            tvDeleteRecent.setVisibility(View.GONE);
        }

        // These handlers read mOnMenuListener at tap time. A null listener makes all six menu rows
        // inert even when they are visible.
        addThinkTank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuListener != null) {
                    mOnMenuListener.onAddThinkTank(dialog);
                }
            }
        });

        addFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuListener != null) {
                    mOnMenuListener.onAddFollow(dialog);
                }
            }
        });

        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuListener != null) {
                    mOnMenuListener.onAddFriend(dialog);
                }
            }
        });

        tvRemoveFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuListener != null) {
                    mOnMenuListener.onDeleteFriend(dialog);
                }
            }
        });

        tvRemoveThinkTank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuListener != null) {
                    mOnMenuListener.onDeleteThinkTank(dialog);
                }
            }
        });

        tvCancelFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuListener != null) {
                    mOnMenuListener.onCancelFollow(dialog);
                }
            }
        });

        // Goes through its own listener, so a caller can handle delete-recent without implementing
        // all six OnMenuListener methods. With only showDeleteRecent(true), OnMenuListener is
        // never called.
        tvDeleteRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteRecentListener != null) {
                    mOnDeleteRecentListener.onDeleteRecentListener(dialog);
                }
            }
        });

        // Dismisses directly without notifying any listener.
        addConent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示或隐藏加入智库
     *
     * @param isShow
     * @return
     */
    public MessageMenuSelectDialog showAddThinkTank(boolean isShow) {
        mIsShowThinkTank = isShow;
        return this;
    }

    /**
     * 显示或隐藏关注
     *
     * @param isShow
     * @return
     */
    public MessageMenuSelectDialog showAddFollow(boolean isShow) {
        mIsShowFollow = isShow;
        return this;
    }

    /**
     * 显示或隐藏加入好友
     *
     * @param isShow
     * @return
     */
    public MessageMenuSelectDialog showAddFriend(boolean isShow) {
        mIsShowAddFriend = isShow;
        return this;
    }

    /**
     * 显示或隐藏删除好友
     *
     * @param isShow
     * @return
     */
    public MessageMenuSelectDialog showDeleteFriend(boolean isShow) {
        mIsShowDeleteFriend = isShow;
        return this;
    }

    /**
     * 显示或隐藏删除智库
     *
     * @param isShow
     * @return
     */
    public MessageMenuSelectDialog showDeleteThinkTank(boolean isShow) {
        mIsShowDeleteThinkTank = isShow;
        return this;
    }

    /**
     * 显示或隐藏取消关注
     *
     * @param isShow
     * @return
     */
    public MessageMenuSelectDialog showCancelFollow(boolean isShow) {
        mIsShowCancelFollow = isShow;
        return this;
    }

    /**
     * 显示或隐藏删除最近联系人
     *
     * @param isShow
     * @return
     */
    public MessageMenuSelectDialog showDeleteRecent(boolean isShow) {
        mIsShowDeleteRecent = isShow;
        return this;
    }

    /**
     * This overloads rather than overrides the parent's setListener, since the parameter type
     * differs. The parent's Listener is never invoked here because convertView is overridden.
     */
    public MessageMenuSelectDialog setListener(OnMenuListener listener) {
        mOnMenuListener = listener;
        return this;
    }

    public MessageMenuSelectDialog setOnDeleteRecentListener(OnDeleteRecentListener listener) {
        mOnDeleteRecentListener = listener;
        return this;
    }

    /**
     * Fixed layout; a layout set through the inherited setLayoutId is ignored because this
     * override does not read layoutId.
     */
    @Override
    public int setLayoutRes() {
        return R.layout.dialog_message_menu;
    }

    /**
     * Each method receives the sheet that was passed into convertView, so the implementer can
     * dismiss it after acting.
     */
    public interface OnMenuListener {

        /**
         * 加入智库
         *
         * @param dialog
         */
        void onAddThinkTank(BaseNiceBottomDialog dialog);

        /**
         * 加入关注
         *
         * @param dialog
         */
        void onAddFollow(BaseNiceBottomDialog dialog);

        /**
         * 加入朋友
         *
         * @param dialog
         */
        void onAddFriend(BaseNiceBottomDialog dialog);

        /**
         * 删除好友
         *
         * @param dialog
         */
        void onDeleteFriend(BaseNiceBottomDialog dialog);

        /**
         * 删除智库
         *
         * @param dialog
         */
        void onDeleteThinkTank(BaseNiceBottomDialog dialog);

        /**
         * 取消关注
         *
         * @param dialog
         */
        void onCancelFollow(BaseNiceBottomDialog dialog);

    }

    public interface OnDeleteRecentListener {
        void onDeleteRecentListener(BaseNiceBottomDialog dialog);
    }
}
