package cn.evmerix.feiyu.ui.recall

import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.http.apiBean.ApiErrorBean

/**
 * Ignores both result and error, so the unfollow outcome is never shown to the user.
 */
class UnFollowCallBack : DataCallBack<EmptyBean?>{
    override fun onSuccess(result: EmptyBean?) {

    }

    override fun onError(response: ApiErrorBean?) {
    }

    override fun onComplete() {
    }
}
