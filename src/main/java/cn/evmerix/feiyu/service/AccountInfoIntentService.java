/*
 * A started Service, not an IntentService: each start issues one asynchronous account request
 * through RechargeRepository, and the service stops itself when that request completes.
 */
package cn.evmerix.feiyu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.event.QueryAccountSuccessEven;

import org.greenrobot.eventbus.EventBus;

/**
 * Reloads the logged-in user's account (balances), keeps it in AccountRepository and posts
 * QueryAccountSuccessEven, which the wallet and call screens listen for.
 */
public class AccountInfoIntentService extends Service {

    private final RechargeRepository mRechargeRepository = new RechargeRepository();

    public static void start(Context context) {
        context.startService(new Intent(context, AccountInfoIntentService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        mRechargeRepository.accountInfo(new DataCallBack<AccountBean>() {
            @Override
            public void onSuccess(AccountBean data) {
                // The account is saved before the event is posted, so listeners read the new
                // balances.
                AccountRepository.saveAccountInfo(data);
                EventBus.getDefault().post(new QueryAccountSuccessEven());
            }

            @Override
            public void onComplete() {
                // stopSelf(startId) stops the service only when this is the latest start, so an
                // earlier request that finishes cannot end a later one still in flight.
                stopSelf(startId);
            }
        });
        // If the process is killed, the service is not restarted; the next start() issues a fresh
        // request.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRechargeRepository.onDestroy();
    }
}
