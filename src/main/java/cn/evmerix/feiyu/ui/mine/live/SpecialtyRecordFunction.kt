/*
 * flatMap step for the specialty card. It drops the incoming expert flag and returns the specialty
 * application record request, which OpenLiveSettingActivity subscribes on an io thread.
 */
package cn.evmerix.feiyu.ui.mine.live

import cn.evmerix.data.data.bean.socialProfile.ApplySpecialtyRecordBean
import cn.evmerix.data.http.api.SocialProfilesApi
import cn.evmerix.data.http.apiBean.ApiResponseBean

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SpecialtyRecordFunction : Function<Boolean, Observable<ApiResponseBean<ApplySpecialtyRecordBean>>> {
    override fun apply(t: Boolean): Observable<ApiResponseBean<ApplySpecialtyRecordBean>> {
        return SocialProfilesApi.getInstance().specialtyApplicationRecord()
    }

}
