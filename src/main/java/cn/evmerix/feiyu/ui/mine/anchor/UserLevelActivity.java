/*
 * Shows the signed-in user's avatar, level and experience toward the next level. onCreate loads
 * the avatar from the cached profile and then requests level data from SocialProfilesRepository.
 * That request's callback fills in the level text, the experience text and the progress bar.
 * onDestroy releases the repository.
 */
package cn.evmerix.feiyu.ui.mine.anchor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.data.data.bean.socialProfile.LevelAccountBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserLevelActivity extends BaseHeadActivity {

    @BindView(R.id.cvAvator)
    CircleImageView cvAvator;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.tvExperience)
    TextView tvExperience;
    @BindView(R.id.pbExperienceBar)
    ProgressBar pbExperienceBar;
    private SocialProfilesRepository mSocialProfilesRepository;


    public static void start(Context context) {
        Intent intent = new Intent(context, UserLevelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_level);
        ButterKnife.bind(this);
        mSocialProfilesRepository = new SocialProfilesRepository();
        initHead();
        initView();
        getAccountInfo();
    }


    private void initHead() {
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLevelActivity.this.finish();
            }
        });
        getBaseHeadView().showTitle("用户等级");
    }

    private void initView() {
        // Uses the locally held profile, with img_avatar_default as the fallback image.
        ImageLoaderHelper.loadAvatar(this, AccountRepository.getUserProfiles().getAvatarFull(), cvAvator, R.drawable.img_avatar_default);


    }

    /**
     * 获取用户等级相关信息
     */
    private void getAccountInfo() {
        mSocialProfilesRepository.levelAccount(new DataCallBack<LevelAccountBean>() {
            @Override
            public void onSuccess(LevelAccountBean levelAccountBean) {
                // A null result leaves the views as they are in the layout.
                if (levelAccountBean != null) {
                    // A missing next rank means the top level is reached, so only the top-level
                    // message is shown and the bar keeps its layout values.
                    if (levelAccountBean.getNextConsumptionRank() != null) {
                        // Remaining is the next rank's requirement minus the accumulated amount;
                        // with a requirement of 500 and 320 accumulated, the text shows 320 and
                        // 180.
                        tvExperience.setText(String.format("当前经验：%s    升级还需：%s", levelAccountBean.getConsumptionAccAmount(), levelAccountBean.getNextConsumptionRank().getRequireConsumptionAmount() - levelAccountBean.getConsumptionAccAmount()));
                        // The bar's max is the next rank's requirement and its progress is the
                        // accumulated amount, both cast to int for ProgressBar.
                        pbExperienceBar.setMax((int) levelAccountBean.getNextConsumptionRank().getRequireConsumptionAmount());
                        pbExperienceBar.setProgress((int) levelAccountBean.getConsumptionAccAmount());

                    } else {
                        tvExperience.setText("您已处于最高等级");

                    }

                    // Set whether or not a next rank exists.
                    tvLevel.setText(String.format("LV.%s", levelAccountBean.getConsumptionRank()));
                }
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the repository created in onCreate.
        if (mSocialProfilesRepository != null) {
            mSocialProfilesRepository.onDestroy();

        }
    }
}
