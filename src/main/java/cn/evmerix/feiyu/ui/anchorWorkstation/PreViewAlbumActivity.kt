/*
 * start packs the photos, position and menuType into extras that onCreate reads back. The caller
 * gets its own requestCode back in onActivityResult, and REQUEST_REPORT is a ready-made code for
 * that.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.GalleryViewPagerAdapter

/**
 * Full-size preview of a list of photos, swiped page by page from the tapped one. With the report
 * menu, 举报 closes the preview with RESULT_OK and the index of the photo shown ("reportIndex").
 */
class PreViewAlbumActivity : BaseHeadActivity() {

    companion object {
        const val REQUEST_REPORT = 0x31
        const val MENU_REPORT = 1

        fun start(activity: Activity, requestCode: Int, photos: List<String>, position: Int, menuType: Int) {
            val intent = Intent(activity, PreViewAlbumActivity::class.java)
            intent.putStringArrayListExtra("photos", ArrayList(photos))
            intent.putExtra("position", position)
            intent.putExtra("menuType", menuType)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_view_album)
        // Without the extra, the pager is simply empty.
        val photos = intent.getStringArrayListExtra("photos") ?: ArrayList()
        val viewPager = findViewById<ViewPager>(R.id.vp_photos)
        val adapter = GalleryViewPagerAdapter(supportFragmentManager)
        adapter.setMedia(photos)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Page 2 of 7 shows 3/7.
                baseHeadView.showTitle("${position + 1}/${photos.size}")
            }
        })
        val position = intent.getIntExtra("position", 0)
        // ViewPager clamps an out-of-range position to a valid page.
        viewPager.currentItem = position
        // The title is set here too because onPageSelected does not fire when the start page is
        // already current, as with position 0.
        baseHeadView.showTitle("${position + 1}/${photos.size}")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        // Any other menuType, including the default 0, shows no report button.
        if (intent.getIntExtra("menuType", 0) == MENU_REPORT) {
            baseHeadView.showHeadRightButton("举报", View.OnClickListener {
                // currentItem is read at tap time, so the index follows the photo on screen, not
                // the one opened first.
                setResult(Activity.RESULT_OK, Intent().putExtra("reportIndex", viewPager.currentItem))
                finish()
            })
        }
    }
}
