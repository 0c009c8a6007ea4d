/*
 * flatMap step for the identification card. It ignores the incoming auth flag and returns the
 * certified-application record request, which OpenLiveSettingActivity's chain subscribes on an io
 * thread.
 */
package cn.evmerix.feiyu.ui.mine.live

import cn.evmerix.data.data.bean.socialProfile.ApplyCertificateRecordBean
import cn.evmerix.data.http.api.SocialProfilesApi
import cn.evmerix.data.http.apiBean.ApiResponseBean

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object IdentificationRecordFunction : Function<Boolean, Observable<ApiResponseBean<ApplyCertificateRecordBean>>> {
    override fun apply(t: Boolean): Observable<ApiResponseBean<ApplyCertificateRecordBean>> {
        return SocialProfilesApi.getInstance().certifiedApplicationRecord()
    }
}
