/*
 * Home screen fragment that asks for version-update settings, offers camera shortcuts and runs an
 * auto-scrolling banner. initData sends a config request through the view model, and startObserve
 * turns the reply into an update dialog when needed. initView links four tiles to the camera
 * screen, each with its own content type from 0 to 3, and links the setting icon to another
 * activity; every tap logs an analytics event first. The banner Runnable and the Handler are
 * shared fields, and onDestroyView removes the pending ticks.
 */
package com.rs.scan.dots.ui.home

import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.qw.soul2.R
import com.rs.scan.dots.bean.DDSupUpdateInfoBean
import com.rs.scan.dots.bean.DDSupUpdateRequest
import com.rs.scan.dots.dialog.NewVersionDialogDD
import com.rs.scan.dots.ui.base.ZsBaseVMFragmentKJ
import com.rs.scan.dots.ui.camera.KJCameraNewActivity
import com.rs.scan.dots.ui.mine.ProtectActivityScanKJ
import com.rs.scan.dots.util.AppSizeUtilsDD
import com.rs.scan.dots.util.DDAppUtils
import com.rs.scan.dots.util.DDChannelUtilSup
import com.rs.scan.dots.util.KJStatusBarUtilDD
import com.rs.scan.dots.util.RxUtilsDD
import com.rs.scan.dots.vm.MainViewModelSupDD
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragmentScanKJ : ZsBaseVMFragmentKJ<MainViewModelSupDD>() {

    private var mVersionDialogPS: NewVersionDialogDD? = null

    var run: Runnable? = null
    var deepSize = 1.0
    /**
     * Order matters: page 0 shows ic_banner_two and page 1 shows ic_banner_one.
     */
    val bannerList = arrayListOf(R.mipmap.ic_banner_two, R.mipmap.ic_banner_one)
    /**
     * The no-argument Handler uses the looper of the thread that built the fragment, so banner
     * ticks run on that thread.
     */
    var handler =  Handler()

    override fun initVM(): MainViewModelSupDD = getViewModel()


    override fun setLayoutResId(): Int = R.layout.ps_fragment_home_sup

    /**
     * Only the channel name depends on the device; the other fields are fixed. The reply comes
     * back through mViewModel.data, which startObserve handles.
     */
    override fun initData() {
        val request = DDSupUpdateRequest()
        request.appSource = "ddsmy"
        request.channelName = DDChannelUtilSup.getChannel(requireActivity())
        request.configKey = "version_message_info"
        mViewModel.getUpdate(request)
    }
    private fun initBanner() {
        requireView().findViewById<ViewPager>(R.id.vpager).adapter = Myadapter()
        requireView().findViewById<ViewPager>(R.id.vpager).currentItem = 0
        // Moves the banner one page forward every 3 seconds
        run = object : Runnable {
            // Each tick moves forward one page and posts itself again, so the loop runs until
            // onDestroyView removes it.
            override fun run() {
                requireView().findViewById<ViewPager>(R.id.vpager).currentItem = requireView().findViewById<ViewPager>(R.id.vpager).currentItem + 1
                handler.postDelayed(run!!, 3000L)
            }
        }
        handler.postDelayed(run!!, 3000L)
    }

    /**
     * Reports Int.MAX_VALUE pages so forward scrolling practically never reaches an end, and maps
     * each page onto bannerList.
     */
    inner class Myadapter : PagerAdapter() {
        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            // Pages are keyed by the ImageView returned from instantiateItem, so a page object and
            // its view are the same instance.
            return view == any
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(activity!!)
            // Example: position 5 gives 5 % 2 = 1, so ic_banner_one; every even position shows
            // ic_banner_two.
            val resId = bannerList[position % bannerList.size]
            imageView.setImageResource(resId)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            // Removes the ImageView that instantiateItem added to the container.
            container.removeView(any as View)
        }
    }

    private fun toCamera(type:Int) {
        val intent = Intent(requireContext(), KJCameraNewActivity::class.java)
        // The tile's type travels to the camera activity under the key "contentType".
        intent.putExtra("contentType",type)
        startActivity(intent)

    }

    override fun initView() {
        KJStatusBarUtilDD.setMargin(requireActivity(), requireView().findViewById<LinearLayout>(R.id.ll_home_top))
        RxUtilsDD.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_home0), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // The first two tiles log the same event name, so analytics cannot tell them
                // apart.
                MobclickAgent.onEvent(requireActivity(), "zysmds_text")
                toCamera(0)
            }
        })
        RxUtilsDD.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_home1), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_text")
                toCamera(1)
            }
        })
        RxUtilsDD.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_home3), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_document")
                toCamera(2)
            }
        })
        RxUtilsDD.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_home2), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zysmds_qrcode")
                toCamera(3)
            }
        })
        RxUtilsDD.doubleClick(requireView().findViewById<ImageView>(R.id.iv_setting), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjsmw_setting")
                AnkoInternals.internalStartActivity(requireActivity(), ProtectActivityScanKJ::class.java, arrayOf())
            }
        })

        // The banner starts only after the click targets are wired.
        initBanner()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing pending ticks here stops a tick from calling requireView after the view is
        // destroyed, which would throw.
        handler.removeCallbacks(run!!)
        handler.removeCallbacksAndMessages(null)
    }
    override fun startObserve() {
        mViewModel.data.observe(this, Observer {
            //版本更新
             val mVersionBean = Gson().fromJson(it.configValue, DDSupUpdateInfoBean::class.java)
            // The dialog is considered only when status is 1 and the parsed bean has a non-null
            // versionId.
            if (it.status == 1 && mVersionBean != null && mVersionBean.versionId != null) {
                val appVersionName = DDAppUtils.getAppVersionName()
                // If isUpdata returns false for the installed version name and the server
                // versionId, the observer returns without showing a dialog.
                if (!AppSizeUtilsDD.isUpdata(appVersionName, mVersionBean.versionId!!) ) {
                    return@Observer
                } else {
                    // The dialog receives the new version id, its description text, the download
                    // URL and the mustUpdate flag.
                    mVersionDialogPS =
                        NewVersionDialogDD(
                            requireActivity(),
                            mVersionBean.versionId,
                            mVersionBean.versionBody,
                            mVersionBean.downloadUrl, mVersionBean.mustUpdate
                        )
                    mVersionDialogPS!!.show()
                }
            }
        })
    }

}
