/*
 * A started Service that sends one profile update per start through SocialProfilesRepository and
 * stops itself when the request completes. On success, the server's copy of the profile replaces
 * the saved one before the event goes out; on failure, the server's message is shown as a toast.
 */
package cn.evmerix.feiyu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends the given fields of the user's own profile to the server, keeps the profile the server
 * returns and posts UserProfileInfoLoadSuccessEvent.
 */
public class UpDateUserInfoService extends Service {

    private static final String EXTRA_PROFILE = "profile";

    private final SocialProfilesRepository mSocialProfilesRepository = new SocialProfilesRepository();

    public static void start(Context context, PostSocialProfileBean postSocialProfileBean) {
        Intent intent = new Intent(context, UpDateUserInfoService.class);
        // The bean travels as a Gson JSON string, so it needs no Parcelable; Gson leaves out null
        // fields by default, so unset fields stay unset after the round trip.
        intent.putExtra(EXTRA_PROFILE, new Gson().toJson(postSocialProfileBean));
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        PostSocialProfileBean post = new Gson().fromJson(intent.getStringExtra(EXTRA_PROFILE), PostSocialProfileBean.class);
        mSocialProfilesRepository.upDateSelfInfo(post, new DataCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(SocialProfileBean data) {
                AccountRepository.saveUserProfiles(data);
                EventBus.getDefault().post(new UserProfileInfoLoadSuccessEvent());
            }

            @Override
            public void onError(ApiErrorBean response) {
                ToastHelper.ShowToast(response.getInfo(), UpDateUserInfoService.this);
            }

            @Override
            public void onComplete() {
                // Stopping with startId leaves the service running while a later update is still
                // pending.
                stopSelf(startId);
            }
        });
        // Not sticky: after the process is killed the service is not restarted, so there is no
        // null intent to parse.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSocialProfilesRepository.onDestroy();
    }
}
