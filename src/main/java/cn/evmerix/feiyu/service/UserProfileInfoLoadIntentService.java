/*
 * A started Service that reloads the user's profile, using the userName of the profile already
 * saved. It makes one SocialProfilesRepository request per start and stops itself when that
 * request completes.
 */
package cn.evmerix.feiyu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Reloads the logged-in user's own profile and keeps it in AccountRepository; with notify set it
 * then posts UserProfileInfoLoadSuccessEvent so open screens show the fresh profile.
 */
public class UserProfileInfoLoadIntentService extends Service {

    private static final String EXTRA_NOTIFY = "notify";

    private final SocialProfilesRepository mSocialProfilesRepository = new SocialProfilesRepository();

    public static void start(Context context, boolean notify) {
        Intent intent = new Intent(context, UserProfileInfoLoadIntentService.class);
        intent.putExtra(EXTRA_NOTIFY, notify);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A start without the extra does not post the event.
        final boolean notify = intent.getBooleanExtra(EXTRA_NOTIFY, false);
        SocialProfileBean self = AccountRepository.getUserProfiles();
        // With no saved profile there is no userName to ask for, so the service stops at once
        // without a request.
        if (self == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        mSocialProfilesRepository.getSelfInfo(self.userName, new DataCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(SocialProfileBean data) {
                // The saved profile is replaced even when notify is false; only the event depends
                // on it.
                AccountRepository.saveUserProfiles(data);
                if (notify) {
                    EventBus.getDefault().post(new UserProfileInfoLoadSuccessEvent());
                }
            }

            @Override
            public void onComplete() {
                // With stopSelf(startId), an earlier reload that finishes cannot stop the service
                // while a later one is pending.
                stopSelf(startId);
            }
        });
        // Not sticky, so a killed service is not restarted.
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
