/*
 * Plays one video full-screen with a cover image, taking the cover path and video URL from the
 * extras that start writes. onCreate reads both extras before initVideo uses them, and initTheme
 * lets the content sit behind the system bars. onDestroy releases this player and the shared GSY
 * managers.
 */
package cn.evmerix.feiyu.ui.recall

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager

import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import com.shuyu.gsyvideoplayer.GSYVideoADManager
import com.shuyu.gsyvideoplayer.GSYVideoManager

import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : AppCompatActivity() {

    private var mVideoCover: String = ""
    private var mVideoUrl: String = ""

    companion object {
        fun start(context: Context, videoCover: String, videoUrl: String) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("videoCover", videoCover)
            intent.putExtra("videoUrl", videoUrl)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        // Both extras must be read before initVideo, which builds the cover address and the player
        // source from these fields.
        mVideoUrl = intent.getStringExtra("videoUrl")
        mVideoCover = intent.getStringExtra("videoCover")

        initTheme()
        initVideo()
        initListener()
    }

    private fun initTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // From Lollipop the layout extends under the status bar while keeping stable insets;
            // older versions make both bars translucent instead.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
        } else {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    private fun initVideo() {
        coverVideo.setGSYVideoType(-4)

        // The cover address is a fixed host with mVideoCover appended, so that extra holds a
        // relative path.
        ImageLoaderHelper.loadImage(this, "http://assets.example/" + mVideoCover, coverVideo.getCoverImage(), R.drawable.pho_host_detail_default_square)


        val url = mVideoUrl
        coverVideo.setUp(url, true, "")
        // Playback begins only when the start button is tapped.
        coverVideo.startButton.setOnClickListener { coverVideo.startPlayLogic() }

        // The stored mute setting is applied to the shared GSYVideoManager instance rather than to
        // this view alone.
        GSYVideoManager.instance().isNeedMute = AccountRepository.getVideoMute()
    }

    private fun initListener() {
        iv_back.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        myFinish()
    }

    private fun myFinish() {
        // The callback is cleared before release so no player callbacks reach this activity during
        // teardown; then both the normal and the ad managers drop their players.
        coverVideo.setVideoAllCallBack(null)
        coverVideo.release()
        GSYVideoManager.releaseAllVideos()
        GSYVideoADManager.releaseAllVideos()
        finish()
    }
}
