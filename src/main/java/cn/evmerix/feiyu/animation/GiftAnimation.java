/*
 * Plays queued gift notifications as banner animations on two reusable view groups, a lower one
 * and an upper one. Each notification joins a FIFO queue, and checkAndStart hands the head of the
 * queue to an idle layer, preferring the lower one. A layer's AnimatorSet slides the banner in,
 * holds it, then fades it out. The set's end listener marks the layer idle again and pulls the
 * next queued item, so the queue drains at most two at a time without any timer. The queue and the
 * two idle flags are unsynchronized fields shared by callers and the animator end callbacks.
 */
package cn.evmerix.feiyu.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 礼物动画
 * 存储所有需要播放的动画, 先进先出(FIFO)
 */
public class GiftAnimation {
    //进出动画时长
    private final int SHOW_HIDE_ANIMATOR_DURATION = 500;
    //动画停留时长
    private final int ANIMATION_STAY_DURATION = 1000;

    private ViewGroup upView;//上层动画view
    private ViewGroup downView;//下层动画view

    /**
     * True while this layer has nothing playing. It is cleared in onAnimationStart and set back in
     * onAnimationCompleted.
     */
    private boolean upFree = true;//上层动画状态
    private boolean downFree = true;//下层动画状态

    /**
     * A notification stays here only while both layers are busy. Otherwise checkAndStart polls it
     * out right after it is added.
     */
    private Queue<CustomNotification> cache = new LinkedList<>(); //动画播放队列

    /**
     * Built once per layer in the constructor and restarted for every notification, so each layer
     * reuses the same animators and listener.
     */
    private AnimatorSet upAnimatorSet;//上层动画
    private AnimatorSet downAnimatorSet;//下层动画

    private Context mContext;

    /**
     * The lower layer comes first in the arguments. The animator sets are built before mContext is
     * assigned, which is harmless because building them touches only the views.
     */
    public GiftAnimation(ViewGroup downView, ViewGroup upView, Context context) {
        this.upView = upView;
        this.downView = downView;
        upAnimatorSet = buildAnimationSet(upView);
        downAnimatorSet = buildAnimationSet(downView);
        this.mContext = context;
    }

    /**
     * Enqueues before trying to start, so a notification that arrives while both layers are busy
     * waits for the next completion callback.
     */
    public void showGiftAnimation(CustomNotification notification) {
        cache.add(notification);
        checkAndStart();
    }

    /**
     * The lower layer wins when both are idle. For example, two notifications in a row start the
     * first on downView; downFree is then false, so the second goes to upView.
     */
    private void checkAndStart() {
        //如果都不空闲
        if (!upFree && !downFree) {
            return;
        }

        if (downFree) {
            startAnimation(downView, downAnimatorSet);
        } else {
            startAnimation(upView, upAnimatorSet);
        }
    }


    /**
     * 播放动画
     */
    private void startAnimation(ViewGroup animationView, AnimatorSet animatorSet) {
        // On an empty queue this returns before the layer is marked busy, so a completion with
        // nothing left keeps the layer idle.
        CustomNotification notification = cache.poll();
        if (notification == null) {
            return;
        }
        onAnimationStart(animationView);
        updateView(notification, animationView);
        // The previous run ended with the fade at alpha 0, so without this reset the banner would
        // slide in invisible.
        animationView.setAlpha(1);
        animationView.setVisibility(View.VISIBLE);
        animatorSet.start();
    }


    /**
     * 动画开始，根据播放动画的布局，空闲状态
     */
    private void onAnimationStart(ViewGroup animationView) {
        // Matches by reference, so only the exact upView or downView instance changes a flag.
        if (animationView == upView) {
            upFree = false;
        } else if (animationView == downView) {
            downFree = false;
        }
    }

    /**
     * 动画播放结束，根据播放动画的布局，空闲状态
     */
    private void onAnimationCompleted(ViewGroup animationView) {
        if (animationView == upView) {
            upFree = true;
        } else if (animationView == downView) {
            downFree = true;
        }
        // This chaining is what drains the queue: each finished run immediately tries the next
        // notification.
        checkAndStart();
    }

    /**
     * 把显示和隐藏动画联合
     */
    private AnimatorSet buildAnimationSet(ViewGroup target) {
        // Timeline for one notification: a 500 ms slide in, a 1000 ms hold (the hide animator's
        // start delay), then a 500 ms fade. That is about 2 seconds before the end listener fires.
        ObjectAnimator showAnimator = buildShowAnimator(target, SHOW_HIDE_ANIMATOR_DURATION);
        ObjectAnimator hideAnimator = buildHideAnimator(target, SHOW_HIDE_ANIMATOR_DURATION);
        hideAnimator.setStartDelay(ANIMATION_STAY_DURATION);
        AnimatorSet set = new AnimatorSet();
        set.setTarget(target);
        set.playSequentially(showAnimator, hideAnimator);
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // target is the layer this set animates, so completion frees exactly that layer.
                onAnimationCompleted(target);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return set;
    }


    private ObjectAnimator buildShowAnimator(View target, long duration) {
        // Slides from 300 pixels left of the laid-out position to 0. The overshoot interpolator
        // carries it slightly past 0 before it settles back.
        ObjectAnimator objectAnimator = ObjectAnimator.
                ofFloat(target, "translationX", -300, 0)
                .setDuration(duration);
        objectAnimator.setInterpolator(new OvershootInterpolator());
        return objectAnimator;
    }

    private ObjectAnimator buildHideAnimator(View target, long duration) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 1, 0).setDuration(duration);
    }

    /**
     * 更新展示所需要的view
     *
     * @param notification custom bean
     * @param giftView     view
     */
    private void updateView(CustomNotification notification, ViewGroup giftView) {
        // The payload carries the recipient avatar, nickname and gift name, while the gift icon
        // comes from the notification's content string. A null or empty payload leaves the view
        // untouched.
        Map<String, Object> bean = notification.getPushPayload();

        if (bean != null && bean.size() > 0) {

            ImageView avatarImageView = (ImageView) giftView.findViewById(R.id.iv_avatar);
            TextView nameTextView = (TextView) giftView.findViewById(R.id.tv_name);
            ImageView giftImageView = (ImageView) giftView.findViewById(R.id.iv_gift);

            // The values are cast to String, so a payload entry of another type throws
            // ClassCastException.
            String avatar = (String) bean.get("gift_to_avatar");
            String name = (String) bean.get("gift_to_nickName");
            String giftName = (String) bean.get("gift_name");
            String giftIcon = notification.getContent();

            if (!TextUtils.isEmpty(avatar)) {
                ImageLoaderHelper.loadAvatar(mContext,avatar,avatarImageView,R.drawable.img_avatar_default);
            }

            // An empty field skips its update, so the reused view keeps what it showed for the
            // previous gift. For example, name A and gift rose give A给您送出rose.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(giftName)) {
                nameTextView.setText(String.format("%s给您送出%s", name, giftName));
            }

            if (!TextUtils.isEmpty(giftIcon)) {
                ImageLoaderHelper.loadImage(mContext, giftIcon, giftImageView);
            }
        }
    }
}
